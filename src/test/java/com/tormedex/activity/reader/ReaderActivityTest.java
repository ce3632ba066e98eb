/*
 * Reads a server book from its detail page, turning pages with taps and moving on with the menu's
 * next-chapter button. It then checks that the saved chapter and position reopen on the same page,
 * and opens a local .txt through ReaderUtils.intoReader. The static helpers page, readFromDetail
 * and tap are shared with the other reader tests. setUp starts a ReplacementServer and points the
 * "server.base.url" system property at its port; tearDown stops the server and clears the
 * property.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.helper.BookCache;
import start.Screens;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading: from a book's detail "read" opens the first chapter (downloaded from the server); taps
 * on the right and left thirds turn pages, the middle opens the menu, "next chapter" opens the
 * next one, and the position is kept for the next opening. A local .txt opens too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderActivityTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which getPort then reads back for the base
        // URL.
        server = new ReplacementServer(0).start();
        System.setProperty("server.base.url", "http://localhost:" + server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property keeps later tests from reaching a server that has already been
        // stopped.
        System.clearProperty("server.base.url");
    }

    /** What the page shows (the reader view gives its page text to accessibility services). */
    static String page(View readerView) {
        CharSequence text = readerView.getContentDescription();
        // A null description reads as "", so waits on length() > 0 simply keep polling until the
        // first page is drawn.
        return text == null ? "" : text.toString();
    }

    /** Opens the server book's page and reads it from there (阅读), as the store does. */
    static ReaderActivity readFromDetail(String bookId, String bookName) throws Exception {
        // A bare Activity serves as the screen that launches the detail page.
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetailActivity.launch(store, bookId, bookName);
        final Activity detail = Screens.next(store);
        final TextView catalogEntry = detail.findViewById(R.id.textView_catalog);
        // The detail page's catalogue text fills in only after loading, so "read" is clicked once
        // it is non-empty.
        Screens.waitUntil(() -> catalogEntry.getText().length() > 0);
        detail.findViewById(R.id.textView_read).performClick();
        Screens.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return (ReaderActivity) Screens.next(detail);
    }

    static void tap(View view, float xFraction) {
        long now = SystemClock.uptimeMillis();
        // The x position is the given fraction of the width at mid-height, so 0.9 lands in the
        // right third, 0.1 in the left third and 0.5 in the middle.
        float x = view.getWidth() * xFraction;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the looper lets the page turn or the menu change take effect before the caller
        // reads the page.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void readsAServerBookTurningPagesAndChapters() throws Exception {
        ReaderActivity reader = readFromDetail("11000001", "青冥剑歌");

        final View readerView = reader.findViewById(R.id.readerView);
        Screens.waitUntil(() -> page(readerView).length() > 0);
        String first = page(readerView);
        assertTrue(first, first.startsWith("第1章"));

        tap(readerView, 0.9f);
        String second = page(readerView);
        assertNotEquals(first, second);
        assertFalse(second.startsWith("第1章"));
        // Turning forward and then back must give exactly the first page's text again.
        tap(readerView, 0.1f);
        assertEquals(first, page(readerView));

        tap(readerView, 0.5f);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.layout_menu).getVisibility());
        assertTrue(Screens.texts(reader).contains("目录"));
        reader.findViewById(R.id.textView_nextChapter).performClick();
        Screens.waitUntil(() -> page(readerView).startsWith("第2章"));
        assertTrue(page(readerView).startsWith("第2章"));
        // Tapping the menu's own layout hides it, so the next tap turns a page again.
        reader.findViewById(R.id.layout_menu).performClick();
        assertEquals(View.GONE, reader.findViewById(R.id.layout_menu).getVisibility());
        tap(readerView, 0.9f);
        String kept = page(readerView);

        // Finishing the reader and idling the looper lets it store the current chapter and
        // position before they are read back.
        reader.finish();
        ShadowLooper.idleMainLooper();
        BookInfo book = BookCache.findBook(reader, "11000001");
        assertEquals("110000010002", book.currentCatalogId);
        CatalogInfo catalog = BookCache.findCatalog(reader, "11000001", "110000010002");
        // A position above 0 shows the page turn after the chapter change was recorded.
        assertTrue(catalog.currentPos > 0);

        // Reopening at the saved catalogue and position must show the page that was on screen when
        // the reader closed.
        ReaderUtils.intoReader(reader, catalog, catalog.currentPos);
        Activity again = Screens.next(reader);
        final View againView = again.findViewById(R.id.readerView);
        Screens.waitUntil(() -> page(againView).length() > 0);
        assertEquals(kept, page(againView));
    }

    @Test
    public void opensALocalTextFile() throws Exception {
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(shelf.getFilesDir(), "旅行笔记.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("第一天\n\u3000\u3000早上出发，沿着河一直走到镇上。\n".getBytes(StandardCharsets.UTF_8));
        }
        String path = file.getAbsolutePath();
        BookInfo book = new BookInfo();
        // For a local book, the book id, the current catalogue id, the catalogue id and the path
        // are all the file's absolute path, so the lookups below use the path twice.
        book.bookid = path;
        book.bookname = "旅行笔记";
        book.bookfrom = 2;
        book.isAddBook = 2;
        book.currentCatalogId = path;
        assertTrue(BookCache.saveBookInfo(shelf, book));
        CatalogInfo catalog = new CatalogInfo();
        catalog.catalogid = path;
        catalog.catalogname = "旅行笔记";
        catalog.path = path;
        assertTrue(BookCache.saveCatalogs(shelf, path, java.util.Collections.singletonList(catalog)));

        // The lookup by path and path finds the one catalogue saved above, which opens at position
        // 0.
        ReaderUtils.intoReader(shelf, BookCache.findCatalog(shelf, path, path), 0);
        Activity reader = Screens.next(shelf);
        assertNotNull(reader);
        final View readerView = reader.findViewById(R.id.readerView);
        Screens.waitUntil(() -> page(readerView).length() > 0);
        assertTrue(page(readerView).contains("早上出发，沿着河一直走到镇上。"));
    }
}
