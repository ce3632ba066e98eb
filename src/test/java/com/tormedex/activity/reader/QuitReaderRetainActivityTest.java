/*
 * Leaving the reader of a book opened from the shelf is expected to start QuitReaderRetainActivity
 * when little has been read. On that screen a book row opens the reader, and the last, "more" row
 * finishes the screen and starts Main2Activity on tab 1. setUp empties the shelf and downloads the
 * catalogue of book 11000002, and openFromShelf then expects STORE_BOOK's tile on the shelf.
 * openFromShelf and leaveReaderEarly share the path from shelf to reader to retain screen.
 * retainGate calls isNeedShowRetainAlert directly, changing one stored UserInfoManager value at a
 * time.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ishugui.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.fragment.main.ShelfTestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.helper.UserInfoManager;
import catalog.CatalogLoader;
import start.Screens;
import stubs.server.ReplacementServer;
import ui.retain.RetainBookItemView;
import ui.retain.RetainMoreView;

import static com.tormedex.fragment.main.ShelfTestKit.tileOf;
import static com.tormedex.fragment.main.ShelfTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Leaving the reader of a book opened from the shelf after a short read shows the retain screen
 * once: its books open in the reader, "more" opens the store tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class QuitReaderRetainActivityTest {

    /**
     * Preference key of the on/off switch; retainGate shows "0" turns the screen off and "1" turns
     * it back on.
     */
    private static final String SWITCH = "dz.sp.retain.alert.switch";
    private static final String STORE_BOOK = "九州星火录";

    private ReplacementServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = ShelfTestKit.startServer();
        context = RuntimeEnvironment.getApplication();
        ShelfTestKit.clearShelf();
        // The download must succeed, or no book tile will appear for openFromShelf to click.
        assertTrue(CatalogLoader.getInstance().downloadCatalog(context, "11000002", true).isSuccess());
    }

    @After
    public void tearDown() {
        ShelfTestKit.stopServer(server);
    }

    /** Shelf tab, the book's cover, the reader's first page. */
    private ReaderActivity openFromShelf() throws Exception {
        final Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        waitFor("the book on the shelf", () -> tileOf(main.getWindow().getDecorView(), STORE_BOOK) != null);
        tileOf(main.getWindow().getDecorView(), STORE_BOOK).coverView.performClick();
        // Screens.next is only called once the reader's start intent has been recorded.
        waitFor("the reader", () -> shadowOf(main).peekNextStartedActivity() != null);
        final ReaderActivity reader = (ReaderActivity) Screens.next(main);
        waitFor("the first page", () -> ReaderActivityTest.page(reader.findViewById(R.id.readerView)).length() > 0);
        return reader;
    }

    private Activity leaveReaderEarly() throws Exception {
        ReaderActivity reader = openFromShelf();
        // Going back from the first page of the first chapter is the short read that brings up the
        // retain screen.
        reader.onBackPressed();
        Activity retain = Screens.next(reader);
        assertTrue(retain instanceof QuitReaderRetainActivity);
        return retain;
    }

    @Test
    public void leavingEarlyShowsTheRetainScreenWhoseBookOpensInTheReader() throws Exception {
        final Activity retain = leaveReaderEarly();
        waitFor("the retained books", () -> Screens.find(retain, RetainBookItemView.class) != null);
        assertTrue(Screens.texts(retain).contains("神棍小村医"));

        Screens.find(retain, RetainBookItemView.class).performClick();
        waitFor("the reader", () -> shadowOf(retain).peekNextStartedActivity() != null);
        final Activity reader = Screens.next(retain);
        assertTrue(reader instanceof ReaderActivity);
        waitFor("the book's page", () -> ReaderActivityTest.page(reader.findViewById(R.id.readerView)).startsWith("第1章"));
    }

    @Test
    public void moreOpensTheStoreTab() throws Exception {
        final Activity retain = leaveReaderEarly();
        RecyclerView list = retain.findViewById(R.id.recycler_view);
        waitFor("the retained books", () -> list.getAdapter() != null);
        // Scrolling to the last adapter position makes the list bind the "more" row, which may not
        // be laid out otherwise.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the more row", () -> Screens.find(retain, RetainMoreView.class) != null);
        Screens.find(retain, RetainMoreView.class).performClick();
        // The "more" row finishes the retain screen itself and starts Main2Activity with tab 1.
        assertTrue(retain.isFinishing());
        Intent store = shadowOf(retain).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), store.getComponent().getClassName());
        assertEquals(1, store.getIntExtra("tab", -1));
    }

    @Test
    public void readingIntoASecondChapterLeavesWithoutTheRetainScreen() throws Exception {
        final ReaderActivity reader = openFromShelf();
        reader.findViewById(R.id.textView_nextChapter).performClick();
        waitFor("the second chapter", () -> ReaderActivityTest.page(reader.findViewById(R.id.readerView)).startsWith("第2章"));
        // Opening the second chapter brings the stored read count to 2, above the one-chapter
        // limit of the gate.
        assertEquals(2, UserInfoManager.getInstance(context).getReadChapterCount());
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
        // No activity was started, so the reader closes without the retain screen.
        assertNull(shadowOf(reader).peekNextStartedActivity());
    }

    /** The gate: the shelf's tab, the switch, not shown before, at most one chapter, the day's limit. */
    @Test
    public void retainGate() {
        UserInfoManager user = UserInfoManager.getInstance(context);
        user.setReadChapterCount(1);
        // With one chapter read, the gate passes only for the shelf fragment's name; the store
        // fragment's name fails.
        assertTrue(QuitReaderRetainActivity.isNeedShowRetainAlert("MainShelfFragment"));
        assertFalse(QuitReaderRetainActivity.isNeedShowRetainAlert("MainStoreFragment"));
        user.putString(SWITCH, "0");
        assertFalse(QuitReaderRetainActivity.isNeedShowRetainAlert("MainShelfFragment"));
        user.putString(SWITCH, "1");
        user.setReadChapterCount(2);
        // Two chapters read fail the gate even with the switch on.
        assertFalse(QuitReaderRetainActivity.isNeedShowRetainAlert("MainShelfFragment"));
        user.setReadChapterCount(1);
        // the day's chapters against the limit, 5 when none is stored
        user.put("reader.chapter.numb.now.day", 6);
        // Today's count of 6 is above the default limit of 5, so the gate fails; once the stored
        // limit is "6", the same count passes, so a count equal to the limit is allowed.
        assertFalse(QuitReaderRetainActivity.isNeedShowRetainAlert("MainShelfFragment"));
        user.putString("dz.sp.retain.max.chapter", "6");
        assertTrue(QuitReaderRetainActivity.isNeedShowRetainAlert("MainShelfFragment"));
        user.setRetainAlertShown(true);
        // Once marked as shown, the gate fails even though every other condition still passes.
        assertFalse(QuitReaderRetainActivity.isNeedShowRetainAlert("MainShelfFragment"));
    }
}
