/*
 * Covers the daily free-book card screen with a RechargeTestServer started and a user logged in;
 * the server address is cleared after each test. Most tests go through openCards, which launches
 * the activity from a bare activity and waits until the card panel is visible and the add button
 * has been laid out. The tests then read the top card's title and work its buttons. The add and
 * skip buttons are pressed through tap, which sends real down and up events at the view's centre,
 * while the read button is clicked directly. Shelf state carries over between two openings in one
 * test, so a book added in the first opening offers continue reading in the second.
 */
package com.tormedex.activity.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.AppContext2;
import com.tormedex.activity.Main2Activity;
import com.tormedex.view.common.ShelfGridItemView;
import com.tormedex.view.cardslide.CardSlidePanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import start.Screens;
import stubs.server.RechargeTestServer;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daily free-book cards (FreeRecommendCardActivity) against the replacement server: the
 * server's books as a stack of cards; "add to shelf" puts the book on the shelf and shows the next
 * card, "not interested" skips, "try read" opens the reader, and a book already on the shelf
 * offers "continue reading".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FreeRecommendCardActivityTest {

    private ReplacementServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = RechargeTestServer.start();
        context = RuntimeEnvironment.getApplication();
        RechargeTestServer.login(context, "cards-user");
    }

    @After
    public void tearDown() {
        server.stop();
        // The property is cleared so the server address does not carry into later tests.
        System.clearProperty("server.base.url");
    }

    /** A tap as the screen gets it: down and up at the middle of the view. */
    private static void tap(Activity activity, View view) {
        // The centre is the view's window position plus half its size; for example, a 200 by 60
        // view at (40, 500) is tapped at (140, 530).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Events go through the activity, so every parent on the way, the card panel included,
        // handles them as it would a real touch.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event, at the same point.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The top card is the panel's last child.
     */
    private static String topBookName(Activity cards) {
        CardSlidePanel panel = cards.findViewById(R.id.image_slide_panel);
        View top = panel.getChildAt(panel.getChildCount() - 1);
        return ((TextView) top.findViewById(R.id.tvBookName)).getText().toString();
    }

    private Activity openCards() throws Exception {
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        FreeRecommendCardActivity.launch(shelf);
        final Activity cards = Screens.next(shelf);
        assertTrue(cards instanceof FreeRecommendCardActivity);
        // A width above zero means layout has run, so tap coordinates taken from the button are
        // valid.
        Screens.waitFor("the cards", () -> cards.findViewById(R.id.image_slide_panel).getVisibility() == View.VISIBLE
                && cards.findViewById(R.id.tvAddShelf).getWidth() > 0);
        return cards;
    }

    /** The shelf's "today must read" tile. */
    private static ShelfGridItemView todayTile(View view) {
        if (view instanceof ShelfGridItemView && ((ShelfGridItemView) view).getBookInfo().isActionButton) {
            return (ShelfGridItemView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ShelfGridItemView tile = todayTile(((ViewGroup) view).getChildAt(i));
            if (tile != null) {
                return tile;
            }
        }
        return null;
    }

    @Test
    public void theShelfsTodayTileOpensTheCards() throws Exception {
        final Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // The tile appears only once the marketing data has arrived, so the test polls for both.
        Screens.waitFor("today's tile", () -> AppContext2.getMarketingBean() != null && todayTile(main.getWindow().getDecorView()) != null);
        // marketing taps closer than 500 ms apart are dropped
        Thread.sleep(600);
        todayTile(main.getWindow().getDecorView()).coverView.performClick();
        assertTrue(Screens.next(main) instanceof FreeRecommendCardActivity);
    }

    @Test
    public void addToShelfPutsTheBookOnTheShelfAndShowsTheNextCard() throws Exception {
        final Activity cards = openCards();
        final String first = topBookName(cards);
        assertTrue(first.length() > 0);
        assertEquals("加入书架", ((TextView) cards.findViewById(R.id.tvAddShelf)).getText().toString());
        CardSlidePanel panel = cards.findViewById(R.id.image_slide_panel);

        // A real tap is used because the button sits inside the card panel.
        tap(cards, cards.findViewById(R.id.tvAddShelf));
        final TextView tips = cards.findViewById(R.id.tv_tips);
        Screens.waitFor("the shelf tip", () -> tips.getText().toString().endsWith("成功加入书架"));
        assertTrue(tips.getText().toString().startsWith("《"));
        // Show index 1 means the panel has moved on to the second card.
        Screens.waitFor("the next card", () -> panel.getShowIndex() == 1);
        assertNotEquals(first, topBookName(cards));

        // not interested: the card goes without a shelf entry
        final String second = topBookName(cards);
        tap(cards, cards.findViewById(R.id.tvNoInterest));
        // Skipping advances the panel in the same way as adding does.
        Screens.waitFor("the third card", () -> panel.getShowIndex() == 2);
        assertNotEquals(second, topBookName(cards));
    }

    @Test
    public void aBookTriedBeforeIsAddedAndSaysSo() throws Exception {
        final Activity cards = openCards();
        CardSlidePanel panel = cards.findViewById(R.id.image_slide_panel);
        // The top card is the panel's last child, as in topBookName.
        View top = panel.getChildAt(panel.getChildCount() - 1);
        // trying the book caches it without putting it on the shelf
        top.findViewById(R.id.tvRead).performClick();
        // Waits until the reader has been started. Trying a book leaves the add button unchanged.
        Screens.waitFor("the reader", () -> shadowOf(cards).getNextStartedActivity() != null);
        assertEquals("加入书架", ((TextView) cards.findViewById(R.id.tvAddShelf)).getText().toString());

        // Adding a book that was already tried shows the same success tip.
        tap(cards, cards.findViewById(R.id.tvAddShelf));
        final TextView tips = cards.findViewById(R.id.tv_tips);
        Screens.waitFor("the shelf tip", () -> tips.getText().toString().endsWith("成功加入书架"));
        // it is on the shelf: the same card now offers to go on reading
        Activity again = openCards();
        assertEquals("继续阅读", ((TextView) again.findViewById(R.id.tvAddShelf)).getText().toString());
    }

    @Test
    public void aBookOnTheShelfOffersContinueReadingAndTryReadOpensTheReader() throws Exception {
        final Activity cards = openCards();
        String first = topBookName(cards);
        tap(cards, cards.findViewById(R.id.tvAddShelf));
        final TextView tips = cards.findViewById(R.id.tv_tips);
        Screens.waitFor("the shelf tip", () -> tips.getText().toString().endsWith("成功加入书架"));

        // the same books again: the first is on the shelf now
        Activity again = openCards();
        // The server returns the books in the same order, so the book just added is on top again.
        assertEquals(first, topBookName(again));
        assertEquals("继续阅读", ((TextView) again.findViewById(R.id.tvAddShelf)).getText().toString());

        CardSlidePanel panel = again.findViewById(R.id.image_slide_panel);
        View top = panel.getChildAt(panel.getChildCount() - 1);
        top.findViewById(R.id.tvRead).performClick();
        // getNextStartedActivity removes the intent from the queue, so the array keeps the one
        // taken inside the lambda.
        final Intent[] reader = new Intent[1];
        Screens.waitFor("the reader", () -> (reader[0] = shadowOf(again).getNextStartedActivity()) != null);
        // Only the class name's ending is checked.
        assertTrue(reader[0].getComponent().getClassName().endsWith("ReaderActivity"));
    }
}
