/*
 * Checks the reader's menu entries besides the catalogue, with each test opening book 11000001 or
 * 11000005 from its detail page against an AccountServer started and stopped around every test.
 * The report test checks that the server log gets nothing before a report type is picked, then
 * gets the book and chapter. The banner test checks the picture's size and the page a click opens.
 * The remaining tests use pickChapter to feed a locked chapter id back as if picked in the
 * catalogue. They check which order sheet opens, and that closing it by back or by its X leaves a
 * toast and the chapter shown before.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.free.FreeReportWrongActivity;
import com.tormedex.recharge.order.FullBookOrderActivity;
import com.tormedex.recharge.ui.RechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import account.AccountServer;
import start.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.tormedex.activity.reader.ReaderActivityTest.readFromDetail;

/**
 * The reader's menu entries beside reading: reporting a wrong chapter (nothing is sent before a
 * type is picked; with a type and a text the report reaches the server with the book and chapter)
 * and the server's recharge activity banner, which opens the activity's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderMenuEntriesTest {

    /**
     * Besides answering the app, the server keeps a log that the report test reads back, and
     * loginByPhone chooses which account is signed in.
     */
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From a book's detail, "read" opens its first chapter. */
    private static Activity openReader() throws Exception {
        return openReader("11000001");
    }

    private static Activity openReader(String bookId) throws Exception {
        Activity reader = readFromDetail(bookId, null);
        // The reader view's content description carries the page text (it is read for 第1章 below),
        // so once it is non-null a page has been laid out.
        Screens.waitUntil(() -> reader.findViewById(R.id.readerView).getContentDescription() != null);
        return reader;
    }

    @Test
    public void aWrongChapterReportReachesTheServer() throws Exception {
        Activity reader = openReader();
        reader.findViewById(R.id.textView_reportWrong).performClick();
        Activity report = Screens.next(reader);
        assertTrue(report instanceof FreeReportWrongActivity);

        // no type picked yet: the submit button does nothing
        ((EditText) report.findViewById(R.id.edit_text)).setText("错字很多");
        // The first submit comes before any type is picked: no toast follows, so nothing was sent
        // or confirmed.
        report.findViewById(R.id.tv_comment).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());

        GridView types = report.findViewById(R.id.mGridView);
        // The first type's view is built straight from the adapter instead of being looked up
        // among the grid's children, and its tip is clicked to pick that type.
        types.getAdapter().getView(0, null, types).findViewById(R.id.tvTips).performClick();
        report.findViewById(R.id.tv_comment).performClick();
        Screens.waitUntil(report::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The log line names the book and a chapter id, which the next check requires to be set
        // rather than null.
        assertTrue(server.log().contains("report (wrong) book 11000001 chapter "));
        assertTrue(server.log().contains(": 错字很多"));
        assertFalse(server.log().contains("chapter null"));
    }

    @Test
    public void theRechargeActivityBannerOpensItsPage() throws Exception {
        Activity reader = openReader();
        View banner = reader.findViewById(R.id.view_rechargeActivity);
        // The banner shows only once the server's activity answer has arrived.
        Screens.waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // in the menu its picture is banner-shaped, so the chapter stays readable
        ((ReaderActivity) reader).showMenuPanel();
        ImageView picture = banner.findViewById(R.id.iv_act);
        Screens.waitUntil(() -> picture.getDrawable() != null);
        // The banner must take less than a quarter of the window height: in a 1000-pixel window it
        // must stay under 250 pixels.
        assertTrue(banner.getHeight() * 4 < reader.getWindow().getDecorView().getHeight());

        banner.performClick();
        Intent page = shadowOf(reader).getNextStartedActivity();
        assertEquals(CenterDetailActivity.class.getName(), page.getComponent().getClassName());
        // The extras are passed as the failure message so a wrong link shows what was sent; the
        // link must carry actId 31.
        assertTrue(page.getExtras().toString(), page.getExtras().toString().contains("/h5/recharge_act?actId=31"));
    }

    /** The catalogue's pick of a chapter, as the reader hears it back. */
    private static void pickChapter(Activity reader, String chapterId) {
        // The catalogue is recorded as started for a result; its request intent is kept so the
        // answer can be delivered under it.
        reader.findViewById(R.id.textView_catalog).performClick();
        Intent request = shadowOf(reader).getNextStartedActivityForResult().intent;
        // Drains the other queued starts so that the peek below sees only what the reader starts
        // in answer to the pick.
        while (shadowOf(reader).getNextStartedActivity() != null) {
            // the catalogue, left with the pick below
        }
        // The answer is built by hand with just the chapter id under EXTRA_CATALOG_ID, as a
        // catalogue row would return it.
        shadowOf(reader).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(ReaderActivity.EXTRA_CATALOG_ID, chapterId));
        Screens.waitUntil(() -> shadowOf(reader).peekNextStartedActivity() != null);
    }

    @Test
    public void aLockedChapterOpensItsOrderSheetAndStaysLockedUnpaid() throws Exception {
        // With this account, chapter 6 of book 11000001 is locked, so picking it leads to an order
        // sheet.
        server.loginByPhone("13800138006");
        Activity reader = openReader();
        // The chapter id is the book id 11000001 followed by 0006, and the sheet titles it 第6章.
        pickChapter(reader, "110000010006");
        Activity sheet = Screens.next(reader);
        assertEquals("SingleOrderNewActivity", sheet.getClass().getSimpleName());
        TextView title = sheet.findViewById(R.id.tv_bookTitle);
        Screens.waitUntil(() -> title.getText().toString().startsWith("第6章"));
        assertTrue(title.getText().toString().startsWith("第6章"));

        // Backing out of the sheet without paying must not open the picked chapter.
        sheet.onBackPressed();
        // the chapter shown before stays, and the reader says why the picked one did not open
        Screens.waitUntil(() -> "购买本章后继续阅读".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("购买本章后继续阅读", ShadowToast.getTextOfLatestToast());
        // The content description still starts with chapter 1, the page shown before the pick.
        assertTrue(reader.findViewById(R.id.readerView).getContentDescription().toString().startsWith("第1章"));
    }

    /** The sheet's X, like the back key, ends the reader's wait: the chapter must be bought first. */
    private static void closeWithItsX(Activity reader, Activity sheet) {
        TextView status = reader.findViewById(R.id.textView_readerStatus);
        // While the sheet is up, the reader's status line still reports loading.
        assertEquals("正在加载…", status.getText().toString());
        sheet.findViewById(R.id.iv_cancel).performClick();
        Screens.waitUntil(() -> "购买本章后继续阅读".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sheet.isFinishing());
        assertEquals("购买本章后继续阅读", ShadowToast.getTextOfLatestToast());
        // Closing the sheet ends the wait, so the loading status is hidden again.
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void closingTheChapterSheetWithItsXSaysTheChapterMustBeBought() throws Exception {
        server.loginByPhone("13800138006");
        Activity reader = openReader();
        pickChapter(reader, "110000010006");
        closeWithItsX(reader, Screens.next(reader));
    }

    @Test
    public void closingTheWholeBookSheetWithItsXSaysTheChapterMustBeBought() throws Exception {
        // This account and book 11000005 lead to the whole-book sheet instead of the
        // single-chapter one.
        server.loginByPhone("13800138007");
        Activity reader = openReader("11000005");
        pickChapter(reader, "110000050006");
        closeWithItsX(reader, Screens.next(reader));
    }

    @Test
    public void closingTheBatchSheetWithItsXSaysTheChapterMustBeBought() throws Exception {
        server.loginByPhone("13800138006");
        Activity reader = openReader();
        pickChapter(reader, "110000010006");
        Activity sheet = Screens.next(reader);
        Screens.waitUntil(() -> sheet.findViewById(R.id.btn_lot_pay).isShown());
        // The batch button opens a further sheet on top of the chapter sheet, and it is that
        // sheet's X which is checked.
        sheet.findViewById(R.id.btn_lot_pay).performClick();
        closeWithItsX(reader, Screens.next(sheet));
    }

    @Test
    public void aBookSoldWholeOpensTheWholeBookSheet() throws Exception {
        server.loginByPhone("13800138007");
        Activity reader = openReader("11000005");
        pickChapter(reader, "110000050006");
        Activity sheet = Screens.next(reader);
        assertTrue(sheet instanceof FullBookOrderActivity);
        // The wait ends when the price text appears, since the sheet fills in from the server's
        // answer.
        Screens.waitUntil(() -> Screens.texts(sheet).contains("170看点"));
        assertTrue(Screens.texts(sheet).toString(), Screens.texts(sheet).containsAll(java.util.Arrays.asList("星港来信", "170看点")));

        // the balance is short: buying goes to the top-up page first
        TextView buy = sheet.findViewById(R.id.btn_pay);
        // The button's label says the balance is short, and its click goes to RechargeActivity
        // before any purchase.
        assertEquals("余额不足，充值并购买", buy.getText().toString());
        buy.performClick();
        assertEquals(RechargeActivity.class.getName(), Screens.next(sheet).getClass().getName());
    }
}
