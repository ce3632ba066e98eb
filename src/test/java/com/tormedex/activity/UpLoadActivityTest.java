/*
 * Drives the local-book import screens in Robolectric against a ShelfTestKit server, with an
 * emptied shelf and mounted external storage holding a TXT file under Download, an EPUB-named file
 * under books and a Markdown file. Tests reach UpLoadActivity in one of two ways: by clicking the
 * shelf's import button in Main2Activity and starting the captured intent, or by building the
 * activity directly. listOf and tapRow make the ListView create its row views through the
 * Robolectric shadow, so row texts can be read and rows clicked. latestToast drains the main
 * looper before reading a toast, and each import is then checked through BookCache, keyed by the
 * file's absolute path.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.fragment.main.ShelfTestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.helper.BookCache;
import start.Screens;
import stubs.server.ReplacementServer;

import static com.tormedex.fragment.main.ShelfTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Local-book import, from the shelf's "导入": the scan page finds TXT and EPUB files, checked
 * files go onto the shelf, an imported file opens in the reader; the folder page browses folders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp") // tall enough for every shelf row to be laid out
public class UpLoadActivityTest {

    /**
     * Started for each test in setUp and stopped in tearDown.
     */
    private ReplacementServer server;
    private Context context;
    /**
     * Kept so assertions can compare against the files' absolute paths, which serve as book ids.
     */
    private File txt;
    private File epub;

    @Before
    public void setUp() throws Exception {
        server = ShelfTestKit.startServer();
        context = RuntimeEnvironment.getApplication();
        // The shelf is cleared before files are written, so no file starts out as imported.
        ShelfTestKit.clearShelf();
        // Marks storage as mounted before any file is written, so code that checks
        // Environment.getExternalStorageState sees an available card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        txt = ShelfTestKit.writeTxt("Download/夜航札记.txt", "第一章 夜航\n海上起了雾。\n");
        // The content is plain text, yet the first test expects this file listed under the EPUB
        // heading.
        epub = ShelfTestKit.writeTxt("books/旧梦.epub", "PK epub");
        // A control file: the first test asserts it never appears among the scanned rows.
        ShelfTestKit.writeTxt("books/readme.md", "not a book");
    }

    @After
    public void tearDown() {
        ShelfTestKit.stopServer(server);
    }

    /**
     * Call this again after each change, because the rows are rebuilt from the adapter and only
     * populated items are visible to getChildAt.
     */
    private static ListView listOf(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        shadowOf(list).populateItems();
        return list;
    }

    /** The app shows its toasts from the main looper. */
    private static String latestToast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the list row showing the text. */
    private static void tapRow(ListView list, String text) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (ShelfTestKit.textsOf(row).contains(text)) {
                // The child index is relative to the first visible row, and performItemClick needs
                // the adapter position. For example, first visible 3 and child 2 give position 5.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Lists every text found, so a missing row is easy to diagnose.
        throw new AssertionError("no row " + text + " in " + ShelfTestKit.textsOf(list));
    }

    @Test
    public void aScannedFileGoesOntoTheShelfAndOpensInTheReader() throws Exception {
        // Robolectric only records the intent started by the import button, so Screens.start has
        // to launch it to get a live UpLoadActivity.
        final Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.shelf_import).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UpLoadActivity.class.getName(), intent.getComponent().getClassName());
        final UpLoadActivity upload = (UpLoadActivity) Screens.start(intent);

        // The scan result arrives after the activity starts, so the test polls until the TXT row
        // exists.
        waitFor("the scanned files", () -> ShelfTestKit.textsOf(listOf(upload, R.id.listView_index)).contains("夜航札记.txt"));
        ListView list = listOf(upload, R.id.listView_index);
        // The format headings appear as rows among the file names.
        assertTrue(ShelfTestKit.textsOf(list).containsAll(java.util.Arrays.asList("TXT", "夜航札记.txt", "EPUB", "旧梦.epub")));
        assertFalse(ShelfTestKit.textsOf(list).contains("readme.md"));

        TextView importButton = upload.findViewById(R.id.upload_import);
        // With nothing checked, import only shows the prompt toast.
        importButton.performClick();
        assertEquals("请选择要导入的书籍", latestToast());

        // Tapping an unimported row checks it, and the button label then counts the checked rows:
        // one here.
        tapRow(list, "夜航札记.txt");
        assertEquals("加入书架(1)", importButton.getText().toString());
        importButton.performClick();
        assertEquals("已加入书架1本", latestToast());
        BookInfo book = BookCache.findBook(context, txt.getAbsolutePath());
        assertNotNull(book);
        // The shelf name is the file name without its .txt extension.
        assertEquals("夜航札记", book.bookname);
        // The test expects isAddBook 2 and format 2 for this TXT file; the second test expects
        // format 1 for the EPUB one.
        assertEquals(2, book.isAddBook);
        assertTrue(book.isLocalBook());
        assertEquals(2, book.format);
        // After import the row is marked as imported and the selection is cleared, so the label
        // loses its count.
        assertTrue(ShelfTestKit.textsOf(listOf(upload, R.id.listView_index)).contains("已导入"));
        assertEquals("加入书架", importButton.getText().toString());

        // an imported file opens in the reader
        tapRow(listOf(upload, R.id.listView_index), "夜航札记.txt");
        // Tapping an imported row opens the reader instead of checking the row, and passes the
        // file path as bookId.
        Intent reader = shadowOf(upload).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(txt.getAbsolutePath(), reader.getStringExtra("bookId"));

        // back on the shelf the book is there
        upload.finish();
        // A fresh shelf activity reads the stored shelf, and its tile appears after an
        // asynchronous load.
        Main2Activity shelf = Robolectric.buildActivity(Main2Activity.class).setup().get();
        waitFor("the local book on the shelf", () -> ShelfTestKit.tileOf(shelf.getWindow().getDecorView(), "夜航札记") != null);
        // getBookForm turns the stored format back into the label "TXT".
        assertEquals("TXT", com.tormedex.bean.LocalBookItem.getBookForm(
                ShelfTestKit.tileOf(shelf.getWindow().getDecorView(), "夜航札记").getBookInfo().format));
    }

    @Test
    public void selectAllChecksEveryFileNotImportedYet() throws Exception {
        // Building the activity directly skips the shelf.
        final UpLoadActivity upload = Robolectric.buildActivity(UpLoadActivity.class).setup().get();
        waitFor("the scanned files", () -> ShelfTestKit.textsOf(listOf(upload, R.id.listView_index)).contains("旧梦.epub"));
        TextView selectAll = upload.findViewById(R.id.upload_select_all);
        // Select all checks both unimported files, so the count is 2 and the button offers to
        // cancel.
        selectAll.performClick();
        assertEquals("加入书架(2)", ((TextView) upload.findViewById(R.id.upload_import)).getText().toString());
        assertEquals("取消全选", selectAll.getText().toString());
        // A second click unchecks everything.
        selectAll.performClick();
        assertEquals("加入书架", ((TextView) upload.findViewById(R.id.upload_import)).getText().toString());

        selectAll.performClick();
        upload.findViewById(R.id.upload_import).performClick();
        assertEquals("已加入书架2本", latestToast());
        // Both files were stored, and the EPUB one has format 1.
        assertEquals(1, BookCache.findBook(context, epub.getAbsolutePath()).format);
        // nothing is left to import
        selectAll.performClick();
        // With both files imported, select all finds nothing to check, so the label keeps no
        // count.
        assertEquals("加入书架", ((TextView) upload.findViewById(R.id.upload_import)).getText().toString());
    }

    @Test
    public void theFolderPageBrowsesFromTheStorageRoot() throws Exception {
        final UpLoadActivity upload = Robolectric.buildActivity(UpLoadActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = upload.findViewById(R.id.upload_pager);
        // Page 1 of the pager is the folder browser; page 0 is the scan list.
        pager.setCurrentItem(1);
        waitFor("the root folder", () -> ShelfTestKit.textsOf(listOf(upload, R.id.listView_local)).contains("Download"));
        ListView list = listOf(upload, R.id.listView_local);
        assertTrue(ShelfTestKit.textsOf(list).contains("books"));
        android.view.ViewGroup pathBar = upload.findViewById(R.id.pathView_path);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The path bar starts with a single segment, the storage root without its leading slash;
        // for example, /mnt/sdcard shows as mnt/sdcard.
        assertEquals(java.util.Arrays.asList(root.substring(1)), ShelfTestKit.textsOf(pathBar));

        // Opening a folder lists its files and adds a "> Download" segment after the root.
        tapRow(list, "Download");
        waitFor("the folder's files", () -> ShelfTestKit.textsOf(listOf(upload, R.id.listView_local)).contains("夜航札记.txt"));
        assertEquals(java.util.Arrays.asList(root.substring(1), "> Download"), ShelfTestKit.textsOf(pathBar));
        // the path bar shows its segments side by side, and the root segment leads back
        assertTrue(pathBar.getChildAt(0).getWidth() > 0 && pathBar.getChildAt(1).getWidth() > 0);
        // The second segment starts at or after the first one's right edge and ends inside the
        // bar's right padding.
        assertTrue(pathBar.getChildAt(1).getLeft() >= pathBar.getChildAt(0).getRight());
        assertTrue(pathBar.getChildAt(1).getRight() <= pathBar.getWidth() - pathBar.getPaddingRight());
        // Clicking the root segment lists the root again and trims the bar back to one segment.
        pathBar.getChildAt(0).performClick();
        waitFor("the root folder again", () -> ShelfTestKit.textsOf(listOf(upload, R.id.listView_local)).contains("books"));
        assertEquals(1, pathBar.getChildCount());
        tapRow(listOf(upload, R.id.listView_local), "Download");
        waitFor("the folder's files", () -> ShelfTestKit.textsOf(listOf(upload, R.id.listView_local)).contains("夜航札记.txt"));

        // A file checked on the folder page imports through the same button as on the scan page.
        tapRow(listOf(upload, R.id.listView_local), "夜航札记.txt");
        upload.findViewById(R.id.upload_import).performClick();
        assertEquals(2, BookCache.findBook(context, txt.getAbsolutePath()).isAddBook);
    }
}
