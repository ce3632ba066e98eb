/*
 * Opens BookDetailActivity through launch from a plain activity, given a book id and title. The
 * ReplacementServer runs on a free port; its address goes into the server.base.url system property
 * and is cleared after the test. The test waits for the catalogue, introduction and empty comment
 * area to fill in, then adds the book to the shelf and checks BookCache, and finally taps read and
 * expects a ReaderActivity. NATIVE graphics mode and a fixed screen give the views real text
 * measurements.
 */
package com.tormedex.activity.detail;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.bookdetail.ExpandTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.helper.BookCache;
import start.Screens;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A store cell opens a book's detail (BookDetailActivity.launch): the user sees the book, its
 * catalogue entry and (no) comments, adds it to the shelf and starts reading.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookDetailActivityTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, which getPort then reads back for the base URL.
        server = new ReplacementServer(0).start();
        System.setProperty("server.base.url", "http://localhost:" + server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("server.base.url");
    }

    /**
     * Polls for up to 15 seconds, idling the main looper every 20 ms so posted callbacks run. On
     * timeout it does not fail: it idles once more and leaves the failure to the caller's
     * assertion.
     */
    static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheBookAddsItToTheShelfAndOpensTheReader() throws Exception {
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetailActivity.launch(store, "11000001", "青冥剑歌");
        final Activity detail = Screens.next(store);
        assertTrue(detail instanceof BookDetailActivity);

        final TextView catalog = detail.findViewById(R.id.textView_catalog);
        // The catalogue text stays empty until the server's answer is applied.
        waitUntil(() -> catalog.getText().length() > 0);
        assertTrue(Screens.texts(detail).contains("青冥剑歌"));
        assertTrue(Screens.texts(detail).contains("云山客"));
        // The test expects the server to report 24 chapters for this book.
        assertEquals("目录 · 共24章", catalog.getText().toString());
        // the introduction takes its laid-out height in the same layout pass that lays its text out
        ExpandTextView intro = detail.findViewById(R.id.expandTextView_intro);
        // A height of zero would mean the height was taken before the text was laid out.
        assertTrue(intro.getViewHeight() > 0);
        assertEquals(intro.getViewHeight(), intro.getHeight());
        final TextView noComment = detail.findViewById(R.id.textView_commentEmpty);
        waitUntil(() -> noComment.getVisibility() == View.VISIBLE);
        assertTrue(Screens.texts(detail).contains("暂无书评"));

        TextView addShelf = detail.findViewById(R.id.textView_addShelf);
        assertEquals("加入书架", addShelf.getText().toString());
        addShelf.performClick();
        // The label flips only after the asynchronous add finishes.
        waitUntil(() -> "已在书架".contentEquals(addShelf.getText()));
        assertEquals("已在书架", addShelf.getText().toString());
        BookInfo stored = BookCache.findBook(detail, "11000001");
        assertNotNull(stored);
        // The test expects isAddBook 2 for a book added from its detail page.
        assertEquals(2, stored.isAddBook);

        detail.findViewById(R.id.textView_read).performClick();
        // Waits until an activity has been started before Screens.next takes it.
        waitUntil(() -> org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        Activity reader = Screens.next(detail);
        assertTrue(reader instanceof ReaderActivity);
    }
}
