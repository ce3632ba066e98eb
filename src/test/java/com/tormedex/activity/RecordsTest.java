/*
 * Runs the coupon and spending-record screens against RechargeTestServer after logging in a user
 * from Main2Activity. Each test launches a screen, waits up to 15 seconds for an expected text
 * while idling the main looper, then checks the list or its empty state. The server is started
 * before and stopped after every test.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.view.View;

import com.ishugui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import start.Screens;
import stubs.server.RechargeTestServer;
import stubs.server.ReplacementServer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The paged records against the replacement server: a new user's coupons hold the welcome coupon;
 * one who has bought nothing sees the spending list's empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    private ReplacementServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = RechargeTestServer.start();
        main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        RechargeTestServer.login(main, "records-user");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls every 20 ms until done holds or 15 seconds pass, running up to 20 ms of main-looper
     * work each round so network results reach the UI. On timeout it returns and lets the next
     * assertion fail.
     */
    private static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt during the wait becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void aNewUsersCouponListShowsTheWelcomeCoupon() throws Exception {
        // The server gives each new user a welcome coupon (Accounts.findOrCreate).
        CouponListsActivity.launch(main);
        final Activity page = Screens.next(main);
        assertTrue(page instanceof CouponListsActivity);
        // Waiting on the coupon name covers the asynchronous load; after it, the empty-list text
        // must be absent and the list visible.
        waitUntil(() -> Screens.texts(page).contains("新人礼券"));

        assertTrue(Screens.texts(page).contains("新人礼券"));
        assertFalse(Screens.texts(page).contains("暂无代金券"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.pullLoadMoreRecyclerView).getVisibility());
        assertEquals("CouponListsActivity", ((CouponListsActivity) page).getTagName());
    }

    @Test
    public void spendingWithoutPurchasesShowsTheEmptyState() throws Exception {
        ExpensesRecordActivity.launch(main);
        final Activity page = Screens.next(main);
        assertTrue(page instanceof ExpensesRecordActivity);
        // The empty-state text appears only once the empty answer has been handled, so its
        // presence marks the load as finished.
        waitUntil(() -> Screens.texts(page).contains("暂无消费记录"));

        assertTrue(Screens.texts(page).contains("消费记录"));
        assertTrue(Screens.texts(page).contains("暂无消费记录"));
    }
}
