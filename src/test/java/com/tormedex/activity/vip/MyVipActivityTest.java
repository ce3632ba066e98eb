/*
 * Exercises the VIP centre started from Main2Activity, with a RechargeTestServer started per test
 * and a logged-in vip-user. Each test resets the dz.sp.is.vip flag to 0 and opens MyVipActivity,
 * waiting until its plan list shows a VipOpenItemView. The open button then goes through the
 * server: its unpaid answer leaves the flag at 0, and answerPaid makes the flag 1 and opens
 * VipOpenSuccessActivity. The last test has the server report auto-renewal so the title's cancel
 * entry appears, then clicks it.
 */
package com.tormedex.activity.vip;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.view.LanviVioCommonTitle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.helper.UserInfoManager;
import app.vip.view.VipOpenItemView;
import start.Screens;
import stubs.server.RechargeTestServer;
import stubs.server.ReplacementServer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The VIP centre from the main screen: plans from the server, opening VIP ends in the server's
 * unpaid answer; only a paid answer (set by test code) opens the success page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVipActivityTest {

    private ReplacementServer server;
    /**
     * The main screen started in setUp; it launches the VIP centre and supplies the context for
     * logging in.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = RechargeTestServer.start();
        main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        RechargeTestServer.login(main, "vip-user");
        // The user info outlives a test (a singleton): start as no VIP.
        UserInfoManager.getInstance(main).put("dz.sp.is.vip", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitUntil(BooleanSupplier done) {
        // The deadline is 15 seconds of wall time; each round runs 20 ms of main-looper work, then
        // sleeps 20 ms so other threads can post their results.
        long end = System.currentTimeMillis() + 15000;
        // On timeout the loop just ends, so it is the assertion after each wait that reports the
        // failure.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String latestToast() {
        // Robolectric keeps a toast's text in its shadow (Toast.setText does not reach the view).
        return ShadowToast.getLatestToast() == null ? null : ShadowToast.getTextOfLatestToast();
    }

    private Activity openVipCentre() throws Exception {
        MyVipActivity.launch(main);
        final Activity page = Screens.next(main);
        assertTrue(page instanceof MyVipActivity);
        final RecyclerView list = page.findViewById(R.id.recyclerView);
        // The adapter must be set, hold items and have a plan view laid out, since the tests look
        // the plan view up right after this.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && Screens.find(list, VipOpenItemView.class) != null);
        return page;
    }

    @Test
    public void openingVipShowsTheUnpaidAnswer() throws Exception {
        Activity page = openVipCentre();
        VipOpenItemView plan = Screens.find(page.findViewById(R.id.recyclerView), VipOpenItemView.class);
        assertNotNull(plan);
        assertTrue(Screens.texts(page).contains("1个月"));
        assertTrue(Screens.texts(page).contains("立即开通"));
        // A user who is not VIP sees no entry for cancelling renewal.
        assertFalse(Screens.texts(page).contains("取消自动续费"));

        plan.findViewById(R.id.tv_vip_open).performClick();
        waitUntil(() -> "支付未完成，订单未支付".equals(latestToast()));

        assertEquals("支付未完成，订单未支付", latestToast());
        // The unpaid answer must leave the stored VIP flag at 0.
        assertEquals(0, UserInfoManager.getInstance(page).getInt("dz.sp.is.vip"));
        Activity next = Screens.next(page);
        assertFalse(next instanceof VipOpenSuccessActivity);
        // the plan renews itself: the order keeps the flag
        java.util.Map<?, ?> order = (java.util.Map<?, ?>) RechargeTestServer.orders(server).get(0).get("args");
        assertEquals("1", order.get("is_vip_open_renew"));
        // and is a VIP order, not a coin one
        assertEquals("2", order.get("chongzhi_type"));
    }

    @Test
    public void onlyAPaidAnswerOpensTheSuccessPage() throws Exception {
        // The server is set to answer paid before the page opens, so the order made by the click
        // below gets that answer.
        RechargeTestServer.answerPaid(server);
        final Activity page = openVipCentre();
        Screens.find(page.findViewById(R.id.recyclerView), VipOpenItemView.class).findViewById(R.id.tv_vip_open).performClick();
        waitUntil(() -> UserInfoManager.getInstance(page).getInt("dz.sp.is.vip") == 1);

        assertEquals(1, UserInfoManager.getInstance(page).getInt("dz.sp.is.vip"));
        Activity success = Screens.next(page);
        assertTrue(success instanceof VipOpenSuccessActivity);
        // The validity range shown on the success page comes from the paid answer.
        assertTrue(Screens.texts(success).contains("会员有效期：2026-01-01 至 2099-01-01"));
    }

    @Test
    public void aSelfRenewingVipCanCancelItsRenewal() throws Exception {
        // only a paid order makes a VIP renew itself: the server is told to say so here
        RechargeTestServer.answer(server, "vipAutoRenew", java.util.Collections.singletonMap("isAuto", 1));
        Activity page = openVipCentre();
        // The cancel entry is the common title's right-hand text view, which stays hidden until
        // the renewal state arrives.
        TextView cancel = ((LanviVioCommonTitle) page.findViewById(R.id.commontitle)).getRightTextView();
        waitUntil(() -> cancel.getVisibility() == View.VISIBLE);
        assertEquals("取消自动续费", cancel.getText().toString());

        cancel.performClick();
        waitUntil(() -> "未开通自动续费".equals(latestToast()));
        assertEquals("未开通自动续费", latestToast());
        // After the server's answer, the toast says renewal is not on and the cancel entry is
        // hidden.
        assertEquals(View.GONE, cancel.getVisibility());
    }
}
