/*
 * Drives the main screen's "福利" tab in Robolectric against a stub server started fresh for each
 * test, with a named user logged in (or the user marked logged out) before Main2Activity is built.
 * openTaskTab reaches the tab through tab(). The helpers texts/collect, row and button find task
 * rows by the text they show, so a row counts only while it is visible and laid out as a child of
 * the RecyclerView. nextStarted reads started intents from the activity, then from the
 * application. Tests call it once and discard the result before a tap, so the intent read after
 * the tap is the one that tap started.
 */
package com.tormedex.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.AppContext2;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.LoginPhoneActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.free.FreeInfoFlowDetailActivity;
import com.tormedex.activity.free.task.FreeTaskInfoFlowActivity;
import com.tormedex.dialog.DialogRechargeList;
import com.tormedex.fenrolia.QxcConfig;
import com.tormedex.fenrolia.QxcH5Activity;
import com.tormedex.view.PullLoadMoreRecycleLayout;
import com.tormedex.view.store.InfoFlowView;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.helper.UserInfoManager;
import start.Screens;
import stubs.server.RechargeTestServer;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tab "福利" of the main screen (TaskListsFragment) against the replacement server: the sign-in
 * card, the task banner, the newbie card and the task sections; taking a task's gold and what the
 * task buttons open (the video task plays a video first: com.xg.sdk.ad.RewardVideoTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp-mdpi")
public class TaskCenterTest {

    /**
     * Replaced in aServerThatCannotBeReachedShowsTheRetry by a restarted server, so tearDown stops
     * whichever server is running at the end.
     */
    private ReplacementServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = RechargeTestServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        // The tests read server.base.url as the stub server's address (the sign-in page URL and
        // the game server are built from it); clearing it keeps one test's address from reaching
        // the next.
        System.clearProperty("server.base.url");
    }

    /** The main screen on the shelf, once the marketing answer is in; then a tap on "福利". */
    private Main2Activity openTaskTab() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // The tap waits until AppContext2.getMarketingBean() returns non-null, so every test
        // starts on the tab with the marketing answer already loaded.
        Screens.waitFor("the marketing answer", () -> AppContext2.getMarketingBean() != null);
        tab(main, "福利");
        // Fails here, before any row lookup, if R.id.main_content holds any fragment other than
        // TaskListsFragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof TaskListsFragment);
        return main;
    }

    /** A tap on the tab of the main screen's tab bar that shows the title. */
    private static void tab(Activity main, String title) {
        ViewGroup tabBar = main.findViewById(R.id.main_tab_bar);
        View tab = null;
        // The loop does not stop at a match, so if several tabs show the title the last one is
        // tapped; no match leaves tab null and the assertion fails.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            if (texts(tabBar.getChildAt(i)).contains(title)) {
                tab = tabBar.getChildAt(i);
            }
        }
        assertNotNull(tab);
        tab.performClick();
        // Idling the main looper runs what the click posted to the main thread before the caller
        // looks at the screen.
        ShadowLooper.idleMainLooper();
    }

    /** Back on "福利" from another tab, the task's button turns to "领取"; a tap takes its gold. */
    private static void claimAfterReturn(Activity main, String title, int gold) {
        tab(main, "书架");
        tab(main, "福利");
        // The button is looked up again on every check because the row view can be rebound or
        // replaced when the list refreshes.
        Screens.waitFor(title + " done", () -> "领取".equals(button(main, title).getText().toString()));
        button(main, title).performClick();
        // The expected text is built from gold: 30 gives "恭喜获得30金币"; String.valueOf turns a
        // missing toast into "null", so the check stays false instead of throwing.
        Screens.waitFor("the gold message", () -> ("恭喜获得" + gold + "金币").equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Anything not VISIBLE (INVISIBLE or GONE) is skipped together with its whole subtree, so
        // a hidden tip or card adds no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with non-empty text are added; buttons count too, since Button extends
        // TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.recyclerview_task);
    }

    /** The row of the task list that shows the title. */
    private static View row(Activity main, String title) {
        RecyclerView list = list(main);
        // Only children currently attached to the RecyclerView are searched, so a row scrolled off
        // screen or not yet laid out yields null; the tall screen qualifier leaves room for more
        // rows at once.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static TextView button(Activity main, String title) {
        // Precondition: the row must be on screen, as row() returns null otherwise.
        return row(main, title).findViewById(R.id.bt_submit);
    }

    private static Intent nextStarted(Activity main) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call
        // consumes one; the application's shadow, where intents started from the application
        // context land, is read only when the activity has none.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsSignInBannerNewbieCardAndTheTaskSections() throws Exception {
        RechargeTestServer.login(context, "task-centre-user");
        final Main2Activity main = openTaskTab();
        // Both a newbie row and a daily row must be laid out before the texts are gathered.
        Screens.waitFor("the task list", () -> row(main, "绑定手机号") != null && row(main, "观看视频") != null);

        List<String> shown = Screens.texts(main);
        assertTrue(shown.contains("新手任务"));
        assertTrue(shown.contains("日常任务"));
        assertTrue(shown.contains("新手三天阅读10分钟"));
        assertTrue(shown.containsAll(java.util.Arrays.asList("第1天", "第2天", "第3天")));
        assertTrue(shown.contains("+500金币"));
        // logged in: no login tip
        assertEquals(View.GONE, main.findViewById(R.id.layout_task_login_tip).getVisibility());
        // the sign-in card and the task banner from the marketing answer
        assertNotNull(main.findViewById(R.id.tv_sign_in));
        Banner banner = main.findViewById(R.id.banner);
        assertNotNull(banner);
        // The banner starts at its first item.
        assertEquals(0, banner.getCurrentItem());
        // buttons follow the task's state: bound phone is still to do, the push task waits
        assertEquals("去完成", button(main, "绑定手机号").getText().toString());
        assertEquals("领取", button(main, "开启消息推送").getText().toString());

        // the banner's book opens in the reader
        nextStarted(main);
        // The banner's first child is taken as its pager, and that pager's first child is the page
        // tapped.
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        pager.getChildAt(0).performClick();
        // A one-element array lets the lambda keep the intent it found, since a lambda can only
        // capture effectively final locals.
        final Intent[] reader = new Intent[1];
        Screens.waitFor("the reader", () -> (reader[0] = nextStarted(main)) != null);
        // Matched by suffix, so any class whose name ends in ReaderActivity passes.
        assertTrue(reader[0].getComponent().getClassName().endsWith("ReaderActivity"));
    }

    @Test
    public void theSignInCardOpensTheServersSignInPage() throws Exception {
        RechargeTestServer.login(context, "sign-page-user");
        final Main2Activity main = openTaskTab();
        Screens.waitFor("the sign-in card", () -> main.findViewById(R.id.tv_sign_in) != null);
        nextStarted(main);
        main.findViewById(R.id.tv_sign_in).performClick();
        // The intent started by the sign-in card is started here, and the activity it yields must
        // be a CenterDetailActivity.
        Activity page = Screens.start(nextStarted(main));
        assertTrue(page instanceof CenterDetailActivity);
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(System.getProperty("server.base.url") + "/sign.html#/sign", url);
        // The URL is fetched for real from the stub server to check that the page exists and
        // contains "每日签到"; try-with-resources closes the stream even when the assertion fails.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("每日签到"));
        }
    }

    @Test
    public void takingGoldShowsTheServersMessageAndMarksTheTaskDone() throws Exception {
        RechargeTestServer.login(context, "task-gold-user");
        final Main2Activity main = openTaskTab();
        Screens.waitFor("the task list", () -> row(main, "开启消息推送") != null);

        button(main, "开启消息推送").performClick();
        Screens.waitFor("the gold message", () -> "恭喜获得200金币".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the claim, the row's button must both read "已完成" and be disabled.
        Screens.waitFor("the task done", () -> "已完成".equals(button(main, "开启消息推送").getText().toString()));
        assertTrue(!button(main, "开启消息推送").isEnabled());
    }

    @Test
    public void taskButtonsOpenWhatTheTaskNames() throws Exception {
        RechargeTestServer.login(context, "task-jump-user");
        final Main2Activity main = openTaskTab();
        Screens.waitFor("the task list", () -> row(main, "绑定手机号") != null);
        // Cleared again here because both taps below read the next intent straight after clicking.
        nextStarted(main);

        // "绑定手机号" (13) opens the phone login
        button(main, "绑定手机号").performClick();
        // Read without waiting, so the tap must start the activity synchronously.
        Intent phone = nextStarted(main);
        assertEquals(LoginPhoneActivity.class.getName(), phone.getComponent().getClassName());

        // the newbie reading task (11) goes to the store tab
        button(main, "新手三天阅读10分钟").performClick();
        Intent store = nextStarted(main);
        assertEquals(Main2Activity.class.getName(), store.getComponent().getClassName());
        // getIntExtra falls back to -1, so a missing "tab" extra fails as -1 rather than passing.
        assertEquals(1, store.getIntExtra("tab", -1));
    }

    @Test
    public void theInfoFlowTaskOpensTheArticles() throws Exception {
        RechargeTestServer.login(context, "info-task-user");
        final Main2Activity main = openTaskTab();
        Screens.waitFor("the task list", () -> row(main, "阅读资讯") != null);
        nextStarted(main);

        button(main, "阅读资讯").performClick();
        // The flow activity is started from the captured intent; its articles arrive
        // asynchronously, hence the wait for an InfoFlowView child.
        final Activity flow = Screens.start(nextStarted(main));
        assertTrue(flow instanceof FreeTaskInfoFlowActivity);
        final RecyclerView articles = ((PullLoadMoreRecycleLayout) flow.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        Screens.waitFor("the articles", () -> articles.getChildCount() > 0 && articles.getChildAt(0) instanceof InfoFlowView);
        articles.getChildAt(0).performClick();
        // Read from the flow activity's own shadow, since the tap happens inside that activity
        // rather than in main.
        Intent article = shadowOf(flow).getNextStartedActivity();
        assertEquals(FreeInfoFlowDetailActivity.class.getName(), article.getComponent().getClassName());

        // the article read, the task pays
        final Activity detail = Screens.start(article);
        // The detail page counts as loaded once any shown text starts with "好书推荐｜《"; only then is
        // the task claimed back on main.
        Screens.waitFor("the article", () -> Screens.texts(detail).stream().anyMatch(t -> t.startsWith("好书推荐｜《")));
        claimAfterReturn(main, "阅读资讯", 30);
    }

    @Test
    public void theGameTaskAndTheBannersOpenTheGameAndTheRechargeSheet() throws Exception {
        // The game server address is saved so finally can restore it, then pointed at the stub
        // server's /qxc path.
        String gameServer = QxcConfig.serverUrl;
        QxcConfig.serverUrl = System.getProperty("server.base.url") + "/qxc";
        // Reflection clears QxcApiManager's static instance field, and finally clears it again
        // after restoring serverUrl, so no instance held in that field crosses from this test to
        // others.
        java.lang.reflect.Field api = fenrolia.api.QxcApiManager.class.getDeclaredField("instance");
        api.setAccessible(true);
        api.set(null, null);
        try {
            RechargeTestServer.login(context, "game-task-user");
            final Main2Activity main = openTaskTab();
            Screens.waitFor("the task list", () -> row(main, "玩小游戏") != null);
            nextStarted(main);
            button(main, "玩小游戏").performClick();
            final Intent[] game = new Intent[1];
            Screens.waitFor("the game", () -> (game[0] = nextStarted(main)) != null);
            // The game task's button must start QxcH5Activity.
            assertEquals(QxcH5Activity.class.getName(), game[0].getComponent().getClassName());
            // the game's session made, the task pays
            claimAfterReturn(main, "玩小游戏", 100);

            // the banner's second page is the game, its third the recharge sheet
            Thread.sleep(600);
            // bannerPage turns the pager to page 1 and returns the child shown on screen, which is
            // tapped.
            bannerPage(main, 1).performClick();
            Screens.waitFor("the game", () -> (game[0] = nextStarted(main)) != null);
            assertEquals(QxcH5Activity.class.getName(), game[0].getComponent().getClassName());
            Thread.sleep(600);
            bannerPage(main, 2).performClick();
            // The recharge sheet is a dialog, not an activity, so the check goes through
            // ShadowDialog instead of nextStarted.
            Screens.waitFor("the recharge sheet", () -> ShadowDialog.getLatestDialog() instanceof DialogRechargeList);
            assertEquals("支付30元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bt_pay)).getText().toString());
        } finally {
            QxcConfig.serverUrl = gameServer;
            api.set(null, null);
        }
    }

    /** The task banner turned to the page, which is then the one on screen. */
    private static View bannerPage(Activity main, int page) {
        // The banner's first child is cast to ViewPager, so this relies on that being the banner's
        // layout.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // false skips the smooth scroll, so scrollX holds its final value after one idle of the
        // main looper.
        pager.setCurrentItem(page, false);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager lays pages side by side at multiples of its width and scrolls to the
            // current one, so the page shown is the child whose left equals scrollX: with 360 px
            // pages, a scrollX of 720 matches the child at left 720.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // No child at the scroll position means the pager never settled on a page.
        throw new AssertionError("no banner page " + page);
    }

    @Test
    public void loggedOutShowsTheLoginTipAndTasksAskForLogin() throws Exception {
        // There is no login call: the user is only marked logged out before the tab is built.
        UserInfoManager.getInstance(context).setLoginStatus(false);
        final Main2Activity main = openTaskTab();
        Screens.waitFor("the task list", () -> row(main, "绑定手机号") != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_task_login_tip).getVisibility());
        // Logged out, the push task shows "去完成", where the logged-in user of the first test saw
        // "领取".
        assertEquals("去完成", button(main, "开启消息推送").getText().toString());
        nextStarted(main);

        button(main, "开启消息推送").performClick();
        // Tapping a task while logged out starts LoginActivity instead of the task's own target.
        Intent login = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aServerThatCannotBeReachedShowsTheRetry() throws Exception {
        // The server is stopped before the main screen is built, so the first task load fails.
        server.stop();
        // The "tab" extra 2 opens the main screen on the tab whose status view is checked below,
        // without going through the tab bar.
        final Main2Activity main = Robolectric.buildActivity(Main2Activity.class, new Intent(context, Main2Activity.class).putExtra("tab", 2))
                .setup().get();
        final View status = main.findViewById(R.id.statusView_task);
        Screens.waitFor("the error", () -> status.getVisibility() == View.VISIBLE && Screens.texts(main).contains("任务加载失败，请重试"));
        // the server is back: the retry shows the tasks
        server = RechargeTestServer.start();
        // The retry button reloads the list; once rows show, the status view must be gone.
        main.findViewById(R.id.status_button).performClick();
        Screens.waitFor("the task list", () -> row(main, "绑定手机号") != null);
        assertEquals(View.GONE, status.getVisibility());
    }
}
