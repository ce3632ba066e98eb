/*
 * Drives the purchase flows for a locked chapter of a paid book. Each test gets a fresh
 * RechargeTestServer, a Main2Activity built from scratch and a logged-in user. A test starts a
 * purchase through UtilRecharge or LotOrderLauncher, takes the next screen, waits until the
 * server's data fills it, then checks its texts or acts on it. Failures reported to the observer
 * collect in fails. A success throws, because no test here may complete a payment.
 */
package com.tormedex.recharge.order;

import android.app.Activity;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dalreren.recharge.api.UtilRecharge;
import com.dalreren.recharge.bean.RechargeAction;
import com.ishugui.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.recharge.ui.RechargeActivity;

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
import java.util.function.BooleanSupplier;

import app.presenter.LotOrderLauncher;
import start.Screens;
import stubs.server.RechargeTestServer;
import stubs.server.ReplacementServer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Buying a locked chapter of a charged book (11000001, chapter 6): the order sheet from the
 * server, the batch sheet, a short balance sent to the top-up page, and leaving unbought.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    private ReplacementServer server;
    private Activity main;
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time and holds
     * only the current test's onFail maps.
     */
    private final List<HashMap<String, String>> fails = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped in tearDown, so no server state carries from one
        // test to the next.
        server = RechargeTestServer.start();
        main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Login comes after the main screen is built, with the server already running.
        RechargeTestServer.login(main, "orders-user");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for at most 15000 ms, advancing the main looper 20 ms and sleeping 20 ms each round;
     * on timeout it returns and the next assertion fails. An interrupt becomes an AssertionError,
     * so callers need no throws clause.
     */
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

    private HashMap<String, String> lockedChapter() {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", "11000001");
        // The chapter id is the book id followed by 0006: 11000001 + 0006 gives 110000010006, the
        // chapter 6 that the sheets name.
        params.put("chapterId", "110000010006");
        return params;
    }

    /**
     * Every call builds a new observer, but all of them report into the same fails list.
     */
    private RechargeObserver observer() {
        return new RechargeObserver(main, new Listener() {
            @Override
            public void onSuccess(int what, HashMap<String, String> map) {
                throw new AssertionError("nothing can be paid here");
            }

            @Override
            public void onFail(HashMap<String, String> map) {
                fails.add(map);
            }
        }, RechargeAction.PAY);
    }

    @Test
    public void anUnconfirmedChapterPurchaseOpensTheOrderSheet() throws Exception {
        // The PAY action's ordinal is passed as the request code; since this chapter's order is
        // not yet confirmed, the single order sheet opens.
        UtilRecharge.getDefault().execute(main, lockedChapter(), RechargeAction.PAY.ordinal(), observer());
        final Activity sheet = Screens.next(main);
        // Compared by simple name only, so the check does not depend on the sheet's package.
        assertEquals("SingleOrderNewActivity", sheet.getClass().getSimpleName());
        final TextView title = sheet.findViewById(R.id.tv_bookTitle);
        // The title is filled only once the order data arrives from the server, hence the wait on
        // its prefix.
        waitUntil(() -> title.getText().toString().startsWith("第6章"));

        assertTrue(title.getText().toString().startsWith("第6章"));
    }

    @Test
    public void theBatchSheetSendsAShortBalanceToTopUp() throws Exception {
        LotOrderLauncher.launch(main, observer(), lockedChapter());
        final Activity sheet = Screens.next(main);
        assertTrue(sheet instanceof LotOrderPageNewActivity);
        final GridView offers = sheet.findViewById(R.id.grid_lot_order);
        // The grid gets its adapter only after loading; the server offers three batch choices.
        waitUntil(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 3);

        assertEquals(3, offers.getAdapter().getCount());
        Button pay = sheet.findViewById(R.id.btn_pay);
        // The pay label names top-up plus purchase, because the user's balance is too short.
        assertEquals("充值并购买", pay.getText().toString());
        assertTrue(((TextView) sheet.findViewById(R.id.tv_startChapter)).getText().toString().startsWith("起始章节:第6章"));

        // With a short balance, pay opens the top-up page rather than buying.
        pay.performClick();
        assertTrue(Screens.next(sheet) instanceof RechargeActivity);
    }

    @Test
    public void leavingTheBatchSheetTellsTheObserverNothingWasBought() throws Exception {
        LotOrderLauncher.launch(main, observer(), lockedChapter());
        final Activity sheet = Screens.next(main);
        final GridView offers = sheet.findViewById(R.id.grid_lot_order);
        waitUntil(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 3);

        // Backing out without buying must report exactly one failure, with err_code 2, and finish
        // the sheet.
        sheet.onBackPressed();

        assertEquals(1, fails.size());
        assertEquals("2", fails.get(0).get("err_code"));
        assertTrue(sheet.isFinishing());
    }
}
