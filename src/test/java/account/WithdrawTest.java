/*
 * Drives the withdraw screen reached from tab 4 of the main screen, against a per-test account
 * server with the stored user cleared. Each test logs a phone user in, and some first give it gold
 * on the server or earn gold through the API client. Every test polls until the amount grid holds
 * four amounts before clicking grid items and the submit button. Outcomes are read from toasts,
 * from dialog fragments looked up by tag in the support fragment manager, and from the next
 * started screen.
 */
package account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.BrokerageWithdrawActivity;
import com.tormedex.activity.BrokerageWithdrawRecordActivity;
import com.tormedex.activity.Main2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import start.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdraw from the personal tab: the ways and amounts the server offers, a withdraw refused for a
 * balance too low, and the (empty) record list.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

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
    public void amountsRefusalAndRecords() throws Exception {
        server.loginByPhone("13500135000");
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("tab", 4));
        main.findViewById(R.id.person_withdraw).performClick();
        final Activity withdraw = Screens.next(main);
        assertTrue(withdraw instanceof BrokerageWithdrawActivity);
        final GridView amounts = withdraw.findViewById(R.id.withdraw_money_list);
        // The amount grid is filled from the server's answer, so the test waits for an adapter
        // with four items and for the "10元" label before checking the ways.
        AccountServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return amounts.getAdapter() != null && amounts.getAdapter().getCount() == 4
                        && Screens.texts(withdraw).contains("10元");
            }
        });
        GridView ways = withdraw.findViewById(R.id.withdraw_type);
        assertEquals(2, ways.getAdapter().getCount());
        // The two ways and both the lowest and highest amount labels must be visible.
        assertTrue(Screens.texts(withdraw).containsAll(java.util.Arrays.asList("微信支付", "支付宝", "0.3元", "10元")));

        // Submitting before any way is chosen is refused with a toast at once; no server answer is
        // awaited.
        withdraw.findViewById(R.id.tv_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请您选择提现方式！", ShadowToast.getTextOfLatestToast());

        // a new user has no gold, so no amount can be chosen
        amounts.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertNotNull(((FragmentActivity) withdraw).getSupportFragmentManager().findFragmentByTag("DialogCommonTip1"));

        // The root row opens the record list.
        withdraw.findViewById(R.id.rl_withdraw_root).performClick();
        final Activity records = Screens.next(withdraw);
        assertTrue(records instanceof BrokerageWithdrawRecordActivity);
        // The empty-state view shows only after the record list has loaded from the server, so it
        // is polled.
        AccountServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return records.findViewById(R.id.rl_empty).isShown();
            }
        });
        assertTrue(Screens.texts(records).contains("暂无提现记录"));
    }

    @Test
    public void aWeChatWithdrawAsksToBindWeChatAndHandsOverToIt() throws Exception {
        // two friends use the user's invite code: 4000 gold, enough for 0.3 yuan
        String code = "DZ" + server.loginByPhone("13500135001");
        server.loginByQq("withdraw-friend-1");
        ApiRepository.getInstance().checkClipCode(code);
        server.loginByQq("withdraw-friend-2");
        ApiRepository.getInstance().checkClipCode(code);
        server.loginByPhone("13500135001");
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("tab", 4));
        main.findViewById(R.id.person_withdraw).performClick();
        final Activity withdraw = Screens.next(main);
        final GridView amounts = withdraw.findViewById(R.id.withdraw_money_list);
        AccountServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return amounts.getAdapter() != null && amounts.getAdapter().getCount() == 4;
            }
        });
        GridView ways = withdraw.findViewById(R.id.withdraw_type);
        // Picks the first way and then the first amount, which the invite gold covers, so submit
        // goes on to the WeChat binding question.
        ways.performItemClick(null, 0, 0);
        amounts.performItemClick(null, 0, 0);
        withdraw.findViewById(R.id.tv_submit).performClick();
        // The binding dialog appears after a server round trip, so its tag is polled. One more
        // idle lets the dialog's views settle before they are read.
        AccountServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((FragmentActivity) withdraw).getSupportFragmentManager().findFragmentByTag("DialogWeChatIsBinding") != null;
            }
        });
        ShadowLooper.idleMainLooper();
        // The dialog's views live in its own window, so they are found from the dialog's decor
        // view rather than from the activity.
        View dialog = ((DialogFragment) ((FragmentActivity) withdraw).getSupportFragmentManager()
                .findFragmentByTag("DialogWeChatIsBinding")).getDialog().getWindow().getDecorView();
        TextView submit = dialog.findViewById(R.id.tv_submit);
        assertEquals("去绑定", submit.getText().toString());
        assertTrue(dialog.findViewById(R.id.ll_no_binding).isShown());

        // The bind button tries to hand over to WeChat, which is absent here, so the not-installed
        // toast follows.
        submit.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("未安装微信或版本不支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAmountAboveTheBalanceDropsTheAmountChosenBefore() throws Exception {
        // 5000 gold: 0.5 yuan, enough for 0.3 yuan but not for 10
        server.giveGold(server.loginByPhone("13500135002"), 5000);
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("tab", 4));
        main.findViewById(R.id.person_withdraw).performClick();
        final Activity withdraw = Screens.next(main);
        final GridView amounts = withdraw.findViewById(R.id.withdraw_money_list);
        AccountServer.waitFor(() -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 4);
        ((GridView) withdraw.findViewById(R.id.withdraw_type)).performItemClick(null, 1, 1);
        amounts.performItemClick(null, 0, 0);
        amounts.performItemClick(null, 3, 3);
        withdraw.findViewById(R.id.tv_submit).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("请您选择提现金额！", ShadowToast.getTextOfLatestToast());
        // No screen may start after the refused submit.
        assertNull(shadowOf(withdraw).peekNextStartedActivity());
    }

    @Test
    public void theExchangedGoldShowsAsReadingBalanceAndAnAlipayWithdrawalShowsAlipay() throws Exception {
        server.giveGold(server.loginByPhone("13500135001"), 5000);
        // 1000 gold turned into a reading coupon (0.1 yuan)
        ApiRepository.getInstance().getTaskGoldAlt("", "");
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("tab", 4));
        main.findViewById(R.id.person_withdraw).performClick();
        final Activity withdraw = Screens.next(main);
        final GridView amounts = withdraw.findViewById(R.id.withdraw_money_list);
        AccountServer.waitFor(() -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 4);
        assertEquals("0.1", ((TextView) withdraw.findViewById(R.id.tv_recharge_money)).getText().toString());
        ((GridView) withdraw.findViewById(R.id.withdraw_type)).performItemClick(null, 1, 1);
        amounts.performItemClick(null, 0, 0);
        withdraw.findViewById(R.id.tv_submit).performClick();

        // With the second way and the first amount, submit opens the account-entry screen
        // directly, so Screens.next is taken without polling.
        final Activity alipay = Screens.next(withdraw);
        ((EditText) alipay.findViewById(R.id.et_withdraw_alipay_id)).setText("reader@example.com");
        ((EditText) alipay.findViewById(R.id.et_withdraw_alipay_id2)).setText("reader@example.com");
        // The account is typed into both fields before submitting. The result screen starts only
        // after the server accepts, so the started activity is polled for.
        alipay.findViewById(R.id.button_feedback_submit).performClick();
        AccountServer.waitFor(() -> shadowOf(alipay).peekNextStartedActivity() != null);
        Activity result = Screens.next(alipay);
        // The result screen's mode label must name the way that was used.
        assertEquals("支付宝", ((TextView) result.findViewById(R.id.tv_withdraw_mode)).getText().toString());
    }
}
