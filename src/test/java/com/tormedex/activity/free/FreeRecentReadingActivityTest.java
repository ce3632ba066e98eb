/*
 * Checks the recent-reading list against a ShelfTestKit server with an emptied shelf and two
 * records written through BookCache. setUp first downloads one book's catalogue, which the first
 * test expects to leave that book in BookCache. It then records that book at time 1000 and a
 * second book at 2000, so readTime decides the order. Tests open the list from the shelf's button
 * or build it directly, poll until both rows are laid out, and then either reopen a book in the
 * reader or clear the list through the confirm dialog.
 */
package com.tormedex.activity.free;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ishugui.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.RecentReadInfo;
import com.tormedex.fragment.main.ShelfTestKit;
import com.tormedex.view.PullLoadMoreRecycleLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.helper.BookCache;
import catalog.CatalogLoader;
import start.Screens;
import stubs.server.ReplacementServer;

import static com.tormedex.fragment.main.ShelfTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recent reading, from the shelf's "最近阅读": the books read, newest first; a row reopens its
 * book in the reader; the list can be cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeRecentReadingActivityTest {

    private ReplacementServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = ShelfTestKit.startServer();
        context = RuntimeEnvironment.getApplication();
        ShelfTestKit.clearShelf();
        // read earlier: a shelf book; read last: a book that is not on the shelf
        assertTrue(CatalogLoader.getInstance().downloadCatalog(context, "11000002", true).isSuccess());
        // Read times 1000 and 2000 make the second book the newest, so it is listed first.
        record("11000002", "九州星火录", "110000020001", "第1章", 1000L);
        record("11000004", "逆风而行的少年", "110000040002", "第2章", 2000L);
    }

    @After
    public void tearDown() {
        ShelfTestKit.stopServer(server);
    }

    /** What the reader stores when a chapter is read. */
    private void record(String bookId, String name, String chapterId, String chapterName, long time) {
        // Sets the fields the list shows or uses when reopening a book: book id and name, chapter
        // id and name, and the read time stored as a string.
        RecentReadInfo info = new RecentReadInfo();
        info.bookId = bookId;
        info.bookName = name;
        info.catalogId = chapterId;
        info.catalogName = chapterName;
        info.readTime = String.valueOf(time);
        BookCache.addRecentRead(context, info);
    }

    /**
     * The rows live in the RecyclerView inside the pull-to-load layout.
     */
    private static RecyclerView listOf(FreeRecentReadingActivity activity) {
        return ((PullLoadMoreRecycleLayout) activity.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
    }

    @Test
    public void theBooksReadShowNewestFirstAndReopenInTheReader() throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.shelf_recent).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FreeRecentReadingActivity.class.getName(), intent.getComponent().getClassName());
        final FreeRecentReadingActivity recent = (FreeRecentReadingActivity) Screens.start(intent);

        // Rows are added after an asynchronous load, so the test polls until both exist.
        waitFor("the list", () -> listOf(recent).getChildCount() == 2);
        List<String> texts = Screens.texts(recent);
        assertTrue(texts.contains("最近阅读"));
        // The newest book's text must come before the older one's.
        assertTrue(texts.indexOf("逆风而行的少年") < texts.indexOf("九州星火录"));
        assertTrue(texts.contains("读到：第2章"));
        assertTrue(texts.contains("清空"));
        BookInfo shelfBook = BookCache.findBook(context, "11000002");
        // Recording a read also shows in the shelf book's own state.
        assertTrue(shelfBook.isRead());

        // the newest row: a book that is not on the shelf comes from the server
        listOf(recent).getChildAt(0).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so the one-element
        // array keeps the intent that the polling lambda took.
        final Intent[] started = new Intent[1];
        waitFor("the reader", () -> (started[0] = shadowOf(recent).getNextStartedActivity()) != null);
        assertEquals(ReaderActivity.class.getName(), started[0].getComponent().getClassName());
        // The reader gets the newest record's book and chapter ids.
        assertEquals("11000004", started[0].getStringExtra("bookId"));
        assertEquals("110000040002", started[0].getStringExtra("catalogId"));
    }

    @Test
    public void clearingEmptiesTheList() throws Exception {
        final FreeRecentReadingActivity recent = Robolectric.buildActivity(FreeRecentReadingActivity.class).setup().get();
        waitFor("the list", () -> listOf(recent).getChildCount() == 2);
        // The title's right button is the clear action, and it asks for confirmation in a dialog.
        recent.findViewById(R.id.common_title_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        waitFor("the empty view", () -> Screens.texts(recent).contains("还没有阅读记录，去书城看看吧"));
        // Both the screen and the stored list must be empty.
        assertTrue(BookCache.getRecentReadList(context).isEmpty());
    }
}
