/*
 * Stand-in for the product's servers (not in the product): ONE plain process on 127.0.0.1 that plays
 * the remote URL-config file host, the platform server, the account-SDK server and the Xy server.
 * State is in memory. Billing answers unpaid: orders are created, never reported paid here.
 * Run: mvn -B test-compile exec:java -Dexec.mainClass=backend.Backend -Dexec.classpathScope=test,
 * or Backend.start() from a test.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Backend {
    /** The port the demo's assets name; -Dbackend.port changes it for a run by hand. */
    public static final int PORT = Integer.getInteger("backend.port", 18765);
    public static final String BASE = "http://127.0.0.1:" + PORT;

    /** A handler gets the query and form parameters and the raw body, and answers an object sent as JSON (a String as it is). */
    public interface Handler {
        Object handle(Map<String, String> params, String body) throws Exception;
    }

    private static Backend running;
    private final HttpServer server;
    private final Gson gson = new Gson();

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        PlatformServer.register(this);
        XyServer.register(this);
        AccountServer.register(this);
        server.start();
    }

    /** Starts the stand-in once in this process and answers it. */
    public static synchronized Backend start() {
        if (running == null) {
            try {
                running = new Backend(PORT);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in cannot listen on " + PORT, e);
            }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("backend stand-in on " + BASE);
    }

    /** Serves path (and everything below it) with the handler. */
    public void route(String path, Handler handler) {
        server.createContext(path, exchange -> {
            try {
                String body = read(exchange.getRequestBody());
                Map<String, String> params = new LinkedHashMap<>();
                parse(exchange.getRequestURI().getRawQuery(), params);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type == null || !type.contains("json")) parse(body, params);
                Object out = handler.handle(params, body);
                send(exchange, 200, out instanceof String ? (String) out : gson.toJson(out));
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, String.valueOf(e));
            }
        });
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            try {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception ignored) {
                // not a form pair
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
