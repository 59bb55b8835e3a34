/*
 * Tests HTTP.postJson against a loopback HttpServer whose /echo handler answers with the request
 * method, Content-Type and UTF-8 body, so one string shows that all three arrived. The same class
 * also runs as a child JVM with an ASCII default charset, to check that non-ASCII text survives
 * whatever the platform encoding.
 */
package rebels.tools;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** HTTP.postJson against a loopback server. */
public class HTTPTest {
    /** Posts non-ASCII JSON to the echo url args[0]; exits 0 when it comes back whole. */
    public static void main(String[] args) throws Exception {
        String json = "{\"name\":\"张三\"}";
        // The parent test sees only the exit status, so 0 reports a match and 1 a mismatch.
        System.exit(HTTP.postJson(args[0], json).equals("POST application/json " + json) ? 0 : 1);
    }

    @Test
    public void postsJsonAndReadsTheAnswer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
            assertEquals("POST application/json {\"a\":1}", HTTP.postJson(url, "{\"a\":1}"));
            // UTF-8 both ways, whatever the platform's default charset
            Process ascii = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=US-ASCII",
                    "-cp", System.getProperty("java.class.path"), HTTPTest.class.getName(), url).inheritIO().start();
            assertEquals(0, ascii.waitFor());
            try {
                // No context serves /none, so the server answers 404 and postJson is expected to
                // throw IOException.
                HTTP.postJson("http://127.0.0.1:" + server.getAddress().getPort() + "/none", "{}");
                fail();
            } catch (java.io.IOException expected) {
            }
        } finally {
            server.stop(0);
        }
    }
}
