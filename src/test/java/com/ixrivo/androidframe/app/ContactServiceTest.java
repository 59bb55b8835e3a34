/*
 * Checks ContactService's picture cache against a local HTTP server that counts every request. The
 * single test runs its steps in order. The first fetch stores fileName plus .png, and fetching the
 * same entry again sends no request. A 404 gives null and no file, a name that climbs out of the
 * folder fails with IOException before any request, and a cut-off body throws and leaves no
 * partial file. Last, deleteImge removes files not on its list and keeps the listed ones.
 */
package com.ixrivo.androidframe.app;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

/** The advert picture cache against a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class ContactServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Map<String, String> image(String fileName, String url) {
        Map<String, String> image = new HashMap<>();
        image.put("fileName", fileName);
        image.put("url", url);
        return image;
    }

    @Test
    public void cachesOncePrunesAndRefuses() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back through getAddress to
        // build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            boolean found = exchange.getRequestURI().getPath().equals("/a.png");
            boolean cut = exchange.getRequestURI().getPath().equals("/cut.png");
            // Body lengths: 3 bytes for a.png, 0 (chunked) for cut.png, and -1 (no body) for the
            // 404.
            exchange.sendResponseHeaders(found || cut ? 200 : 404, found ? 3 : cut ? 0 : -1);
            if (found || cut) {
                exchange.getResponseBody().write("png".getBytes());
            }
            if (cut) {
                exchange.getResponseBody().flush();
                // Throwing after the partial body has been flushed means the chunked body never
                // gets its final chunk, so the client's read fails.
                throw new IOException("connection lost partway");
            }
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File cache = tmp.getRoot();
            ContactService service = new ContactService();
            Map<String, String> a = image("x@@1@@42@@1", base + "/a.png");

            File cached = new File(service.getImageURI(a, cache).getPath());
            assertEquals(new File(cache, "x@@1@@42@@1.png"), cached);
            assertEquals("png", new String(Files.readAllBytes(cached.toPath())));
            service.getImageURI(a, cache);
            // The count is still 1 because the second call found the cached file and did not
            // download it again.
            assertEquals(1, hits.get());

            assertNull(service.getImageURI(image("m", base + "/missing.png"), cache));
            assertFalse(new File(cache, "m.png").exists());
            try {
                service.getImageURI(image("../evil", base + "/a.png"), cache);
                fail();
            } catch (IOException expected) {
            }
            // The two hits so far, a.png and missing.png, show that the ../evil name was refused
            // without any request.
            assertEquals(2, hits.get());
            try {
                service.getImageURI(image("c", base + "/cut.png"), cache);
                fail();
            } catch (IOException expected) {
            }
            assertFalse(new File(cache, "c.png").exists());

            // old.png is not on the list passed to deleteImge, so it must be removed while the
            // listed entry's file stays.
            assertTrue(new File(cache, "old.png").createNewFile());
            service.deleteImge(Arrays.asList(a), cache);
            assertTrue(cached.exists());
            assertFalse(new File(cache, "old.png").exists());
        } finally {
            server.stop(0);
        }
    }
}
