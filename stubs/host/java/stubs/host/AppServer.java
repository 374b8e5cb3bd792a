// Stand-in (stubs/) for the app's server, run on this machine at localhost:8080, the address that
// the app's ApiClient.SERVER_URL names. POST framo_service.php answers the app list, built from
// the catalogue server/apps.tsv; /icons/ serves the apps' icon and /privacy.html the privacy page.
package stubs.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class AppServer {
    public static final int PORT = 8080;
    private static HttpServer server;

    /**
     * Starts the server once; where another copy of it (from another test sandbox of this run)
     * already serves the port, that one answers.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/framo_service.php") && exchange.getRequestMethod().equals("POST")) {
                    send(exchange, 200, "application/json", appList().getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/icons/")) {
                    send(exchange, 200, "image/png", resource("server/icon.png"));
                } else if (path.equals("/privacy.html")) {
                    send(exchange, 200, "text/html; charset=utf-8", resource("server/privacy.html"));
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
    }

    /**
     * Frees the port, for a test that answers on it itself.
     */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * {"details":[{"apps_name","app_links","app_icon","acc_link"}...]}, one entry a catalogue line
     * (name, link, account link, tab-separated), in the catalogue's order.
     */
    static String appList() throws IOException {
        StringBuilder json = new StringBuilder("{\"details\":[");
        String[] lines = new String(resource("server/apps.tsv"), StandardCharsets.UTF_8).split("\n");
        for (int i = 0; i < lines.length; i++) {
            String[] columns = lines[i].split("\t");
            json.append(i == 0 ? "" : ",")
                    .append("{\"apps_name\":").append(quote(columns[0]))
                    .append(",\"app_links\":").append(quote(columns[1]))
                    .append(",\"app_icon\":").append(quote("http://localhost:" + PORT + "/icons/" + i + ".png"))
                    .append(",\"acc_link\":").append(quote(columns[2])).append('}');
        }
        return json.append("]}").toString();
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = AppServer.class.getClassLoader().getResourceAsStream(name)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
