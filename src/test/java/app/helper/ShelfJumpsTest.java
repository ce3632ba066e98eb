/*
 * Calls the app's jump helpers (ActivityNavigator, LoginChecker with LoginResultDispatcher,
 * BannerJumpHandler, EntranceLauncher, ChaseRecommendLauncher) on a freshly set-up main screen
 * over a replacement server started by ShelfTestKit. Each test calls a helper and then reads the
 * next started intent, first from the main screen and then from the application, since a helper
 * may start screens from either. Login is faked by writing a user id, token and login flag into
 * UserInfoManager. setUp writes the logged-out state back before each test. Jumps that wait on the
 * server are polled with ShelfTestKit.waitFor.
 */
package app.helper;

import android.app.Activity;
import android.content.Intent;

import com.tormedex.activity.AboutActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ChaseRecommendActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.free.FreeRecentReadingActivity;
import com.tormedex.activity.person.AccountAndSafeActivity;
import com.tormedex.activity.person.PersonSetActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.fragment.main.ShelfTestKit;
import com.tormedex.wowan.WowanIndex;

import android.widget.LinearLayout;

import com.ishugui.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import hw.sdk.net.bean.BannerJumpUtilsBean;
import hw.sdk.net.bean.vip.infoflow.MarketingBean;
import start.Screens;
import stubs.server.ReplacementServer;

