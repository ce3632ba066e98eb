/*
 * Drives the coin top-up page against a RechargeTestServer that is started fresh for each test,
 * with a logged-in user whose balance is emptied beforehand. openTopUp launches the page from the
 * main screen and waits until the server's four amounts are listed. Each test then picks a pay way
 * by position, submits, and polls until a toast or the page's finishing shows the server's answer.
 * The back-press test reads a private field by reflection to know when the leave offer is ready.
 */
package com.tormedex.recharge.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.dialog.RechargeActDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.helper.UserInfoManager;
import start.Screens;
import stubs.server.RechargeTestServer;
import stubs.server.ReplacementServer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coin top-up from the main screen: amounts and pay ways come from the server, paying ends in the
 * server's "unpaid" answer shown to the user; only a paid answer (set by test code) closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    private ReplacementServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = RechargeTestServer.start();
        main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        RechargeTestServer.login(main, "top-up-user");
        // The user info outlives a test (a singleton): no balance yet.
        UserInfoManager.getInstance(main).setCurrentAmount("");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Package-private and static, so other tests in this package can share the same 15000 ms poll,
     * which advances the looper 20 ms and sleeps 20 ms per round.
     */
    static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Returns null when no toast has been shown yet, so the equality checks inside waitUntil stay
     * false until one appears.
     */
    static String latestToast() {
        // Robolectric keeps a toast's text in its shadow (Toast.setText does not reach the view).
        return ShadowToast.getLatestToast() == null ? null : ShadowToast.getTextOfLatestToast();
    }

    private Activity openTopUp() throws Exception {
        RechargeActivity.launch(main);
        // launch only records the start on main; Screens.next builds the started page.
        final Activity page = Screens.next(main);
        assertTrue(page instanceof RechargeActivity);
        final GridView money = page.findViewById(R.id.recharge_money_list);
        // Four amounts from the server; the page is returned once they are listed, or after the
        // 15000 ms limit, which the caller's checks then expose.
        waitUntil(() -> money.getAdapter() != null && money.getAdapter().getCount() == 4);
        return page;
    }

    @Test
    public void payingWithAlipayShowsTheUnpaidAnswer() throws Exception {
        Activity page = openTopUp();
        GridView money = page.findViewById(R.id.recharge_money_list);
        GridView ways = page.findViewById(R.id.recharge_type);
        // Pins the first amount and the second pay way by position, because the clicks below
        // choose pay ways only by index.
        assertEquals("6元", ((hw.sdk.net.bean.BeanRechargeMoney) money.getAdapter().getItem(0)).amount);
        assertEquals("支付宝", ((hw.sdk.net.bean.BeanRechargeWay) ways.getAdapter().getItem(1)).name);
        // the tip gives the rate of the server's amounts (600看点 for 6元)
        assertEquals("充值的看点可用于购买章节，1元=100看点", ((TextView) page.findViewById(R.id.tv_tip)).getText().toString());

        // Position 1 with id 1 selects the second pay way before submitting.
        ways.performItemClick(null, 1, 1);
        page.findViewById(R.id.tv_submit).performClick();
        // The server answers the order as unpaid; the page reports this in a toast and must stay
        // open.
        waitUntil(() -> "支付未完成，订单未支付".equals(latestToast()));

        assertEquals("支付未完成，订单未支付", latestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void payingWithWeChatSaysItIsNotInstalled() throws Exception {
        Activity page = openTopUp();
        GridView ways = page.findViewById(R.id.recharge_type);
        // Position 0 picks the first pay way; its app is absent here, which the page reports in a
        // toast while staying open.
        ways.performItemClick(null, 0, 0);
        page.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "未安装微信，订单未支付".equals(latestToast()));

        assertEquals("未安装微信，订单未支付", latestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void leavingThePageOffersTheRechargeActivityOnce() throws Exception {
        final Activity page = openTopUp();
        // the activity the server runs for the top-up page is loaded into its dialog
        final java.lang.reflect.Field dialog = RechargeActivity.class.getDeclaredField("mDialogWebView");
        dialog.setAccessible(true);
        // The lambda cannot throw the checked IllegalAccessException, so it is wrapped in an
        // AssertionError.
        waitUntil(() -> {
            try {
                return dialog.get(page) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The first back press with the offer ready shows the dialog instead of leaving.
        page.onBackPressed();
        ShadowLooper.idleMainLooper();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof RechargeActDialog);
        assertTrue(offer.isShowing());
        assertFalse(page.isFinishing());
        // The dialog's web view is the first child of its content frame.
        WebView web = (WebView) ((ViewGroup) offer.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/recharge_leave?actId=32"));

        // Once the offer is dismissed, a second back press leaves: the offer is shown only once.
        offer.dismiss();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPaidAnswerClosesThePageAndUpdatesTheBalance() throws Exception {
        // Switches this server to the paid answer before the page opens; since each test has its
        // own server, the other tests keep the unpaid answer.
        RechargeTestServer.answerPaid(server);
        final Activity page = openTopUp();
        GridView ways = page.findViewById(R.id.recharge_type);
        ways.performItemClick(null, 1, 1);
        page.findViewById(R.id.tv_submit).performClick();
        waitUntil(page::isFinishing);

        assertTrue(page.isFinishing());
        // setUp emptied the balance, so this value can only come from the paid answer.
        assertEquals("3300", UserInfoManager.getInstance(page).getCurrentAmount());
    }
}
