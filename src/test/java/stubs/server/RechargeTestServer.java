package stubs.server;

import android.content.Context;

import app.helper.UserInfoManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * For the recharge tests: the replacement server in-process, a signed-in user, and (test code
 * only) an order notify that answers "paid", which the replacement server itself never does.
 */
public final class RechargeTestServer {

    private RechargeTestServer() {
    }

    /** Starts the server on a free port and points the app at it ("server.base.url"). */
    public static ReplacementServer start() throws Exception {
        ReplacementServer server = new ReplacementServer(0).start();
        System.setProperty("server.base.url", "http://localhost:" + server.getPort());
        return server;
    }

    /** Signs a user in on the server (a WeChat sign-in id needs no SMS code) and in the app. */
    public static void login(Context context, String openId) throws Exception {
        String reply = post("account", "{\"type\":1,\"authType\":3,\"authInfo\":\"" + openId + "\"}");
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) ((Map<String, Object>) Json.parse(reply)).get("data");
        UserInfoManager user = UserInfoManager.getInstance(context);
        user.setUserId(String.valueOf(data.get("userId")));
        user.setToken(String.valueOf(data.get("token")));
        user.setLoginStatus(true);
    }

    /** From now on this server answers every order notify with "paid" (result "1"). */
    public static void answerPaid(ReplacementServer server) throws Exception {
        table(server).put("orderNotify", call -> Json.obj("orderNum", call.str("orderNum"), "result", "1",
                "expireTime", "2099-01-01", "currentAmount", "3300", "remain", 3300, "unit", "看点",
                "startTime", "2026-01-01", "deadLine", "2099-01-01"));
    }

    /**
     * From now on this server answers the command with the given data, or with a failure (retCode 1)
     * when data is null: records only paid orders would fill, and error answers.
     */
    public static void answer(ReplacementServer server, String command, Object data) throws Exception {
        table(server).put(command, call -> {
            if (data == null) {
                throw new Commands.Failure(1, "服务器繁忙", false);
            }
            return data;
        });
    }

    /** The orders the server keeps, oldest first: orderNum, userId, channel, args (the params sent). */
    @SuppressWarnings("unchecked")
    public static java.util.List<Map<String, Object>> orders(ReplacementServer server) throws Exception {
        return (java.util.List<Map<String, Object>>) field(commands(server), "orders");
    }

    /** Test code only: the user gets gold as tasks would give it. */
    public static void giveGold(ReplacementServer server, String userId, int gold) throws Exception {
        commands(server).accounts.byId(userId).addGold(gold, "测试金币");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Commands.Handler> table(ReplacementServer server) throws Exception {
        return (Map<String, Commands.Handler>) field(commands(server), "table");
    }

    private static Commands commands(ReplacementServer server) throws Exception {
        Field commandsField = ReplacementServer.class.getDeclaredField("commands");
        commandsField.setAccessible(true);
        return (Commands) commandsField.get(server);
    }

    private static Object field(Commands commands, String name) throws Exception {
        Field field = Commands.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(commands);
    }

    private static String post(String command, String body) throws Exception {
        URL url = new URL(System.getProperty("server.base.url") + "/glory/free/" + command);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