import static com.tormedex.fragment.main.ShelfTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jumps that the shelf, banners and marketing entries share, from the main screen: each
 * target opens, and screens that need a login go through the login gate first.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfJumpsTest {

    private ReplacementServer server;
    private Main2Activity main;

    @Before
    public void setUp() throws Exception {
        server = ShelfTestKit.startServer();
        // Starting from an empty shelf keeps books stored by earlier tests out of the main screen.
        ShelfTestKit.clearShelf();
        // the user's settings stay from one test to the next in the same JVM
        UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).setLoginStatus(false);
        UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
        main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Settling first lets the main screen finish its start-up loads before any jump is made.
        ShelfTestKit.settle();
        // Dropping the intents started during set-up leaves next() to see only those the test
        // triggers.
        shadowOf(main).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        ShelfTestKit.stopServer(server);
    }

    /**
     * Checks the main screen first and then the application. Each getNextStartedActivity call
     * removes the intent it returns, so a second call gives the next intent or null.
     */
    private Intent next() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Fails with the expected screen's simple name when nothing started, then compares the
     * component's full class name.
     */
    private void assertOpens(Class<? extends Activity> target) {
        Intent intent = next();
        assertTrue("expected " + target.getSimpleName(), intent != null);
        assertEquals(target.getName(), intent.getComponent().getClassName());
    }

    /**
     * Writes a logged-in user straight into the stored settings, without any server call.
     */
    private static void logIn() {
        UserInfoManager user = UserInfoManager.getInstance(RuntimeEnvironment.getApplication());
        user.setUserId("1001");
        user.setToken("token-1001");
        user.setLoginStatus(true);
    }

    /** The app shows its toasts from the main looper. */
    private static String latestToast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Marketing clicks closer than 500 ms are dropped, so each test click waits that long. */
    private static void openMarketing(String json) throws Exception {
        // 510 ms is just over the 500 ms window, so every call here counts as a fresh click.
        Thread.sleep(510);
        ActivityNavigator.openMarketing(MarketingBean.MarketingItem.parse(new JSONObject(json)));
    }

    @Test
    public void openByNameOpensEachNamedScreen() {
        // Each open is checked immediately, which only works because the navigator starts the
        // screen during the call.
        ActivityNavigator.openByName("AboutActivity");
        assertOpens(AboutActivity.class);
        ActivityNavigator.openByName("PersonSetActivity");
        assertOpens(PersonSetActivity.class);
        ActivityNavigator.openByName("FreeRecentReadingActivity");
        assertOpens(FreeRecentReadingActivity.class);
        // An unknown name starts nothing and throws nothing.
        ActivityNavigator.openByName("NoSuchActivity");
        assertNull(next());
        // feedback needs a user id; without one nothing opens
        ActivityNavigator.openByName("PersonFeedBackActivity");
        assertNull(next());
    }

    @Test
    public void theLoginGateOpensTheTargetAfterLoginAndOnlyForTheLatestRequest() {
        // As a guest, the gated screen is replaced by the login screen carrying event code 700018
        // under LoginCheckerEventCode, plus a toast shown on the main looper.
        ActivityNavigator.openByName("AccountAndSafeActivity");
        Intent first = next();
        assertEquals(LoginActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(700018, first.getIntExtra("LoginCheckerEventCode", -1));
        assertEquals("请先登录", latestToast());

        final boolean[] earlier = new boolean[1];
        // Two more checks are made while logged out. Each one starts another login screen, and the
        // later callback replaces the earlier one.
        LoginChecker.getInstance().checkLogin(main, new LoginChecker.LoginCallback() {
            @Override
            public void loginComplete() {
                earlier[0] = true;
            }
        });
        Intent second = next();
        assertEquals(LoginActivity.class.getName(), second.getComponent().getClassName());
        final boolean[] latest = new boolean[1];
        LoginChecker.getInstance().checkLogin(main, new LoginChecker.LoginCallback() {
            @Override
            public void loginComplete() {
                latest[0] = true;
            }
        });
        Intent third = next();

        // the login screen reports success for the requests it was opened with
        logIn();
        // The login screens are rebuilt from the captured intents so the dispatcher sees the
        // request each was opened with. Dispatching for the older screen must not call the
        // replaced callback, and dispatching for the newest must.
        Activity loginScreen = Robolectric.buildActivity(Activity.class, second).create().get();
        LoginResultDispatcher.getInstance().dispatchPendingAction(loginScreen);
        assertFalse("a replaced request is not answered", earlier[0]);
        loginScreen = Robolectric.buildActivity(Activity.class, third).create().get();
        LoginResultDispatcher.getInstance().dispatchPendingAction(loginScreen);
        assertTrue(latest[0]);

        // once logged in the gate opens the target at once
        ActivityNavigator.openByName("AccountAndSafeActivity");
        assertOpens(AccountAndSafeActivity.class);
    }

    @Test
    public void marketingEntriesOpenTheirTargets() throws Exception {
        // Action 2 opens the H5 detail page, carrying linkUrl as its url extra.
        openMarketing("{\"action\":\"2\",\"title\":\"活动\",\"extra\":{\"linkUrl\":\"http://localhost/h5/act\"}}");
        Intent h5 = next();
        assertEquals(CenterDetailActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("http://localhost/h5/act", h5.getStringExtra("url"));

        // Action 3 opens the two-level channel page, with the channel title as title and channel
        // id 6.
        openMarketing("{\"action\":\"3\",\"extra\":{\"channelTitle\":\"限时免费\",\"channelCid\":\"6\",\"channelTabId\":\"6\"}}");
        Intent channel = next();
        assertEquals(CommonTwoLevelActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("限时免费", channel.getStringExtra("title"));
        assertEquals("6", channel.getStringExtra("channelId"));

        // Action 11 reopens the main screen on tab 2.
        openMarketing("{\"action\":\"11\"}");
        Intent tab = next();
        assertEquals(Main2Activity.class.getName(), tab.getComponent().getClassName());
        assertEquals(2, tab.getIntExtra("tab", -1));

        // Action 20 opens the screen named by the function field, as openByName does.
        openMarketing("{\"action\":\"20\",\"extra\":{\"function\":\"FreeRecentReadingActivity\"}}");
        assertOpens(FreeRecentReadingActivity.class);

        // a book entry opens the reader, from the server when the book is not stored
        openMarketing("{\"action\":\"1\",\"extra\":{\"bookId\":\"11000006\"}}");
        final Intent[] reader = new Intent[1];
        // The book's data comes from the replacement server, so the reader intent is polled. The
        // lambda keeps the intent it finds, because next() removes it.
        waitFor("the reader", () -> (reader[0] = next()) != null);
        assertEquals(ReaderActivity.class.getName(), reader[0].getComponent().getClassName());
        assertEquals("11000006", reader[0].getStringExtra("bookId"));

        // a click right after another is dropped
        openMarketing("{\"action\":\"11\"}");
        // The first click is spaced by openMarketing. The second is made at once, inside the 500
        // ms window, so it starts nothing.
        assertEquals(2, next().getIntExtra("tab", -1));
        ActivityNavigator.openMarketing(MarketingBean.MarketingItem.parse(new JSONObject("{\"action\":\"11\"}")));
        assertNull(next());
    }

    @Test
    public void bannerJumpsAndTheGameWallEntrance() throws Exception {
        BannerJumpUtilsBean h5 = new BannerJumpUtilsBean();
        h5.action = "2";
        h5.jumpUrl = "http://localhost/h5/banner";
        // Banner action 2 opens the H5 detail page with jumpUrl as its url, as marketing action 2
        // does; action 11 likewise opens tab 2.
        BannerJumpHandler.getInstance().handleBannerJump(main, null, "sj", h5);
        Intent page = next();
        assertEquals(CenterDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost/h5/banner", page.getStringExtra("url"));

        BannerJumpUtilsBean signIn = new BannerJumpUtilsBean();
        signIn.action = "11";
        BannerJumpHandler.getInstance().handleBannerJump(main, null, "sj", signIn);
        assertEquals(2, next().getIntExtra("tab", -1));

        // the game wall needs a login; logged in it opens with the app's id and the user's code
        EntranceLauncher.openWowanGame(main, "sj", null);
        assertOpens(LoginActivity.class);
        logIn();
        EntranceLauncher.openWowanGame(main, "sj", null);
        Intent wall = next();
        assertEquals(WowanIndex.class.getName(), wall.getComponent().getClassName());
        assertTrue(wall.hasExtra("cid"));
        assertTrue(wall.hasExtra("cuid"));
    }

    @Test
    public void theChaseRecommendPageShowsTheServersRecommendations() throws Exception {
        // from the last page of a book the reader has nothing more to open
        ChaseRecommendLauncher.openChaseRecommend(main, "11000002", "九州星火录", 1, "110000020018", 2);
        assertEquals("已经是最后一页了", latestToast());
        ShelfTestKit.settle();
        assertNull(next());

        ChaseRecommendLauncher.openChaseRecommend(main, "11000002", "九州星火录", 1, "110000020018", 1);
        ShelfTestKit.settle();
        Intent intent = next();
        assertEquals(ChaseRecommendActivity.class.getName(), intent.getComponent().getClassName());
        // The intent is started as a real screen so its content loads from the server, and the
        // recommendations are polled for.
        final Activity chase = Screens.start(intent);
        waitFor("the recommendations", () -> Screens.texts(chase).contains("同类好书"));
        assertTrue(Screens.texts(chase).contains("《九州星火录》已读到最后一章，看看这些书吧"));
        assertTrue(Screens.texts(chase).contains("看过本书的人还在看"));

        // the first recommended book opens its detail page
        LinearLayout list = chase.findViewById(R.id.chase_list);
        // Index 2 is the first book row in the list layout. The detail intent is read from the
        // recommend screen itself, and only the id prefix is checked, so any book in that id range
        // passes.
        list.getChildAt(2).performClick();
        Intent detail = shadowOf(chase).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("bookId").startsWith("1100000"));
    }
}
