package stubs.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's own server, which can't be had. JDK only (com.sun.net.httpserver).
 * It answers what app.net2.NetApi sends: a JSON POST to /glory/free/&lt;command&gt; answered with the
 * envelope {retCode, retMsg, isExpire, data} (the command table is Commands), and it serves the
 * files those answers link to:
 * <ul>
 * <li>GET /img/&lt;name&gt;.png: a small generated image (book covers are cover_&lt;bookId&gt;);</li>
 * <li>GET /book/&lt;bookId&gt;/catalog.json: the chapter list;</li>
 * <li>GET /book/&lt;bookId&gt;/&lt;chapterId&gt;.txt: a chapter's text (charged chapters only for a
 * VIP, by the "token" header);</li>
 * <li>GET /h5/&lt;page&gt;: a plain H5 page; GET /sign.html: the sign-in page;</li>
 * <li>the APK files, error reports and ad trackers of {@link Files}.</li>
 * </ul>
 * Everything lives in memory and starts anew with each server. Start it with
 * {@code new ReplacementServer(port).start()} (port 0 takes a free port, see getPort), or from the
 * command line with {@code main [port]} (8080 by default).
 */
public class ReplacementServer {

    private final HttpServer http;
    private final Commands commands = new Commands(new Library(), new Accounts());
    /** APK files, error reports and ad trackers. */
    public final Files files = new Files();
    /** The mini-game server under /qxc/. */
    final Qxc qxc = new Qxc(commands.accounts);

    public ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "replacement-server");
            thread.setDaemon(true);
            return thread;
        }));
    }

    public ReplacementServer start() {
        http.start();
        log("listening on http://localhost:" + getPort());
        return this;
    }

    /** The ad show ("10") and click ("20") reports received, oldest first (see Commands#adCommands). */
    public List<Map<String, Object>> adReports() {
        return commands.adReports;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new ReplacementServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (files.serve(exchange, path) || qxc.serve(exchange, path)) {
                return;
            }
            if (path.startsWith("/glory/free/")) {
                String command = path.substring("/glory/free/".length());
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                String reply = answer(command, body, exchange.getRequestHeaders(), base);
                if (reply == null) {
                    send(exchange, 404, "application/json; charset=utf-8", envelope(404, "unknown command " + command, 0, null));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", reply);
                }
                return;
            }
            String[] parts = path.substring(1).split("/");
            Object file = commands.file(parts, exchange.getRequestHeaders().getFirst("token"), base);
            if (file instanceof byte[]) {
                log("GET " + path);
                send(exchange, 200, parts[parts.length - 1].endsWith(".png") ? "image/png" : "application/octet-stream", (byte[]) file);
            } else if (file != null) {
                log("GET " + path);
                String name = parts[parts.length - 1];
                String type = name.endsWith(".json") ? "application/json" : name.endsWith(".txt") ? "text/plain" : "text/html";
                send(exchange, 200, type + "; charset=utf-8", file.toString());
            } else {
                log("GET " + path + " -> 404");
                send(exchange, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (RuntimeException e) {
            log("error: " + e);
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /**
     * The reply text for a command, or null for an unknown one. Commands run one at a time, so
     * the in-memory data needs no other lock.
     */
    private synchronized String answer(String command, String body, Headers headers, String base) {
        Commands.Handler handler = commands.handler(command);
        if (handler == null) {
            log("POST " + command + " -> unknown");
            return null;
        }
        Object parsed;
        try {
            parsed = Json.parse(body);
        } catch (IllegalArgumentException e) {
            return envelope(1, "请求格式错误", 0, null);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> args = parsed instanceof Map ? (Map<String, Object>) parsed : new LinkedHashMap<>();
        Commands.Call call = new Commands.Call(command, args, headers.getFirst("token"), base, commands.accounts);
        log("POST " + command + " " + body + (call.user != null ? " (user " + call.user.id + ")" : ""));
        try {
            Object data = handler.handle(call);
            if (data instanceof Commands.Root) {
                Map<String, Object> root = Json.obj("retCode", 0, "retMsg", "", "isExpire", 0);
                root.putAll((Commands.Root) data);
                return Json.write(root);
            }
            return envelope(0, "", 0, data);
        } catch (Commands.Failure f) {
            log("  -> " + f.code + " " + f.getMessage());
            return envelope(f.code, f.getMessage(), f.expire ? 1 : 0, null);
        }
    }

    private static String envelope(int retCode, String retMsg, int isExpire, Object data) {
        Map<String, Object> root = Json.obj("retCode", retCode, "retMsg", retMsg, "isExpire", isExpire);
        root.put("data", data == null ? new LinkedHashMap<String, Object>() : data);
        return Json.write(root);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
