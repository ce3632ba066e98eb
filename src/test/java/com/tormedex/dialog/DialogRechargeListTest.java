package com.tormedex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.Main2Activity;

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

import stubs.server.RechargeTestServer;
import stubs.server.ReplacementServer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The activity recharge sheet opened from the main screen (as a banner or marketing item opens
 * it): the pay ways from the server, paying ends in the unpaid answer; direct pay skips the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogRechargeListTest {

    private ReplacementServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = RechargeTestServer.start();
        main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        RechargeTestServer.login(main, "sheet-user");
        ShadowDialog.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitUntil(BooleanSupplier done) {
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

    private static String latestToast() {
        // Robolectric keeps a toast's text in its shadow (Toast.setText does not reach the view).
        return ShadowToast.getLatestToast() == null ? null : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theSheetPaysWithTheChosenWayAndShowsItUnpaid() {
        DialogRechargeList.launch(main, "{\"actId\":\"7\",\"actType\":\"1\",\"money\":\"30\"}");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogRechargeList);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof DialogRechargeList);
        assertTrue(sheet.isShowing());
        Button pay = sheet.findViewById(R.id.bt_pay);
        assertEquals("支付30元", pay.getText().toString());

        // WeChat is the way chosen first; there is no WeChat here.
        pay.performClick();
        waitUntil(() -> "未安装微信，订单未支付".equals(latestToast()));
        assertEquals("未安装微信，订单未支付", latestToast());
    }

    @Test
    public void directPayGoesStraightToThePaymentWithoutTheSheet() {
        // As a marketing item opens it (launch waits a second between sheets).
        DialogRechargeList.create(main, DialogRechargeList.RechargeActParam.parseJson(
                "{\"actId\":\"7\",\"actType\":\"1\",\"money\":\"30\",\"isDirectToPay\":true,\"rechargeTypeId\":\"2\"}"));
        waitUntil(() -> "支付未完成，订单未支付".equals(latestToast()));

        assertEquals("支付未完成，订单未支付", latestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof DialogRechargeList)
                || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unreadableParametersOpenNothing() {
        assertNull(DialogRechargeList.create(main, null));
    }
}
