/*
 * Tests the spending-record screens reached from Main2Activity's personal tab, using a
 * RechargeTestServer that is started and logged in for each test. Before a screen asks for data,
 * the test sets the server's answer for each endpoint name ("consumeChapters" for the record list,
 * "consumeDetail" for a record's lines). openVipSpending walks the first two levels and returns
 * the record list; the tests then check its rows, the third level, the error and empty states, and
 * paging. Paging is driven by reading PullLoadMoreRecycleLayout's private listener and hasMore
 * fields through reflection and calling onLoadMore directly.
 */
package com.tormedex.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ishugui.R;
import com.tormedex.activity.ExpensesRecordActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.view.PullLoadMoreRecycleLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import start.Screens;
import stubs.server.RechargeTestServer;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The spending records' three levels from the personal tab: the spending page's kinds, the records
 * of one kind (paged) and the lines of one record. Spending needs paid orders, which the
 * replacement server never has, so the records come from test answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsumeRecordsTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = RechargeTestServer.start();
        RechargeTestServer.login(RuntimeEnvironment.getApplication(), "consume-user");
    }

    @After
    public void tearDown() {
        // Stops the server after each test.
        server.stop();
    }

    /**
     * Builds an answer body: a map whose "list" holds one row of id, name, consumeSum and time. A
     * null name gives an empty list instead, which the tests use for empty kinds and empty later
     * pages.
     */
    private static Map<String, Object> list(String name, String sum, String time, String id) {
        Map<String, Object> row = new HashMap<>();
        row.put("id", id);
        row.put("name", name);
        row.put("consumeSum", sum);
        row.put("time", time);
        Map<String, Object> data = new HashMap<>();
        data.put("list", name == null ? Collections.emptyList() : Collections.singletonList(row));
        return data;
    }

    /** Personal tab, "消费记录", then the VIP kind: the second level. */
    private static Activity openVipSpending() throws Exception {
        // Tab extra 4 opens the personal tab. Each click that starts a screen is followed by
        // Screens.next, which returns the started activity.
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("tab", 4));
        main.findViewById(R.id.person_records).performClick();
        Activity records = Screens.next(main);
        assertTrue(records instanceof ExpensesRecordActivity);
        // The first level lists both kinds before VIP is chosen.
        assertTrue(Screens.texts(records).containsAll(Arrays.asList("礼物消费", "会员消费")));
        records.findViewById(R.id.vip).performClick();
        Activity second = Screens.next(records);
        assertTrue(second instanceof ConsumeSecondActivity);
        return second;
    }

    @Test
    public void aRecordOfOneKindOpensItsLines() throws Exception {
        // Answers are set before the screens open, because each level requests its data as soon as
        // it starts.
        RechargeTestServer.answer(server, "consumeChapters", list("会员月卡", "-30看点", "2026-12-01", "r1"));
        // The line's id is empty because this level is not opened any further.
        RechargeTestServer.answer(server, "consumeDetail", list("第1章 开端", "-10看点", "2026-12-01 10:00", ""));
        final Activity second = openVipSpending();
        Screens.waitUntil(() -> Screens.texts(second).contains("会员月卡"));
        assertTrue(Screens.texts(second).containsAll(Arrays.asList("会员消费", "会员月卡", "-30看点")));

        RecyclerView rows = ((PullLoadMoreRecycleLayout) second.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        // The single record is the list's first child.
        rows.getChildAt(0).performClick();
        final Activity third = Screens.next(second);
        assertTrue(third instanceof ConsumeThirdActivity);
        Screens.waitUntil(() -> Screens.texts(third).contains("第1章 开端"));
        assertTrue(Screens.texts(third).containsAll(Arrays.asList("会员月卡", "第1章 开端", "-10看点")));
    }

    @Test
    public void aFailedAnswerShowsTheNetErrorAndTheRetryAnEmptyKindItsEmptyState() throws Exception {
        // The test expects a null answer for this endpoint to end in the network-error text and
        // the retry button.
        RechargeTestServer.answer(server, "consumeChapters", null);
        final Activity second = openVipSpending();
        Screens.waitUntil(() -> Screens.texts(second).contains("刷新重试"));
        assertTrue(Screens.texts(second).contains("网络连接失败，请检查网络后重试"));

        // The answer is replaced before the retry tap, so the reload receives an empty list and
        // shows the empty state.
        RechargeTestServer.answer(server, "consumeChapters", list(null, null, null, null));
        second.findViewById(R.id.status_button).performClick();
        Screens.waitUntil(() -> Screens.texts(second).contains("暂无消费记录"));
        assertTrue(Screens.texts(second).contains("暂无消费记录"));
    }

    @Test
    public void anEmptyLaterPageEndsTheListAndKeepsItsRows() throws Exception {
        RechargeTestServer.answer(server, "consumeChapters", list("会员月卡", "-30看点", "2026-12-01", "r1"));
        final Activity second = openVipSpending();
        Screens.waitUntil(() -> Screens.texts(second).contains("会员月卡"));

        // Only the later page is empty; the first page's row must stay on screen.
        RechargeTestServer.answer(server, "consumeChapters", list(null, null, null, null));
        PullLoadMoreRecycleLayout list = second.findViewById(R.id.pullLoadMoreRecyclerView);
        // The listener is private, so reflection reaches it to trigger a page load without
        // scrolling.
        Field listener = PullLoadMoreRecycleLayout.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((PullLoadMoreRecycleLayout.OnPullLoadMoreListener) listener.get(list)).onLoadMore();
        // The toast is shown after the asynchronous load, so the test polls for it.
        Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(second).contains("会员月卡"));
        // hasMore must be false after the empty page, marking the list as ended.
        Field hasMore = PullLoadMoreRecycleLayout.class.getDeclaredField("hasMore");
        hasMore.setAccessible(true);
        assertFalse((Boolean) hasMore.get(list));
    }

    @Test
    public void aLaterPageThatCannotBeFetchedSaysSo() throws Exception {
        RechargeTestServer.answer(server, "consumeChapters", list("会员月卡", "-30看点", "2026-12-01", "r1"));
        final Activity second = openVipSpending();
        Screens.waitUntil(() -> Screens.texts(second).contains("会员月卡"));

        // Points later requests at port 1 on localhost, where the test expects the connection to
        // fail.
        System.setProperty("server.base.url", "http://localhost:1");
        PullLoadMoreRecycleLayout list = second.findViewById(R.id.pullLoadMoreRecyclerView);
        Field listener = PullLoadMoreRecycleLayout.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((PullLoadMoreRecycleLayout.OnPullLoadMoreListener) listener.get(list)).onLoadMore();
        Screens.waitFor("the failure message", () -> ShadowToast.getLatestToast() != null);
        assertEquals("数据请求失败", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(second).contains("会员月卡"));
    }
}
