/*
 * Exchanges gift codes against the account server after logging a phone user in and opening tab 4
 * of the main screen. The test follows the gift entry, types codes into the code box and polls the
 * result text view until the server's answer lands there. It then switches the sub-tab widget to
 * its second tab and polls the screen's visible texts for the gift's name.
 */
package account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.GiftCenterActivity;
import com.tormedex.activity.Main2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import app.helper.UserInfoManager;
import huawei.widget.HwSubTabWidget;
import start.Screens;

import static org.junit.Assert.assertTrue;

/**
 * The gift centre from the personal tab: a wrong code is refused with the server's reason, a good
 * code is exchanged, and the gift then shows under "my gifts".
 */
@RunWith(RobolectricTestRunner.class)
public class GiftCenterTest {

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
     * Polls through AccountServer.waitFor until the view shows exactly the given text; a partial
     * or trimmed match does not count. This is needed because the exchange answer arrives from the
     * network rather than during the click.
     */
    private static void waitForText(final TextView view, final String text) throws Exception {
        AccountServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    @Test
    public void exchangeACodeAndSeeTheGift() throws Exception {
        server.loginByPhone("13300133000");
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("tab", 4));
        main.findViewById(R.id.person_gift).performClick();
        final Activity gifts = Screens.next(main);
        assertTrue(gifts instanceof GiftCenterActivity);
        // Lets the gift screen finish its start-up work on the main looper before the code box and
        // result view are used.
        ShadowLooper.idleMainLooper();

        EditText code = gifts.findViewById(R.id.edt_gift_code);
        TextView result = gifts.findViewById(R.id.tv_result);
        code.setText("NOSUCHCODE");
        gifts.findViewById(R.id.tv_exchange).performClick();
        // The result view holds the server's refusal reason for the unknown code before a valid
        // code is tried in the same box.
        waitForText(result, "兑换码无效");

        code.setText("BOOKFAN");
        gifts.findViewById(R.id.tv_exchange).performClick();
        waitForText(result, "兑换成功，礼物已放入“我的礼物”");

        ((HwSubTabWidget) gifts.findViewById(R.id.gift_tabs)).setSubTabSelected(1);
        AccountServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(gifts).contains("书友礼包");
            }
        });
    }
}
