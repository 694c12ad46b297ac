// Stand-in for the session-analytics API the SDK uploads to (api/uploadSession, api/uploadCrash,
// api/uploadAppIcon, api/appevent): a small HTTP server on 127.0.0.1 that stores each request
// (path, Api-Key header, JSON body) and answers as pro.userx's BaseApiResponse reads it,
// {"status":"OK"} (or the status set in status). Tests start it and point the SDK's setting
// userx.server.url (ApiConfig.setServerUrl) at url(); a run can start it with main(port).
package analytics;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public final class AnalyticsServer {
    /** One stored request: the path it went to, its Api-Key header and its body. */
    public static final class Request {
        public final String path;
        public final String apiKey;
        public final String body;

        Request(String path, String apiKey, String body) {
            this.path = path;
            this.apiKey = apiKey;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    /** The status the next answers carry; OK means accepted. */
    public volatile String status = "OK";

    public AnalyticsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        for (String path : new String[]{"api/uploadSession", "api/uploadCrash", "api/uploadAppIcon", "api/appevent"})
            server.createContext("/" + path, exchange -> handle(path, exchange));
        server.start();
    }

    private void handle(String path, HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        String apiKey = exchange.getRequestHeaders().getFirst("Api-Key");
        int code = !"POST".equals(exchange.getRequestMethod()) ? 405 : apiKey == null || apiKey.isEmpty() ? 401 : 200;
        if (code == 200) requests.add(new Request(path, apiKey, body.toString("UTF-8")));
        System.out.println("analytics " + path + " (" + code + "): " + body.size() + " bytes");
        byte[] answer = ("{\"status\":\"" + status + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<Request> requests() {
        return requests;
    }

    /** Waits up to timeoutMs for a stored request to path. */
    public Request await(String path, long timeoutMs) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        do {
            for (Request request : requests)
                if (request.path.equals(path)) return request;
            Thread.sleep(20);
        } while (System.nanoTime() < end);
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AnalyticsServer server = new AnalyticsServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("analytics stand-in at " + server.url());
    }
}
