/*
 * Drives the personal tab's coin-record and VIP pay-record screens under Robolectric against a
 * replacement server that is started before each test and stopped after it. Each test picks its
 * user by name through RechargeTestServer.login, or stays logged out, then opens a screen with
 * openFromPersonalTab. Because the list screens load asynchronously, each test waits for on-screen
 * text before asserting. The user state in UserInfoManager is shared by all tests, so setUp clears
 * it first. Canned answers registered on the server only change screens that are opened after
 * them.
 */
package com.tormedex.activity.free;

import android.app.Activity;
import android.content.Intent;

import com.ishugui.R;
import com.tormedex.activity.LoginActivity;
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

import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import start.Screens;
import stubs.server.RechargeTestServer;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The coin records and the VIP pay records from the personal tab, against the replacement server:
 * paged lists, their empty states, the last page, a guest sent to login and a server out of reach.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordScreensTest {

    /**
     * Kept in a field so tearDown can stop it and the VIP test can register a canned "vipRecord"
     * answer on it.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = RechargeTestServer.start();
        // Clearing the stored user makes every test start logged out; the guest case below relies
        // on this, and the other tests log in explicitly.
        UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the personal tab, taps the entry and returns the screen it starts. */
    private static Activity openFromPersonalTab(int entry) throws Exception {
        // The "tab" extra of 4 is what makes Main2Activity show the tab whose entry views are
        // clicked next; Screens.next then returns the activity that the click started.
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("tab", 4));
        main.findViewById(entry).performClick();
        return Screens.next(main);
    }

    private static String latestToast() {
        // Reads the text only when a toast exists and otherwise returns null, so
        // "...".equals(latestToast()) inside a wait is false rather than throwing.
        return ShadowToast.getLatestToast() == null ? null : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void coinRecordsListTheSignInGoldAndEndAtAnEmptyPage() throws Exception {
        RechargeTestServer.login(RuntimeEnvironment.getApplication(), "coin-user");
        // Claims a task reward through the API before the screen opens, so the first page is
        // expected to list the sign-in entry asserted below.
        ApiRepository.getInstance().getTaskGold("16", "");
        final Activity page = openFromPersonalTab(R.id.person_coin_record);
        assertTrue(page instanceof FreeVipCoinRecordActivity);
        Screens.waitUntil(() -> Screens.texts(page).contains("每日签到"));
        assertTrue(Screens.texts(page).contains("金币记录"));
        assertTrue(Screens.texts(page).contains("每日签到"));
        // its date once, then the time
        assertTrue(Screens.texts(page).stream().anyMatch(text -> text.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")));

        // Scrolling to the end asks for page 2, which the server answers empty.
        PullLoadMoreRecycleLayout list = page.findViewById(R.id.pullLoadMoreRecyclerView);
        // The load-more listener is a private field of PullLoadMoreRecycleLayout; reading it by
        // reflection and calling onLoadMore asks for the next page without simulating a scroll.
        Field listener = PullLoadMoreRecycleLayout.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((PullLoadMoreRecycleLayout.OnPullLoadMoreListener) listener.get(list)).onLoadMore();
        // The end of the list shows up only as a toast; page 1's rows must stay and the
        // empty-state text must not appear.
        Screens.waitUntil(() -> "没有更多了".equals(latestToast()));
        assertEquals("没有更多了", latestToast());
        assertTrue(Screens.texts(page).contains("每日签到"));
        assertFalse(Screens.texts(page).contains("暂无金币记录"));
    }

    @Test
    public void vipPayRecordsListThePurchasesAndEmptyListsShowTheirEmptyState() throws Exception {
        // This user has no records, so both record screens are expected to open in their empty
        // state.
        RechargeTestServer.login(RuntimeEnvironment.getApplication(), "new-user");
        final Activity coins = openFromPersonalTab(R.id.person_coin_record);
        Screens.waitUntil(() -> Screens.texts(coins).contains("暂无金币记录"));
        assertTrue(Screens.texts(coins).contains("暂无金币记录"));
        final Activity empty = openFromPersonalTab(R.id.person_vip_record);
        assertTrue(empty instanceof FreeVipPayRecordActivity);
        Screens.waitUntil(() -> Screens.texts(empty).contains("暂无开通记录"));
        assertTrue(Screens.texts(empty).contains("会员开通记录"));
        assertTrue(Screens.texts(empty).contains("暂无开通记录"));

        // Purchases are made only by paid orders, which the replacement server never has.
        Map<String, Object> record = new HashMap<>();
        // A single record built with the fields the pay-record rows show; each of its three values
        // is then expected on screen.
        record.put("memberStartTime", "2026-12-01");
        record.put("cost", "15元");
        record.put("vipOpenDes", "开通1个月会员");
        Map<String, Object> data = new HashMap<>();
        // The reply is wrapped as isExist 1 plus a records list holding the one record.
        data.put("isExist", 1);
        data.put("records", Collections.singletonList(record));
        // The answer applies only to requests made after this call, so the empty screen opened
        // above is unaffected and the screen is opened again.
        RechargeTestServer.answer(server, "vipRecord", data);
        final Activity records = openFromPersonalTab(R.id.person_vip_record);
        Screens.waitUntil(() -> Screens.texts(records).contains("开通1个月会员"));
        assertTrue(Screens.texts(records).containsAll(Arrays.asList("开通1个月会员", "2026-12-01", "15元")));
        assertFalse(Screens.texts(records).contains("暂无开通记录"));
    }

    @Test
    public void aGuestIsSentToLoginAndAServerOutOfReachShowsTheNetError() throws Exception {
        // No login happened, so the screen finishes itself and the activity it starts must be
        // LoginActivity.
        final Activity guest = openFromPersonalTab(R.id.person_vip_record);
        Screens.waitUntil(guest::isFinishing);
        assertTrue(guest.isFinishing());
        assertTrue(Screens.next(guest) instanceof LoginActivity);

        RechargeTestServer.login(RuntimeEnvironment.getApplication(), "offline-user");
        // Points the base URL at localhost port 1, where nothing is expected to listen, so the
        // coin-record request fails and the screen shows the network error with a retry button.
        System.setProperty("server.base.url", "http://localhost:1");
        final Activity offline = openFromPersonalTab(R.id.person_coin_record);
        Screens.waitUntil(() -> Screens.texts(offline).contains("刷新重试"));
        assertTrue(Screens.texts(offline).contains("网络连接失败，请检查网络后重试"));
        assertTrue(Screens.texts(offline).contains("刷新重试"));
    }
}
