/*
 * Opens a 120-chapter server book in the reader through its detail page and taps the middle of the
 * page to bring up the menu. From the menu it opens the catalogue, picks the last 50-chapter block
 * and checks that the list scrolls to chapter 101. The page and readFromDetail helpers come from
 * ReaderActivityTest, and the server comes from ShelfTestKit, which starts it before the test and
 * stops it after. The reader starts the catalogue for a result, so the test builds that activity
 * itself from the recorded intent.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.fragment.main.ShelfTestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import start.Screens;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.tormedex.activity.reader.ReaderActivityTest.page;
import static com.tormedex.activity.reader.ReaderActivityTest.readFromDetail;

/**
 * The catalogue of a book of more than 50 chapters offers blocks of 50; picking one scrolls the
 * list to the block's first chapter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CatalogBlockTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ShelfTestKit.startServer();
    }

    @After
    public void tearDown() {
        ShelfTestKit.stopServer(server);
    }

    @Test
    public void aLongCatalogueJumpsToThePickedBlock() throws Exception {
        ReaderActivity reader = readFromDetail("11000010", "半城烟雨半城你");
        final View readerView = reader.findViewById(R.id.readerView);
        Screens.waitUntil(() -> page(readerView).startsWith("第1章"));

        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the centre make a tap in the middle third, which opens
        // the reader's menu.
        readerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, readerView.getWidth() / 2f, readerView.getHeight() / 2f, 0));
        readerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, readerView.getWidth() / 2f, readerView.getHeight() / 2f, 0));
        // Idling the main looper lets the menu show before its catalogue entry is clicked.
        ShadowLooper.idleMainLooper();
        reader.findViewById(R.id.textView_catalog).performClick();
        ShadowActivity.IntentForResult request = shadowOf(reader).getNextStartedActivityForResult();
        assertNotNull(request);
        // Robolectric records started activities but does not launch them, so the catalogue is
        // built from the recorded request intent.
        Activity catalog = Robolectric.buildActivity(ReaderCatalogActivity.class, request.intent).setup().get();
        final ListView list = catalog.findViewById(R.id.listView_catalog);
        Screens.waitUntil(() -> list.getChildCount() > 3);
        assertTrue(Screens.texts(catalog).containsAll(Arrays.asList("共120章", "选择章节")));

        catalog.findViewById(R.id.textView_catalogBlock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView blocks = dialog.findViewById(R.id.catalog_list);
        // populateItems makes the dialog's ListView create its rows, so textsOf has views to read.
        shadowOf(blocks).populateItems();
        // 120 chapters split into blocks of 50 give 1-50, 51-100 and 101-120, so the last block
        // holds only the 20 remaining chapters.
        assertEquals(Arrays.asList("第1-50章", "第51-100章", "第101-120章"), ShelfTestKit.textsOf(blocks));
        // Position 2 is the third block; its first chapter is at zero-based index 2 × 50 = 100,
        // which the assertions below expect.
        shadowOf(blocks).performItemClick(2);
        assertFalse(dialog.isShowing());

        // The jump to the block is only applied once the main looper runs, so the looper is idled
        // before the first visible position is read.
        ShadowLooper.idleMainLooper();
        assertEquals(100, list.getFirstVisiblePosition());
        TextView top = list.getChildAt(0).findViewById(R.id.textView_name);
        assertTrue(top.getText().toString(), top.getText().toString().startsWith("第101章"));
    }
}
