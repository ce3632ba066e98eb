/*
 * Runs the login flows against a per-test account server, with the stored user cleared first. The
 * phone test goes from tab 4 of the main screen to the login screen and then the phone screen via
 * Screens.next. It reads the SMS code the server recorded and tries an empty code, a wrong code
 * and the right one, polling for toasts or for the phone screen to finish. Other tests cover a
 * phone screen destroyed while its login is in flight, the three third-party buttons, and a
 * guest's feedback request that resumes after login.
 */
package account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ishugui.R;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.LoginPhoneActivity;
import com.tormedex.activity.Main2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.helper.UserInfoManager;
import start.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Login from the personal tab: a guest taps the login entry, chooses phone login, asks for an SMS
 * code, is refused for an empty and a wrong code, logs in with the code the server sent, and the
 * personal tab then shows the user.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start();
        UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void phoneLoginFromThePersonalTab() throws Exception {
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("tab", 4));
        // The guest header shows the login prompt text; after login the same text must be gone
        // from the main screen.
        assertTrue(Screens.texts(main).contains("点击登录"));

        main.findViewById(R.id.person_header).performClick();
        Activity login = Screens.next(main);
        assertTrue(login instanceof LoginActivity);
        assertTrue(Screens.texts(login).contains("手机号登录"));

        login.findViewById(R.id.login_phone).performClick();
        final Activity phone = Screens.next(login);
        assertTrue(phone instanceof LoginPhoneActivity);

        ((EditText) phone.findViewById(R.id.et_phone_num)).setText("13800138000");
        phone.findViewById(R.id.textview_get_verify).performClick();
        // The code is read from the server's own record of what it sent, so no real SMS is
        // involved; it is kept for the wrong-code and right-code steps.
        String code = server.smsCode("13800138000");

        // no code typed
        phone.findViewById(R.id.button_phone_verify_login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // a wrong code is refused with the server's message
        ((EditText) phone.findViewById(R.id.et_phone_verify)).setText(code.equals("000000") ? "111111" : "000000");
        phone.findViewById(R.id.button_phone_verify_login).performClick();
        // The refusal comes back from the server, so the toast is polled for. Afterwards the user
        // must still be logged out and the phone screen still open for another try.
        AccountServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(UserInfoManager.getInstance(phone).isLogin());
        assertFalse(phone.isFinishing());

        ((EditText) phone.findViewById(R.id.et_phone_verify)).setText(code);
        phone.findViewById(R.id.button_phone_verify_login).performClick();
        // A good code finishes the phone screen. After that the stored user must be logged in with
        // a non-empty id, the login screen must be finishing too, and the main screen must show
        // that id.
        AccountServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.isFinishing();
            }
        });
        UserInfoManager user = UserInfoManager.getInstance(phone);
        assertTrue(user.isLogin());
        assertFalse(user.getUserId().isEmpty());
        assertTrue(login.isFinishing());
        assertTrue(Screens.texts(main).contains("ID：" + user.getUserId()));
        assertFalse(Screens.texts(main).contains("点击登录"));
    }

    @Test
    public void leavingThePhoneScreenWhileTheLoginRunsDropsItsAnswer() throws Exception {
        // Builds the phone screen alone, without the main screen, and takes it through create,
        // start and resume so its views can be used.
        ActivityController<LoginPhoneActivity> controller = Robolectric.buildActivity(LoginPhoneActivity.class).setup();
        LoginPhoneActivity phone = controller.get();
        ((EditText) phone.findViewById(R.id.et_phone_num)).setText("13900139000");
        phone.findViewById(R.id.textview_get_verify).performClick();
        ((EditText) phone.findViewById(R.id.et_phone_verify)).setText(server.smsCode("13900139000"));
        phone.findViewById(R.id.button_phone_verify_login).performClick();
        // Tearing the screen down right after the login click leaves the request in flight with no
        // live screen to receive the answer.
        controller.pause().stop().destroy();

        // the server answers at once; give its answer time to come back
        long end = System.currentTimeMillis() + 3000;
        // Runs for up to 3 s, with 10 ms of main looper work and a 20 ms sleep each round. The
        // loop ends early only if a login gets stored, and the final assertion then fails.
        while (System.currentTimeMillis() < end && !UserInfoManager.getInstance(phone).isLogin()) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertFalse(UserInfoManager.getInstance(phone).isLogin());
    }

    @Test
    public void qqSignInIsCancelledWeChatIsNotInstalledAndWeiboIsNotOffered() throws Exception {
        // The login screen is opened on its own, and each third-party button's toast is read after
        // one main looper idle.
        Activity login = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.login_qq).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("登录已取消", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.login_wx).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("未安装微信或版本不支持", ShadowToast.getTextOfLatestToast());

        // the key table holds no Weibo key for this package, so the app says it is not supported
        login.findViewById(R.id.login_wb).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("暂不支持微博登录", ShadowToast.getTextOfLatestToast());
        // None of the three buttons may leave the user logged in.
        assertFalse(UserInfoManager.getInstance(login).isLogin());
    }

    @Test
    public void aGuestAskingForFeedbackLogsInAndGoesOnToFeedback() throws Exception {
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("tab", 4));
        // As a guest, the feedback tap is sent to the login screen rather than to feedback.
        main.findViewById(R.id.person_feedback).performClick();
        Activity login = Screens.next(main);
        assertTrue(login instanceof LoginActivity);
        login.findViewById(R.id.login_phone).performClick();
        final Activity phone = Screens.next(login);
        ((EditText) phone.findViewById(R.id.et_phone_num)).setText("13100131000");
        phone.findViewById(R.id.textview_get_verify).performClick();
        ((EditText) phone.findViewById(R.id.et_phone_verify)).setText(server.smsCode("13100131000"));
        phone.findViewById(R.id.button_phone_verify_login).performClick();
        AccountServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.isFinishing();
            }
        });
        // The next screen the finished phone screen started must be feedback, so the guest's
        // original request survives the login; the assertion message prints whatever screen was
        // found.
        Activity feedback = Screens.next(phone);
        assertTrue(String.valueOf(feedback), feedback instanceof com.tormedex.activity.person.PersonFeedBackActivity);
    }
}
