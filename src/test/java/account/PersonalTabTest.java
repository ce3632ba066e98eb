/*
 * Opens the personal tab as tab index 4 of the main screen, against a per-test account server with
 * the stored user cleared. The guest test reads all visible texts and follows the account entry to
 * the login screen. The logged-in test logs a phone user in and earns task gold through the API
 * client before the screen starts. It then polls the two gold views and opens the account,
 * settings and about entries in turn via Screens.next.
 */
package account;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.AboutActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.AccountAndSafeActivity;
import com.tormedex.activity.person.PersonSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import start.Screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The personal tab for a guest and for a logged-in user, and the entries it opens by name.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {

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

    /**
     * Every test starts the main screen on the same tab, so the intent is built here once.
     */
    private static Activity personalTab() throws Exception {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("tab", 4));
    }

    @Test
    public void aGuestSeesTheLoginEntryAndTheAccountEntryAsksForLogin() throws Exception {
        Activity main = personalTab();
        List<String> texts = Screens.texts(main);
        assertTrue(texts.contains("点击登录"));
        assertTrue(texts.contains("未开通VIP"));
        // containsAll checks only that each entry label is present, not their order.
        assertTrue(texts.containsAll(java.util.Arrays.asList("充值", "消费记录", "账号与安全", "意见反馈", "设置", "关于我们")));

        main.findViewById(R.id.person_account).performClick();
        assertTrue(Screens.next(main) instanceof LoginActivity);
    }

    @Test
    public void aLoggedInUserSeesNameIdAndGoldAndOpensTheEntries() throws Exception {
        String userId = server.loginByPhone("13900139000");
        // signed in on the task centre after logging in: the tab shows the 10 gold it earned
        ApiRepository.getInstance().getTaskGold("16", "");
        Activity main = personalTab();
        List<String> texts = Screens.texts(main);
        assertTrue(texts.contains("ID：" + userId));
        assertFalse(texts.contains("点击登录"));
        final TextView gold = main.findViewById(R.id.tv_gold);
        final TextView today = main.findViewById(R.id.tv_today_gold);
        // The tab fetches gold after it starts, so both the total and today's view are polled
        // until each reads 10 instead of being checked at once.
        AccountServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "10".equals(gold.getText().toString()) && "10".equals(today.getText().toString());
            }
        });

        // Each entry is clicked on the main screen and the newest started screen is taken; the
        // screens opened along the way are not used to reach the next entry.
        main.findViewById(R.id.person_account).performClick();
        assertTrue(Screens.next(main) instanceof AccountAndSafeActivity);
        main.findViewById(R.id.person_setting).performClick();
        Activity set = Screens.next(main);
        assertTrue(set instanceof PersonSetActivity);
        assertTrue(Screens.texts(set).contains("退出登录"));
        main.findViewById(R.id.person_about).performClick();
        Activity about = Screens.next(main);
        assertTrue(about instanceof AboutActivity);
        assertTrue(Screens.texts(about).contains("书城小说"));
    }
}
