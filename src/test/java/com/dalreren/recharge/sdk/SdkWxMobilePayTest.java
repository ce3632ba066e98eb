/*
 * Tests SdkWxMobilePay's order query against the replacement server, with the static
 * WXPayEntryActivity.lastErrCode standing for the code left by the last payment callback. query
 * builds a payment whose listener collects each result bean, starts the order query and pumps the
 * main looper for up to 15 s until a result arrives. The test sets the static code once, queries
 * twice and expects different error types, so the first query has to consume the stored code.
 */
package com.dalreren.recharge.sdk;

import android.app.Activity;

import com.dalreren.recharge.netbean.PublicResBean;
import com.lormetor.zmfxsdq.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.RechargeTestServer;
import stubs.server.ReplacementServer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * Back from WeChat, only the last callback's cancel counts: a cancel left from an earlier payment
 * does not turn a later one into a cancel; that one is settled by the server's (unpaid) answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkWxMobilePayTest {

    private ReplacementServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = RechargeTestServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RechargeTestServer.login(activity, "wx-user");
    }

    @After
    public void tearDown() {
        // The static field outlives the test, so it is reset here; otherwise a later test would
        // start with the cancel code still set.
        WXPayEntryActivity.lastErrCode = 0;
        server.stop();
    }

    private List<PublicResBean> query() {
        final List<PublicResBean> results = new ArrayList<>();
        SdkWxMobilePay pay = new SdkWxMobilePay(activity, "1", new SdkPayInnerListener() {
            @Override
            public boolean onRechargeResult(PublicResBean bean) {
                results.add(bean);
                return true;
            }
        });
        // The query answers asynchronously through main-looper callbacks, so the loop below idles
        // the looper until the list is filled or 15000 ms pass.
        pay.orderQueryStart();
        long end = System.currentTimeMillis() + 15000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return results;
    }

    @Test
    public void aStaleCancelIsNotReused() {
        // The code is set before the first query only; the second query runs with whatever the
        // first one left behind.
        WXPayEntryActivity.lastErrCode = -2;
        List<PublicResBean> first = query();
        assertEquals(1, first.size());
        assertEquals(2, first.get(0).errorType);

        List<PublicResBean> second = query();
        assertEquals(1, second.size());
        // The second query reports 32 instead of 2, which shows the stored cancel code was not
        // read a second time.
        assertEquals(32, second.get(0).errorType);
    }
}
