/*
 * Drives UtilRecharge.execute with a RechargeObserver whose listener appends each success or
 * failure map to one of two lists. A replacement server is started and logged in before each test
 * and stopped after it. pay builds the request parameters and starts the engine, then
 * waitForResult pumps the main looper until a first result arrives and for a further window. That
 * extra window lets the single-result assertions also catch a late duplicate. Each test then
 * checks that exactly one list holds one map, and reads its codes, order number and the messages
 * RechargeMsgUtils derives from it.
 */
package com.dalreren.recharge.api;

import android.app.Activity;

import com.dalreren.recharge.bean.RechargeAction;
import com.dalreren.recharge.bean.RechargeMsgResult;
import com.dalreren.recharge.netbean.OrdersResultBean;
import com.dalreren.recharge.utils.RechargeMsgUtils;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.helper.UserInfoManager;
import stubs.server.RechargeTestServer;
import stubs.server.ReplacementServer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The pay engine against the replacement server: each channel ends in one result, and only the
 * server's notify answer can make it paid.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilRechargeTest {

    private ReplacementServer server;
    private Activity activity;
    /**
     * Filled by listener callbacks run on the main looper and read by the test thread after
     * waitForResult; JUnit builds a new instance per test, so both lists start empty.
     */
    private final List<HashMap<String, String>> fails = new ArrayList<>();
    private final List<HashMap<String, String>> successes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = RechargeTestServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The login gives order requests a token; theServerRefusesAnOrderWithoutALogin clears that
        // token again to get a refusal.
        RechargeTestServer.login(activity, "pay-engine-user");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void pay(String way, RechargeAction action) {
        HashMap<String, String> params = new HashMap<>();
        // With a null way no channel keys are sent; the coin-payment test passes null and expects
        // channel code "0" back in its failure map.
        if (way != null) {
            params.put("recharge_way", way);
            params.put("recharge_channel_id", way);
        }
        // Amount, confirm value, top-up type and pay mode are the same for every test; only the
        // way and the action vary.
        params.put("recharge_amount", "2");
        params.put("confirm_pay", "2");
        params.put(RechargeMsgResult.RECHARGE_CHONGZHI_TYPE, "1");
        params.put(RechargeMsgResult.RECHARGE_ZHIFU_MOSHI, "01");
        RechargeObserver observer = new RechargeObserver(activity, new Listener() {
            @Override
            public void onSuccess(int what, HashMap<String, String> map) {
                successes.add(map);
            }

            @Override
            public void onFail(HashMap<String, String> map) {
                fails.add(map);
            }
        }, action);
        // The action's ordinal goes in as the request code, while the observer holds the action
        // itself.
        UtilRecharge.getDefault().execute(activity, params, action.ordinal(), observer);
        waitForResult();
    }

    private void waitForResult() {
        // Waits at most 15000 ms in 20 ms looper steps and stops early once either list has an
        // entry.
        long end = System.currentTimeMillis() + 15000;
        while (fails.isEmpty() && successes.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            sleep(20);
        }
        // Long enough for a second (wrong) result to arrive.
        for (int i = 0; i < 25; i++) {
            // 25 rounds of idling 20 ms and sleeping 20 ms add roughly a second, during which any
            // second callback would still be collected.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            sleep(20);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of silently cutting the wait short.
            throw new AssertionError(e);
        }
    }

    @Test
    public void alipayEndsUnpaidBecauseTheServerSaysSo() {
        pay("2", RechargeAction.RECHARGE);
        assertTrue(successes.isEmpty());
        // Exactly one failure and no success; the channel code in the map matches the way "2"
        // passed to pay.
        assertEquals(1, fails.size());
        HashMap<String, String> map = fails.get(0);
        assertEquals("32", map.get("err_code"));
        assertEquals("2", map.get("recharge_pay_channel_code"));
        // A non-empty order number shows an order was created before the payment ended unpaid.
        assertFalse(map.get("recharge_order_num").isEmpty());
        assertEquals("支付未完成，订单未支付", RechargeMsgUtils.getRechargeMsg(map));
        // The message and the fail type are both derived by RechargeMsgUtils from the same failure
        // map.
        assertEquals("3", RechargeMsgUtils.getRechargeFailType(map));
    }

    @Test
    public void weChatNotInstalledGivesOneFailureOnly() {
        pay("1", RechargeAction.RECHARGE);
        assertTrue(successes.isEmpty());
        assertEquals(1, fails.size());
        assertEquals("31", fails.get(0).get("err_code"));
        assertEquals("未安装微信，订单未支付", RechargeMsgUtils.getRechargeMsg(fails.get(0)));
    }

    @Test
    public void coinPaymentGoesThroughTheServerAndStaysUnpaid() {
        pay(null, RechargeAction.PAY);
        assertTrue(successes.isEmpty());
        assertEquals(1, fails.size());
        assertEquals("0", fails.get(0).get("recharge_pay_channel_code"));
        assertEquals("32", fails.get(0).get("err_code"));
        // recharge_action carries the action's actionCode(), not the ordinal that pay passed as
        // the request code.
        assertEquals(String.valueOf(RechargeAction.PAY.actionCode()), fails.get(0).get("recharge_action"));
    }

    @Test
    public void theServerRefusesAnOrderWithoutALogin() {
        // Clearing the token after setUp's login makes the order request go out without one; the
        // failure then has err_code 20 and no order number at all.
        UserInfoManager.getInstance(activity).setToken("");
        pay("2", RechargeAction.RECHARGE);
        assertTrue(successes.isEmpty());
        assertEquals(1, fails.size());
        assertEquals("20", fails.get(0).get("err_code"));
        assertEquals(null, fails.get(0).get("recharge_order_num"));
        assertEquals("下单失败，请稍后重试", RechargeMsgUtils.getRechargeMsg(fails.get(0)));
    }

    @Test
    public void onlyAPaidNotifyAnswerMakesItPaid() throws Exception {
        // Test code only: the server is told to answer "paid".
        RechargeTestServer.answerPaid(server);
        // With the server set to answer paid, the single result is a success with err_code "0".
        pay("2", RechargeAction.RECHARGE);
        assertTrue(fails.isEmpty());
        assertEquals(1, successes.size());
        HashMap<String, String> map = successes.get(0);
        assertEquals("0", map.get("err_code"));
        // The success map carries the server's JSON answer as a string, which parses into an
        // OrdersResultBean holding the current amount.
        OrdersResultBean result = new OrdersResultBean().parseJSON(new JSONObject(map.get("result_result_json")));
        assertEquals("3300", result.currentAmount);
    }
}
