// Stand-in for the attribution tracker the app posts to (Install.php, RegisterActions.php,
// send_report.php): a small HTTP server on 127.0.0.1 that stores each request body and answers
// as unnamed.EventError reads it, {"ec":<errorCode>,"em":"..."}. Tests start it and point the
// app's setting fentavik.tracker.url at url(); a run can start it with main(port).
package tracker;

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

public final class TrackerServer {
    /** One stored request: the script it went to and its body. */
    public static final class Request {
        public final String script;
        public final String body;

        Request(String script, String body) {
            this.script = script;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    /** The ec the next answers carry; 0 means accepted. */
    public volatile int errorCode = 0;

    public TrackerServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        for (String script : new String[]{"Install.php", "RegisterActions.php", "send_report.php"})
            server.createContext("/" + script, exchange -> handle(script, exchange));
        server.start();
    }

    private void handle(String script, HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        int ec = "POST".equals(exchange.getRequestMethod()) ? errorCode : 405;
        if (ec != 405)
            requests.add(new Request(script, body.toString("UTF-8")));
        System.out.println("tracker " + script + ": " + body.toString("UTF-8"));
        byte[] answer = ("{\"ec\":" + ec + ",\"em\":\"" + (ec == 0 ? "OK" : "error") + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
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

    /** Waits up to timeoutMs for a stored request to script. */
    public Request await(String script, long timeoutMs) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        do {
            for (Request request : requests)
                if (request.script.equals(script)) return request;
            Thread.sleep(20);
        } while (System.nanoTime() < end);
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        TrackerServer server = new TrackerServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("tracker at " + server.url());
    }
}
