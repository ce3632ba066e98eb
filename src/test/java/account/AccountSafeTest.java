/*
 * Robolectric tests that drive the account and safety screens against an in-process replacement
 * server. Each test logs a user in through AccountServer, opens the personal tab and taps through
 * the screens. Screens.next follows each started activity, and AccountServer.waitFor turns the
 * main looper until background requests land. SMS codes are read from the server's log, so the
 * verify field is filled only after the code has been requested.
 */
package account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ishugui.R;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.LoginPhoneActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.SplashActivity;
import com.tormedex.activity.person.AccountAndSafeActivity;
import com.tormedex.activity.person.CancelLogoutAccountActivity;
import com.tormedex.activity.person.LogoutAccountApplyActivity;
import com.tormedex.activity.person.LogoutAccountSucceedActivity;
import com.tormedex.activity.person.LogoutPhoneVerifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
 * Account and safety from the personal tab: the bind state, binding a phone, changing account,
 * and cancelling the account (SMS check, agreement, done) and taking the cancellation back.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeTest {

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, and the user settings are wiped so no login carries over
        // from an earlier test.
        server = AccountServer.start();
        UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity accountAndSafe() throws Exception {
        // Tab 4 is the personal tab, whose account row leads to the safety screen.
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("tab", 4));
        main.findViewById(R.id.person_account).performClick();
        final Activity safe = Screens.next(main);
        assertTrue(safe instanceof AccountAndSafeActivity);
        // The bind info only shows once the account data has come back from the server, so the row
        // states are read after that.
        AccountServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return safe.findViewById(R.id.linearlayout_bindinfo).isShown();
            }
        });
        return safe;
    }

    private static String rowState(Activity safe, int rowId) {
        // Each bind row includes the same state text view, so the text is looked up inside the
        // given row.
        return ((android.widget.TextView) safe.findViewById(rowId).findViewById(R.id.tv_account_state)).getText().toString();
    }

    @Test
    public void bindThePhoneThenChangeAccount() throws Exception {
        // This user signed in through a third-party login, so only that row starts bound and the
        // phone row does not.
        server.loginByQq("qq-openid-1");
        final Activity safe = accountAndSafe();
        assertEquals("已绑定", rowState(safe, R.id.qq));
        assertEquals("未绑定", rowState(safe, R.id.phone));

        safe.findViewById(R.id.phone).performClick();
        final Activity bind = Screens.next(safe);
        assertTrue(bind instanceof LoginPhoneActivity);
        assertTrue(Screens.texts(bind).contains("绑定手机号"));
        ((EditText) bind.findViewById(R.id.et_phone_num)).setText("13700137000");
        bind.findViewById(R.id.textview_get_verify).performClick();
        ((EditText) bind.findViewById(R.id.et_phone_verify)).setText(server.smsCode("13700137000"));
        bind.findViewById(R.id.button_phone_verify_login).performClick();
        // The bind screen closes itself on success, and the safety screen's phone row must then
        // show the bound state.
        AccountServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bind.isFinishing();
            }
        });
        assertEquals("已绑定", rowState(safe, R.id.phone));

        // a bound row is not bound again (the screen ignores taps closer than 500 ms on its clock,
        // System.currentTimeMillis, which the looper's clock does not move)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Thread.sleep(600);
        // Tapping a row that is already bound only shows a toast and starts no new screen.
        safe.findViewById(R.id.qq).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("该账号已绑定", ShadowToast.getTextOfLatestToast());

        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Thread.sleep(600);
        safe.findViewById(R.id.button_change_login).performClick();
        // Changing account leads to the login screen.
        assertTrue(Screens.next(safe) instanceof LoginActivity);
    }

    @Test
    public void cancelTheAccountThenTakeItBack() throws Exception {
        final String phone = "13600136000";
        // Logged in by phone, so the cancel flow's verify screen comes prefilled with this number.
        server.loginByPhone(phone);
        Activity safe = accountAndSafe();

        safe.findViewById(R.id.logout).performClick();
        final Activity verify = Screens.next(safe);
        assertTrue(verify instanceof LogoutPhoneVerifyActivity);
        assertEquals(phone, ((EditText) verify.findViewById(R.id.et_phone_num)).getText().toString());
        verify.findViewById(R.id.textview_get_verify).performClick();
        ((EditText) verify.findViewById(R.id.et_phone_verify)).setText(server.smsCode(phone));
        verify.findViewById(R.id.button_phone_verify_login).performClick();
        final Activity[] apply = new Activity[1];
        // The apply screen only starts after the server accepts the code, so the wait polls
        // Screens.next until it returns a screen.
        AccountServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                apply[0] = Screens.next(verify);
                return apply[0] != null;
            }
        });
        assertTrue(apply[0] instanceof LogoutAccountApplyActivity);
        // Apply stays disabled until the agreement row is tapped.
        assertFalse(apply[0].findViewById(R.id.tv_apply).isEnabled());
        apply[0].findViewById(R.id.rl_agree_root).performClick();
        assertTrue(apply[0].findViewById(R.id.tv_apply).isEnabled());
        apply[0].findViewById(R.id.tv_apply).performClick();
        final Activity[] done = new Activity[1];
        AccountServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                done[0] = Screens.next(apply[0]);
                return done[0] != null;
            }
        });
        assertTrue(done[0] instanceof LogoutAccountSucceedActivity);
        done[0].findViewById(R.id.tv_i_know).performClick();
        // After the final confirmation the user is logged out and the app is restarted at its
        // splash screen.
        assertFalse(UserInfoManager.getInstance(done[0]).isLogin());
        Intent restart = org.robolectric.Shadows.shadowOf(done[0]).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        // logging in again offers to take the cancellation back
        Activity login = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.login_phone).performClick();
        final Activity phoneLogin = Screens.next(login);
        ((EditText) phoneLogin.findViewById(R.id.et_phone_num)).setText(phone);
        phoneLogin.findViewById(R.id.textview_get_verify).performClick();
        ((EditText) phoneLogin.findViewById(R.id.et_phone_verify)).setText(server.smsCode(phone));
        phoneLogin.findViewById(R.id.button_phone_verify_login).performClick();
        // The phone login answers for a cancelled account by opening a dialog fragment with this
        // tag instead of logging in straight away.
        AccountServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((android.support.v4.app.FragmentActivity) phoneLogin).getSupportFragmentManager()
                        .findFragmentByTag("DialogLogoutCheck") != null;
            }
        });
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                ((android.support.v4.app.FragmentActivity) phoneLogin).getSupportFragmentManager().findFragmentByTag("DialogLogoutCheck");
        // Confirming in the dialog opens the screen that takes the cancellation back.
        dialog.getDialog().findViewById(R.id.tv_submit).performClick();
        final Activity undo = Screens.next(phoneLogin);
        assertTrue(undo instanceof CancelLogoutAccountActivity);
        undo.findViewById(R.id.tv_i_know).performClick();
        AccountServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return undo.isFinishing();
            }
        });
        // Runs the queued main-thread work so the success toast is posted before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("您撤销账号注销已成功，可以继续使用您的账号登录啦", ShadowToast.getTextOfLatestToast());
    }
}
