package com.xg.sdk.ad;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.ad.activity.H5Activity;
import com.ishugui.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.view.reader.AdBannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Screens;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader's ad slot: a chapter opened from a book's page shows the app's own ad (from the
 * server, in the sky banner template) at the bottom and reports the show; a tap reports the
 * click and opens the ad's page. Without an ad the slot stays hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderAdTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = AdTests.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AdTests.stop(server);
    }

    /** From a book's page, "read" opens its first chapter. */
    private ReaderActivity openChapter() throws Exception {
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetailActivity.launch(store, "11000001", "青冥剑歌");
        final Activity detail = Screens.next(store);
        final TextView catalogEntry = detail.findViewById(R.id.textView_catalog);
        AdTests.waitFor("the book's page", () -> catalogEntry.getText().length() > 0);
        detail.findViewById(R.id.textView_read).performClick();
        AdTests.waitFor("the reader", () -> shadowOf(detail).peekNextStartedActivity() != null);
        return (ReaderActivity) Screens.next(detail);
    }

    @Test
    public void aChapterShowsItsAdSlotAndATapOpensTheAdsPage() throws Exception {
        AdTests.fetchAdConfig();
        ReaderActivity reader = openChapter();
        final AdBannerView slot = reader.findViewById(R.id.adBannerView_reader);
        AdTests.waitFor("the reader's ad", () -> slot.getVisibility() == View.VISIBLE && slot.adContainer.getChildCount() > 0);
        assertTrue(Screens.texts(reader).contains("广告"));
        assertTrue(Screens.texts(reader).contains("查看详情"));
        AdTests.waitFor("the reader ad's show report", () -> AdTests.reported(server, "1016004", "10"));
        // with its picture loaded the ad keeps to its 46dp slot at the bottom, and the page (with
        // its status line) ends above it
        final ImageView picture = slot.findViewById(R.id.iv_big_image);
        AdTests.waitFor("the ad's picture", () -> picture.getDrawable() != null);
        assertEquals(92, slot.getHeight());
        View text = reader.findViewById(R.id.readerView);
        assertEquals(text.getBottom(), slot.getTop());
        assertEquals(((View) text.getParent()).getHeight(), slot.getBottom());

        slot.adContainer.getChildAt(0).performClick();
        Intent page = shadowOf(reader).getNextStartedActivity();
        if (page == null) {
            page = shadowOf(reader.getApplication()).getNextStartedActivity();
        }
        assertNotNull(page);
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(System.getProperty("server.base.url") + "/h5/ad_1016004", page.getStringExtra("url"));
        AdTests.waitFor("the reader ad's click report", () -> AdTests.reported(server, "1016004", "20"));
    }

    @Test
    public void withoutAnAdTheSlotStaysHidden() throws Exception {
        ReaderActivity reader = openChapter();
        AdBannerView slot = reader.findViewById(R.id.adBannerView_reader);
        assertEquals(View.GONE, slot.getVisibility());
        // the page takes the whole height
        View page = reader.findViewById(R.id.readerView);
        assertEquals(((View) page.getParent()).getHeight(), page.getHeight());
        assertTrue(server.adReports().isEmpty());
    }
}
