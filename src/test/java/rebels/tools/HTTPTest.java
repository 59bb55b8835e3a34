package rebels.tools;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** R7: HTTP.postJson against a loopback server. */
public class HTTPTest {
    @Test
    public void postsJsonAndReadsTheAnswer() throws Exception {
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
            try {
                HTTP.postJson("http://127.0.0.1:" + server.getAddress().getPort() + "/none", "{}");
                fail();
            } catch (java.io.IOException expected) {
            }
        } finally {
            server.stop(0);
        }
    }
}
