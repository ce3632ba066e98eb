/*
 * Writes a one-paragraph text file into app storage and registers it through BookCache as a local
 * book whose only catalogue entry is the file itself. It then opens that book in the reader three
 * times. Each time, a long press in the middle of the page brings up the selection popup, whose
 * line button tells whether that spot is already underlined. A note made on the first visit must
 * show as underlined on the second, and the underline cleared on the second must be gone on the
 * third.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import app.helper.BookCache;
import start.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.tormedex.activity.reader.ReaderActivityTest.page;

/**
 * A note made on a selection is underlined again when the reader opens the chapter another time;
 * an underline cleared stays cleared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderNoteTest {

    /** Opens the book's chapter in the reader, as the shelf does. */
    private static View openReader(Activity from, String path) throws Exception {
        // The test registers the file's path as both book id and catalogue id, so the same path is
        // passed for both; the reader starts at position 0.
        ReaderUtils.intoReader(from, BookCache.findCatalog(from, path, path), 0);
        Activity reader = Screens.next(from);
        View readerView = reader.findViewById(R.id.readerView);
        // page(readerView) returning any text means the chapter has been laid out, so touches land
        // on text.
        Screens.waitUntil(() -> page(readerView).length() > 0);
        return readerView;
    }

    /**
     * A long press in the page's middle (on the last line, the only paragraph's) and the menu it
     * opens.
     */
    private static PopupWindow longPress(View readerView) {
        // Both events share one down time, so the reader sees a single gesture held for 900 ms.
        long now = SystemClock.uptimeMillis();
        float x = readerView.getWidth() / 2f;
        float y = readerView.getHeight() / 2f;
        readerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Letting 800 ms of main-looper time pass while the finger is down gives the long press
        // time to fire before the ACTION_UP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        readerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 900, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        // The selection menu is a PopupWindow, so it is taken from the application's shadow rather
        // than from the reader's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        return popup;
    }

    private static String lineButton(PopupWindow popup) {
        // The line button's text tells the state: 划线 offers to underline, while 清除划线 means the
        // selection is already underlined.
        return ((TextView) popup.getContentView().findViewById(R.id.textView_line)).getText().toString();
    }

    @Test
    public void aNoteIsUnderlinedAgainAfterTheReaderIsReopened() throws Exception {
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(shelf.getFilesDir(), "山居笔记.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A title line and one paragraph indented with two ideographic spaces; the middle of
            // the page falls on that paragraph's last line.
            out.write("第一天\n\u3000\u3000清晨起来，山里的雾还没有散。\n".getBytes(StandardCharsets.UTF_8));
        }
        String path = file.getAbsolutePath();
        BookInfo book = new BookInfo();
        // The book id and current chapter are the file path, matching the single catalogue entry
        // saved below.
        book.bookid = path;
        book.bookname = "山居笔记";
        book.bookfrom = 2;
        book.currentCatalogId = path;
        BookCache.saveBookInfo(shelf, book);
        CatalogInfo catalog = new CatalogInfo();
        catalog.catalogid = path;
        catalog.catalogname = "山居笔记";
        catalog.path = path;
        BookCache.saveCatalogs(shelf, path, Collections.singletonList(catalog));

        // a fresh selection offers "underline"; "note" stores it
        View readerView = openReader(shelf, path);
        PopupWindow popup = longPress(readerView);
        assertEquals("划线", lineButton(popup));
        popup.getContentView().findViewById(R.id.textView_note).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("已添加笔记", ShadowToast.getTextOfLatestToast());
        ((Activity) readerView.getContext()).finish();

        // reopened, the same place is underlined: its menu offers to clear it
        readerView = openReader(shelf, path);
        popup = longPress(readerView);
        assertEquals("清除划线", lineButton(popup));
        // Clicking the line button on an underlined spot clears the underline, and the third visit
        // checks that this was stored.
        popup.getContentView().findViewById(R.id.textView_line).performClick();
        ((Activity) readerView.getContext()).finish();

        // cleared, it does not come back
        readerView = openReader(shelf, path);
        assertEquals("划线", lineButton(longPress(readerView)));
    }
}
