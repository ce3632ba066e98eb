/*
 * Opens the store tab through StoreTabTest.openStoreTab and switches channels by tapping their
 * titles. The VIP test waits for the VipStoreTopView header and checks its texts for a user
 * without membership. It then clicks one of the header's images to reach MainTypeDetailActivity
 * showing "会员书库". The limited-free test claims the first Db1View row once and checks how the
 * button and the count change.
 */
package store;

import android.app.Activity;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.view.store.Db1View;
import com.tormedex.view.store.VipStoreTopView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import start.Screens;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The store's VIP channel (its header with the user's VIP state and the VIP lists) and the
 * limited-free channel (a book claimed with its button).
 */
@RunWith(RobolectricTestRunner.class)
public class VipAndLimitedFreeTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = StoreKit.startServer();
    }

    @After
    public void tearDown() {
        StoreKit.stopServer(server);
    }

    @Test
    public void vipChannelShowsTheHeaderAndOpensTheVipList() throws Exception {
        final Activity main = StoreTabTest.openStoreTab();
        StoreKit.tap(main, "VIP");
        StoreKit.waitFor("the VIP header", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !StoreKit.find(main, VipStoreTopView.class).isEmpty();
            }
        });
        assertTrue(Screens.texts(main).contains("会员专区"));
        assertTrue(Screens.texts(main).contains("尚未开通会员"));

        // Calls performClick on the image itself, unlike StoreKit.tap, which would climb to the
        // nearest parent that has a click listener.
        StoreKit.find(main, VipStoreTopView.class).get(0).findViewById(R.id.imageviewfl2).performClick();
        Activity list = Screens.next(main);
        assertTrue(list instanceof MainTypeDetailActivity);
        assertTrue(Screens.texts(list).contains("会员书库"));
    }

    @Test
    public void limitedFreeBookIsClaimedOnce() throws Exception {
        final Activity main = StoreTabTest.openStoreTab();
        StoreKit.tap(main, "限免");
        StoreKit.waitFor("the claim rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !StoreKit.find(main, Db1View.class).isEmpty();
            }
        });
        final Db1View row = StoreKit.find(main, Db1View.class).get(0);
        // Before the claim the row reads 30% of a limit of 100 with its button enabled; after the
        // claim the button is disabled and the row reads 31%.
        assertEquals("已领30%，限量100本", row.maxNum.getText().toString());
        assertTrue(row.actionButton.isEnabled());

        row.actionButton.performClick();
        // The button's text is polled until it reads "已领取", since the claim finishes outside this
        // call.
        StoreKit.waitFor("the claim", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已领取".equals(((TextView) row.actionButton).getText().toString());
            }
        });
        assertFalse(row.actionButton.isEnabled());
        assertEquals("已领31%，限量100本", row.maxNum.getText().toString());
    }
}
