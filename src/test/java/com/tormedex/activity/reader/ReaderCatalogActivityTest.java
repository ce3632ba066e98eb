/*
 * Drives the reader's menu under Robolectric against a ReplacementServer whose port is put into
 * the server.base.url property before each test and cleared after it. The first test opens book
 * 11000001 from its detail page and waits for chapter 1. It then opens the catalogue from the
 * menu, hands the catalogue's result intent back to the reader by hand and expects chapter 3. Next
 * it flips night mode, font size and page-turn style, reading each back from ReaderConfig. The
 * second test logs in, picks chapter 7 in the detail page's own catalogue and expects the reader
 * to open that chapter's single order sheet.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.reader.model.ReaderConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;


import start.Screens;
import stubs.server.RechargeTestServer;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.tormedex.activity.reader.ReaderActivityTest.page;
import static com.tormedex.activity.reader.ReaderActivityTest.tap;
import static com.tormedex.activity.reader.ReaderActivityTest.readFromDetail;

/**
 * The reader's menu: the catalogue screen lists the chapters and a pick opens that chapter;
 * night mode, text size and the page-turn style are kept in the reader settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderCatalogActivityTest {

    /**
     * Created in setUp and stopped in tearDown, so each test gets its own server; its port is read
     * back through getPort rather than fixed here.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer(0).start();
        // The property carries the stub's port and is set before the test builds any activity.
        System.setProperty("server.base.url", "http://localhost:" + server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared along with stopping the server, so a later test does not see the port of a
        // server that is gone.
        System.clearProperty("server.base.url");
    }

    @Test
    public void catalogueOpensTheChosenChapterAndSettingsAreKept() throws Exception {
        ReaderActivity reader = readFromDetail("11000001", "青冥剑歌");
        final View readerView = reader.findViewById(R.id.readerView);
        // page(readerView) gives the text of the page shown, so this waits for the first chapter
        // to be laid out.
        Screens.waitUntil(() -> page(readerView).startsWith("第1章"));

        // catalogue: all chapters listed, a pick goes back to the reader with that chapter
        tap(readerView, 0.5f);
        reader.findViewById(R.id.textView_catalog).performClick();
        // The catalogue is only recorded as started for a result, not run, so the test builds it
        // itself from the captured intent.
        ShadowActivity.IntentForResult request = shadowOf(reader).getNextStartedActivityForResult();
        assertNotNull(request);
        Activity catalog = Robolectric.buildActivity(ReaderCatalogActivity.class, request.intent).setup().get();
        final ListView list = catalog.findViewById(R.id.listView_catalog);
        // The list must have more than three rows laid out before the search for chapter 3 below
        // can find its row.
        Screens.waitUntil(() -> list != null && list.getChildCount() > 3);
        assertTrue(Screens.texts(catalog).contains("共24章"));
        // 50 chapters or fewer: no block picker
        assertFalse(Screens.texts(catalog).contains("选择章节"));
        assertTrue(Screens.texts(catalog).containsAll(java.util.Arrays.asList("目录", "书签", "笔记")));
        // The loop keeps the last row whose name starts with 第3章; since the prefix ends in 章, a
        // row such as 第13章 does not match.
        View third = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.textView_name);
            if (name.getText().toString().startsWith("第3章")) {
                third = list.getChildAt(i);
            }
        }
        assertNotNull(third);
        third.performClick();
        // Picking a row finishes the catalogue with RESULT_OK and an intent naming the chapter.
        assertTrue(catalog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(catalog).getResultCode());
        Intent picked = shadowOf(catalog).getResultIntent();
        // Robolectric does not deliver the result by itself, so the catalogue's intent is handed
        // to the reader under the original request.
        shadowOf(reader).receiveResult(request.intent, Activity.RESULT_OK, picked);
        Screens.waitUntil(() -> page(readerView).startsWith("第3章"));
        assertTrue(page(readerView).startsWith("第3章"));

        // night mode, text size and the page-turn style
        tap(readerView, 0.5f);
        reader.findViewById(R.id.textView_night).performClick();
        assertTrue(ReaderConfig.getInstance(reader).isNightMode());
        // With night mode on, the same entry offers 日间 to switch back.
        assertTrue(Screens.texts(reader).contains("日间"));
        reader.findViewById(R.id.textView_setting).performClick();
        // The size is read before the click so the check is relative: a stored 18 must become 19,
        // and the label must show 19.
        int size = ReaderConfig.getInstance(reader).getFontSize();
        reader.findViewById(R.id.textView_fontUp).performClick();
        assertEquals(size + 1, ReaderConfig.getInstance(reader).getFontSize());
        assertEquals(String.valueOf(size + 1), ((TextView) reader.findViewById(R.id.textView_fontSize)).getText().toString());
        // Changing the font size relays out the page but keeps the chapter that was picked.
        assertTrue(page(readerView).startsWith("第3章"));
        reader.findViewById(R.id.textView_animSetting).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.menu_anim).getVisibility());
        reader.findViewById(R.id.textView_anim1).performClick();
        assertEquals(1, ReaderConfig.getInstance(reader).getAnimStyle());
        // Choosing a style closes the style menu again.
        assertEquals(View.GONE, reader.findViewById(R.id.menu_anim).getVisibility());
    }

    @Test
    public void aLockedChapterPickedInTheDetailsCatalogueLeadsToItsOrderSheet() throws Exception {
        // Orders need a logged-in account; chapter 7 opens its order sheet only because it is
        // locked for this user.
        RechargeTestServer.login(RuntimeEnvironment.getApplication(), "catalogue-reader");
        // A bare activity stands in as the screen that launches the detail page, so Screens.next
        // can find what it started.
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetailActivity.launch(store, "11000001", "青冥剑歌");
        final Activity detail = Screens.next(store);
        final TextView catalogEntry = detail.findViewById(R.id.textView_catalog);
        Screens.waitUntil(() -> catalogEntry.getText().length() > 0);
        catalogEntry.performClick();
        // Unlike the reader's catalogue, the detail page starts the catalogue as a plain activity,
        // so the test waits for it to be queued.
        Screens.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Activity catalog = Screens.next(detail);
        final ListView list = catalog.findViewById(R.id.listView_catalog);
        Screens.waitUntil(() -> list.getChildCount() > 7);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.textView_name);
            if (name.getText().toString().startsWith("第7章")) {
                list.getChildAt(i).performClick();
            }
        }

        // as from the reader's own catalogue: the reader asks for the chapter and opens its order sheet
        Screens.waitUntil(() -> shadowOf(catalog).peekNextStartedActivity() != null);
        final Activity reader = Screens.next(catalog);
        assertTrue(reader instanceof ReaderActivity);
        // The reader, not the catalogue, starts the order sheet once it has asked for the locked
        // chapter.
        Screens.waitUntil(() -> shadowOf(reader).peekNextStartedActivity() != null);
        Activity sheet = Screens.next(reader);
        assertEquals("SingleOrderNewActivity", sheet.getClass().getSimpleName());
        final TextView title = sheet.findViewById(R.id.tv_bookTitle);
        Screens.waitUntil(() -> title.getText().toString().startsWith("第7章"));
        assertTrue(title.getText().toString().startsWith("第7章"));
    }
}
