// Stand-in for the game's event server (a game's server is not rebuilt), on loopback at a free
// port: a POST to an EventType path whose JSON body has a sign answers code 0, one without a sign
// a non-zero code, and any other path 404. Each event is printed and kept in events.
package eventserver;

import com.ixmebex.tracking.EventType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventServer {

    /**
     * What each event carried, with its path under "path".
     */
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public EventServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("EventServer " + exchange.getRequestMethod() + " " + path + " " + body);
        String answer = null;
        for (EventType type : EventType.values()) {
            if (type.path.equals(path) && type.httpMethod.equals(exchange.getRequestMethod())) {
                answer = "{\"code\":1,\"message\":\"no sign\"}";
                try {
                    JSONObject event = new JSONObject(body);
                    if (event.has("sign")) {
                        events.add(event.put("path", path));
                        answer = "{\"code\":0,\"message\":\"ok\",\"data\":\"{}\"}";
                    }
                } catch (Exception e) {
                    answer = "{\"code\":2,\"message\":\"not json\"}";
                }
            }
        }
        byte[] bytes = (answer == null ? "{}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
