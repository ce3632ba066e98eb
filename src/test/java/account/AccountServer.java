package account;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import hw.sdk.net.bean.BeanAccountOper;
import stubs.server.ReplacementServer;

/**
 * For the account tests: the replacement server in-process (the app is pointed at it through the
 * system property "server.base.url"), its log kept to read the SMS codes it writes there, and a
 * wait that runs the main looper while the app's background requests finish.
 */
public final class AccountServer {

    private final ReplacementServer server;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final PrintStream originalOut = System.out;

    private AccountServer() throws Exception {
        System.setOut(new PrintStream(new TeeStream(originalOut, log), true, "UTF-8"));
        server = new ReplacementServer(0).start();
        System.setProperty("server.base.url", "http://localhost:" + server.getPort());
    }

    public static AccountServer start() throws Exception {
        return new AccountServer();
    }

    public void stop() {
        server.stop();
        System.setOut(originalOut);
        System.clearProperty("server.base.url");
    }

    /** Where the SMS codes already handed out end in the log. */
    private int smsSeen;

    /**
     * The next SMS code the server writes to its log for the phone number (one not handed out
     * before), waiting for it to come.
     */
    public String smsCode(String phone) throws Exception {
        final Pattern pattern = Pattern.compile("SMS to " + phone + ": 验证码 (\\d{6})");
        final String[] code = new String[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Matcher m = pattern.matcher(log.toString("UTF-8"));
                if (m.find(smsSeen)) {
                    code[0] = m.group(1);
                    smsSeen = m.end();
                    return true;
                }
                return false;
            }
        });
        return code[0];
    }

    /**
     * Test setup: logs in with the phone number straight through the app's API (as the login
     * screen does) and stores the user where the app keeps it. Returns the user id.
     */
    public String loginByPhone(String phone) throws Exception {
        ApiRepository.getInstance().getSmsVerifyCode(phone, "test");
        return store(ApiRepository.getInstance().getAccountOper(1, 1, phone, smsCode(phone)));
    }

    /** Test setup: as loginByPhone, for a user who signed in with QQ (so has no phone bound). */
    public String loginByQq(String openId) throws Exception {
        return store(ApiRepository.getInstance().getAccountOper(1, 2, openId, ""));
    }

    private static String store(BeanAccountOper oper) {
        if (oper == null || !oper.isSuccess()) {
            throw new AssertionError("login failed");
        }
        UserInfoManager user = UserInfoManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        user.setLoginStatus(true);
        user.setUserId(oper.userId);
        user.setToken(oper.token);
        user.setUserName(oper.uName);
        return oper.userId;
    }

    /** Test setup: the user gets gold as tasks would give it. */
    public void giveGold(String userId, int gold) throws Exception {
        stubs.server.RechargeTestServer.giveGold(server, userId, gold);
    }

    /** Everything the server logged so far. */
    public String log() throws Exception {
        return log.toString("UTF-8");
    }

    /**
     * Runs the main looper until the condition holds (at most 15 s of real time). The app's clock
     * moves 10 ms a round, so delayed work and screen frames come too.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    private static final class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream a;
        private final java.io.OutputStream b;

        TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public synchronized void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public synchronized void write(byte[] buf, int off, int len) throws java.io.IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
