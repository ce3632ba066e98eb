package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The mini-game ("Qxc") server the task centre's H5 game talks to, under /qxc/: its API
 * (king_api/v1, form posts answered with {code, msg, result}, success 200, the session token in
 * the "A-Token-Header" header) and its H5 page. A player is made per cuid; events earn coins and
 * must carry the next seq. The app's user whose id the cuid is the MD5 of has played today once a
 * session is made or used (task 35).
 */
final class Qxc {

    static final class Player {
        final String uid;
        String token;
        int seq;
        int coins;
        final List<String> events = new ArrayList<>();
        Accounts.User user;

        Player(String uid) {
            this.uid = uid;
        }
    }

    /** Players by cuid and by uid. */
    final Map<String, Player> byCuid = new HashMap<>();
    final Map<String, Player> byUid = new HashMap<>();
    private final Accounts accounts;

    Qxc(Accounts accounts) {
        this.accounts = accounts;
    }

    synchronized boolean serve(HttpExchange exchange, String path) throws IOException {
        if (!path.startsWith("/qxc/")) {
            return false;
        }
        String api = path.substring("/qxc/".length());
        Map<String, String> form = form(exchange);
        String token = exchange.getRequestHeaders().getFirst("A-Token-Header");
        Map<String, Object> reply;
        String header = null;
        if (api.isEmpty() || api.equals("index.html")) {
            ReplacementServer.log("GET qxc page");
            send(exchange, "text/html; charset=utf-8", "<html><head><title>趣小游戏</title></head><body><h1>趣小游戏</h1>"
                    + "<p>看视频领金币</p></body></html>", null);
            return true;
        } else if (api.equals("king_api/v1/sessions/create_channel")) {
            String cuid = form.getOrDefault("cuid", "");
            if (cuid.isEmpty() || form.getOrDefault("sign", "").isEmpty()) {
                reply = result(400, "参数错误", null);
            } else {
                Player p = byCuid.computeIfAbsent(cuid, k -> new Player("q" + (100 + byCuid.size())));
                byUid.put(p.uid, p);
                p.user = accounts.byCuid(cuid);
                played(p);
                p.token = UUID.randomUUID().toString();
                header = p.token;
                reply = result(200, "ok", Json.obj("usr", Json.obj("id", p.uid)));
            }
        } else if (api.equals("king_api/v1/user/echo")) {
            Player p = player(form.get("uid"), token);
            reply = p == null ? result(401, "未登录", null) : result(200, "ok", Json.obj("uid", p.uid));
        } else if (api.equals("king_api/v1/coin/seq")) {
            Player p = player(form.get("uid"), token);
            reply = p == null ? result(401, "未登录", null) : result(200, "ok", p.seq);
        } else if (api.equals("king_api/v1/coin/event")) {
            Player p = player(form.get("uid"), token);
            int seq = parse(form.get("seq"));
            if (p == null) {
                reply = result(401, "未登录", null);
            } else if (seq != p.seq + 1) {
                reply = result(409, "seq错误", null);
            } else {
                p.seq = seq;
                p.events.add(form.get("event") + ":" + form.get("action"));
                int coins = "F".equals(form.get("action")) ? 100 : 0;
                p.coins += coins;
                reply = result(200, "ok", Json.obj("coin", coins, "total", p.coins, "seq", p.seq));
            }
        } else {
            reply = result(404, "not found", null);
        }
        ReplacementServer.log("POST qxc " + api + " " + form + " -> " + reply.get("code"));
        send(exchange, "application/json; charset=utf-8", Json.write(reply), header);
        return true;
    }

    private Player player(String uid, String token) {
        Player p = uid == null ? null : byUid.get(uid);
        return p != null && p.token != null && p.token.equals(token) ? played(p) : null;
    }

    private static Player played(Player p) {
        if (p.user != null) {
            p.user.done.add("game@" + Accounts.day(System.currentTimeMillis()));
        }
        return p;
    }

    private static Map<String, Object> result(int code, String msg, Object result) {
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("code", code);
        root.put("msg", msg);
        if (result != null) {
            root.put("result", result);
        }
        return root;
    }

    private static int parse(String text) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            out.write(chunk, 0, n);
        }
        String body = new String(out.toByteArray(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, String type, String text, String token) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        if (token != null) {
            exchange.getResponseHeaders().set("A-Token-Header", token);
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }
}
