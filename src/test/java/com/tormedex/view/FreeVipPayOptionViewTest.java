/*
 * Exercises FreeVipPayOptionView in Robolectric, hosted in a VipPrivilegeActivity with a stub
 * server and a logged-in user. loadOffer builds a FreeVipPayPresenter around an inline
 * FreeVipPayView. That view hands the loaded offer to panel.bindData together with the presenter,
 * and records a refreshData call in refreshed. The tests then pick Alipay, tap the first plan, and
 * read the result from the latest toast and that flag. The last test reaches the same plans
 * through the personal tab's VIP entry.
 */
package com.tormedex.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalreren.recharge.netbean.FreeVipPayInfoBean;
import com.download.BaseActivity;
import com.ishugui.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.free.FreeVipDetailOrOpenActivity;
import com.tormedex.activity.vip.VipPrivilegeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.recharge.FreeVipPayPresenter;
import app.vip.FreeVipPayView;
import start.Screens;
import stubs.server.RechargeTestServer;
import stubs.server.ReplacementServer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The free-VIP pay panel as the VIP detail page uses it (FreeVipPayPresenter loads the offer from
 * the server, the panel pays through app.recharge.RechargePresenter): paying ends unpaid; only a
 * paid answer (set by test code) tells the paying page.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeVipPayOptionViewTest {

    private ReplacementServer server;
    private BaseActivity host;
    private FreeVipPayOptionView panel;
    /**
     * Set only by refreshData; JUnit builds a new test instance per method, so it starts false in
     * each test.
     */
    private boolean refreshed;

    @Before
    public void setUp() throws Exception {
        server = RechargeTestServer.start();
        host = Robolectric.buildActivity(VipPrivilegeActivity.class).setup().get();
        RechargeTestServer.login(host, "free-vip-user");
        // The panel is created on the host and added to its content view so its rows are laid out.
        panel = new FreeVipPayOptionView(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(panel);
    }

    @After
    public void tearDown() {
        // The panel's event bus registration is undone before the server stops.
        panel.unregisterEventBus();
        server.stop();
    }

    private static void waitUntil(BooleanSupplier done) {
        // Gives up after 15 s without failing; the tests check the outcome themselves afterwards.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass advances the main looper by 20 ms and sleeps 20 ms of real time, so both
            // posted main-thread work and real background threads make progress.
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

    /** The detail page's part: its presenter loads the offer and the panel binds it. */
    private void loadOffer() {
        // A one-element array lets the anonymous view reach the presenter it is passed to, which
        // is not yet assigned when the view is built.
        final FreeVipPayPresenter[] presenter = new FreeVipPayPresenter[1];
        presenter[0] = new FreeVipPayPresenter(new FreeVipPayView() {
            @Override
            public void bindPayChannelData(FreeVipPayInfoBean bean) {
                // The offer is bound together with the presenter that loaded it.
                panel.bindData(bean, presenter[0]);
            }

            @Override
            public void refreshData() {
                // The only callback that records anything; the others are left empty.
                refreshed = true;
            }

            @Override
            public void requestStart() {
            }

            @Override
            public void showErrorView() {
            }

            @Override
            public void showEmptyView() {
            }

            @Override
            public void showView() {
            }

            @Override
            public BaseActivity getActivity() {
                return host;
            }

            @Override
            public android.content.Context getContext() {
                return host;
            }

            @Override
            public void showDialogByType(int type) {
            }

            @Override
            public void dissMissDialog() {
            }

            @Override
            public void showMessage(String message) {
            }

            @Override
            public void showMessage(int resId) {
            }

            @Override
            public String getTagName() {
                return "FreeVipDetailOrOpenActivity";
            }
        });
        presenter[0].loadPayInfo();
        final ViewGroup rows = panel.findViewById(R.id.llBottom);
        // The offer counts as bound once llBottom holds three plan rows.
        waitUntil(() -> rows.getChildCount() == 3);
        assertEquals(3, rows.getChildCount());
    }

    private void payFirstOptionWithAlipay() {
        // Alipay is chosen before the plan button is tapped, so the payment starts with that
        // channel selected.
        panel.findViewById(R.id.llZfb).performClick();
        ViewGroup rows = panel.findViewById(R.id.llBottom);
        rows.getChildAt(0).findViewById(R.id.tv_pay_option_button).performClick();
    }

    @Test
    public void payingForVipEndsUnpaid() {
        loadOffer();
        // The first plan's title contains "1个月".
        assertTrue(((TextView) ((ViewGroup) panel.findViewById(R.id.llBottom)).getChildAt(0)
                .findViewById(R.id.tv_pay_option_title)).getText().toString().contains("1个月"));

        payFirstOptionWithAlipay();
        waitUntil(() -> "支付未完成，订单未支付".equals(latestToast()));

        assertEquals("支付未完成，订单未支付", latestToast());
        // An unpaid end must not refresh the paying page.
        assertFalse(refreshed);
    }

    @Test
    public void aPaidAnswerTellsThePayingPage() throws Exception {
        // Set before the offer loads, so the server answers this test's payment as paid.
        RechargeTestServer.answerPaid(server);
        loadOffer();
        payFirstOptionWithAlipay();
        waitUntil(() -> refreshed);

        assertTrue(refreshed);
        assertEquals("开通成功", latestToast());
    }

    @Test
    public void theFreeVipPageOfThePersonalTabShowsItsPlansOnScreen() throws Exception {
        // The "tab" extra 4 opens the main screen on the tab holding person_vip.
        Activity main = Screens.start(new Intent(host, Main2Activity.class).putExtra("tab", 4));
        main.findViewById(R.id.person_vip).performClick();
        final Activity page = Screens.next(main);
        assertTrue(page instanceof FreeVipDetailOrOpenActivity);
        final ViewGroup rows = page.findViewById(R.id.llBottom);
        waitUntil(() -> rows.getChildCount() == 3);
        View firstPlan = rows.getChildAt(0);
        // getGlobalVisibleRect returns true only when part of the view lies within the visible
        // window, so the plan and the Alipay choice must be on screen, not just present.
        assertTrue(firstPlan.getGlobalVisibleRect(new Rect()));
        assertTrue(page.findViewById(R.id.llZfb).getGlobalVisibleRect(new Rect()));

        page.findViewById(R.id.llZfb).performClick();
        firstPlan.findViewById(R.id.tv_pay_option_button).performClick();
        waitUntil(() -> "支付未完成，订单未支付".equals(latestToast()));
        assertEquals("支付未完成，订单未支付", latestToast());
    }
}
