/*
 * Tests the info flow screen in Robolectric against a stub server started per test. openInfoFlow
 * launches FreeTaskInfoFlowActivity from a bare Activity and waits until firstArticle finds an
 * InfoFlowView among the list's laid-out children. Each test logs a named user in, or marks the
 * user logged out, before opening the screen. The tests then drive the type tabs in linerTopView,
 * paging, an article's detail page and share, and the gold-coin tips page. title reads an article
 * row's title, and comparing titles is how the tests tell articles apart.
 */
package com.tormedex.templet.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.free.FreeGoldCoinTipsActivity;
import com.tormedex.activity.free.FreeInfoFlowDetailActivity;
import com.tormedex.activity.free.task.FreeTaskInfoFlowActivity;
import com.tormedex.view.PullLoadMoreRecycleLayout;
import com.tormedex.view.store.InfoFlowView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.helper.UserInfoManager;
import start.Screens;
import stubs.server.RechargeTestServer;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The info flow against the replacement server: FreeTaskInfoFlowActivity with its type tabs and
 * article list (TaskChannelInfoFlowFragment), an article (FreeInfoFlowDetailActivity) with its
 * WeChat share, the login an article needs, and the gold-coin FAQ behind the tip icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp-mdpi")
public class InfoFlowTest {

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
        // Clears the address property so the next test cannot see this server's address.
        System.clearProperty("server.base.url");
    }

    private static InfoFlowView firstArticle(Activity activity) {
        PullLoadMoreRecycleLayout layout = activity.findViewById(R.id.pullLoadMoreRecyclerView);
        RecyclerView list = layout.getRecyclerView();
        // Only attached children count, so null means no article row is laid out yet.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof InfoFlowView) {
                return (InfoFlowView) list.getChildAt(i);
            }
        }
        return null;
    }

    private static String title(InfoFlowView article) {
        return ((TextView) article.findViewById(R.id.tv_info_flow_title)).getText().toString();
    }

    private Activity openInfoFlow() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FreeTaskInfoFlowActivity.launch(from);
        final Activity flow = Screens.next(from);
        assertTrue(flow instanceof FreeTaskInfoFlowActivity);
        Screens.waitFor("the articles", () -> firstArticle(flow) != null);
        return flow;
    }

    @Test
    public void showsTheTypesAndArticlesAndATabLoadsItsOwn() throws Exception {
        RechargeTestServer.login(context, "info-flow-user");
        final Activity flow = openInfoFlow();
        assertTrue(Screens.texts(flow).containsAll(java.util.Arrays.asList("推荐", "男生", "女生")));
        assertTrue(title(firstArticle(flow)).startsWith("好书推荐｜《"));
        // The first type tab starts selected.
        assertTrue(((ViewGroup) flow.findViewById(R.id.linerTopView)).getChildAt(0).isSelected());

        // The first title under the default tab is kept to tell the girls' list apart from it.
        final String all = title(firstArticle(flow));
        View girls = ((ViewGroup) flow.findViewById(R.id.linerTopView)).getChildAt(2);
        girls.performClick();
        // Selection changes at once on the click; the list itself reloads asynchronously.
        assertTrue(girls.isSelected());
        // Done once the first article title differs from the default tab's; an identical first
        // title keeps the wait going.
        Screens.waitFor("the girls' articles", () -> firstArticle(flow) != null && !all.equals(title(firstArticle(flow))));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void scrolledToTheEndTheNextPageBringsOtherArticles() throws Exception {
        // The short 640dp screen set on this method replaces the class's 1600dp, so the list has
        // to scroll to reach its end.
        RechargeTestServer.login(context, "paging-reader");
        final RecyclerView list = ((PullLoadMoreRecycleLayout) openInfoFlow().findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        // Keyed by adapter position, so a row seen on several passes is stored once while
        // positions from both pages gather as the list scrolls.
        final java.util.Map<Integer, String> rows = new java.util.TreeMap<>();
        Screens.waitFor("the second page at the end", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i) instanceof InfoFlowView) {
                    rows.put(list.getChildAdapterPosition(list.getChildAt(i)), title((InfoFlowView) list.getChildAt(i)));
                }
            }
            // Each pass records the laid-out rows, then scrolls 200 px further down for the next
            // pass.
            list.scrollBy(0, 200);
            // Stops once more than 10 positions have been seen and the list cannot scroll further
            // down.
            return rows.size() > 10 && !list.canScrollVertically(1);
        });
        // No title may repeat across positions: if 20 positions were seen but page two repeated
        // page one's ten titles, the set would hold 10 and the check would fail.
        assertEquals(rows.size(), new java.util.HashSet<>(rows.values()).size());
    }

    @Test
    public void anArticleOpensWithItsPageAndShares() throws Exception {
        RechargeTestServer.login(context, "article-reader");
        Activity flow = openInfoFlow();
        InfoFlowView article = firstArticle(flow);
        String articleTitle = title(article);
        article.performClick();
        // Read at once, so the tap must start the detail page synchronously.
        Intent intent = shadowOf(flow).getNextStartedActivity();
        assertEquals(FreeInfoFlowDetailActivity.class.getName(), intent.getComponent().getClassName());

        final Activity detail = Screens.start(intent);
        final WebView web = detail.findViewById(R.id.mWebView);
        // The WebView's URL is set asynchronously; the last one loaded must point to an
        // /h5/article_ page.
        Screens.waitFor("the article page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/h5/article_"));
        // The detail page shows the same title as the tapped row.
        assertTrue(Screens.texts(detail).contains(articleTitle));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rlShare).getVisibility());

        detail.findViewById(R.id.llWxCircle).performClick();
        Screens.waitFor("the share result", () -> "分享失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void loggedOutAnArticleAsksForLoginAndTheTipOpensTheFaq() throws Exception {
        // The user is marked logged out without any login call.
        UserInfoManager.getInstance(context).setLoginStatus(false);
        Activity flow = openInfoFlow();
        firstArticle(flow).performClick();
        Intent login = shadowOf(flow).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries the tapped article's id in "articleId", which must be
        // non-empty.
        assertTrue(login.getStringExtra("articleId").length() > 0);

        flow.findViewById(R.id.tvTips).performClick();
        Intent faq = shadowOf(flow).getNextStartedActivity();
        assertEquals(FreeGoldCoinTipsActivity.class.getName(), faq.getComponent().getClassName());
        Activity tips = Screens.start(faq);
        assertTrue(Screens.texts(tips).contains("金币是什么？"));
        android.widget.ExpandableListView questions = tips.findViewById(R.id.expandListView);
        questions.expandGroup(0);
        // Idling 100 ms of looper time lets the expanded group's child rows be laid out before the
        // texts are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(Screens.texts(tips).contains("金币是完成福利中心任务得到的奖励，可以兑换阅读券或提现。"));
    }
}
