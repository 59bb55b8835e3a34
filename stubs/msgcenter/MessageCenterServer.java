package msgcenter;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the message-center server that the push client talks to (no such server can be had
 * here). It keeps the devices in memory and answers the client's POSTs with JSON:
 * online/device/regist, online/device/tokenRelive, online/device/update, online/user/regist,
 * online/user/logout and sys/mqcon, under a root context. Any other path answers 404.
 *
 * Settings (system properties): msgcenter.port (8090), msgcenter.root (xwmsg/msg),
 * msgcenter.mq.host (localhost), msgcenter.mq.port (5672), msgcenter.mq.user (guest),
 * msgcenter.mq.pwd (guest), msgcenter.mq.vhost (/), msgcenter.mq.exchange (fennonia).
 */
public class MessageCenterServer {

    private static final ObjectMapper JSON = new ObjectMapper();

    /** token -> the device's fields as registered, with tags, userID and userTags updated later */
    private final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<>();
    private final Map<String, String> mqCon = new LinkedHashMap<>();
    private final HttpServer server;

    public MessageCenterServer(int port, String root) throws IOException {
        mqCon.put("exchange", System.getProperty("msgcenter.mq.exchange", "fennonia"));
        mqCon.put("host", System.getProperty("msgcenter.mq.host", "localhost"));
        mqCon.put("port", System.getProperty("msgcenter.mq.port", "5672"));
        mqCon.put("userName", System.getProperty("msgcenter.mq.user", "guest"));
        mqCon.put("pwd", System.getProperty("msgcenter.mq.pwd", "guest"));
        mqCon.put("vhost", System.getProperty("msgcenter.mq.vhost", "/"));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> handle(exchange, "/" + root + "/"));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The device registered under the token, or null. */
    public Map<String, Object> getDevice(String token) {
        return devices.get(token);
    }

    public Map<String, String> getMQCon() {
        return mqCon;
    }

    private void handle(HttpExchange exchange, String prefix) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Object answer = null;
        if (path.startsWith(prefix)) {
            answer = answer(path.substring(prefix.length()), read(exchange.getRequestBody()));
        }
        byte[] body = answer == null ? new byte[0] : JSON.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object answer(String path, Map<String, Object> request) {
        Map<String, Object> device = devices.get(String.valueOf(request.get("token")));
        switch (path) {
            case "online/device/regist":
                String token = UUID.randomUUID().toString();
                devices.put(token, Collections.synchronizedMap(new LinkedHashMap<>(request)));
                return Map.of("token", token);
            case "online/device/tokenRelive":
                return success(device != null);
            case "online/device/update":
                if (device != null) {
                    device.put("publisher", request.get("publisher"));
                    device.put("tags", request.get("tags"));
                }
                return success(device != null);
            case "online/user/regist":
                if (device != null) {
                    device.put("userID", request.get("userID"));
                    device.put("userTags", request.get("tags"));
                }
                return success(device != null);
            case "online/user/logout":
                if (device != null) {
                    device.remove("userID");
                    device.remove("userTags");
                }
                return success(device != null);
            case "sys/mqcon":
                return mqCon;
            default:
                return null;
        }
    }

    private static Map<String, Object> success(boolean success) {
        return Map.of("success", success);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> read(InputStream in) throws IOException {
        byte[] body = in.readAllBytes();
        return body.length == 0 ? Map.of() : JSON.readValue(new String(body, StandardCharsets.UTF_8), Map.class);
    }

    public static void main(String[] args) throws IOException {
        MessageCenterServer server = new MessageCenterServer(Integer.getInteger("msgcenter.port", 8090),
                System.getProperty("msgcenter.root", "xwmsg/msg"));
        server.start();
        System.out.println("message-center stand-in on http://localhost:" + server.getPort() + "/"
                + System.getProperty("msgcenter.root", "xwmsg/msg") + "/ with RabbitMQ " + server.mqCon);
    }
}
