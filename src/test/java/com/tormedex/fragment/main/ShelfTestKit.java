package com.tormedex.fragment.main;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.view.common.ShelfGridItemView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.helper.BookCache;
import stubs.server.ReplacementServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the shelf tests: the replacement server in-process, waiting for the app's background work,
 * and finding the shelf's tiles on screen.
 */
public final class ShelfTestKit {

    private ShelfTestKit() {
    }

    /** Starts the server on a free port and points the app at it ("server.base.url"). */
    public static ReplacementServer startServer() throws Exception {
        ReplacementServer server = new ReplacementServer(0).start();
        System.setProperty("server.base.url", "http://localhost:" + server.getPort());
        return server;
    }

    /**
     * Empties the shelf and the reading records: the app's database stays open from one test to
     * the next in the same JVM.
     */
    public static void clearShelf() {
        Context context = RuntimeEnvironment.getApplication();
        List<BookInfo> books = BookCache.getBookList(context);
        if (books != null) {
            for (BookInfo book : books) {
                BookCache.deleteBook(context, book);
                BookCache.deleteCatalogs(context, book.bookid);
            }
        }
        BookCache.clearRecentRead(context);
    }

    public static void stopServer(ReplacementServer server) {
        server.stop();
        System.clearProperty("server.base.url");
    }

    /** Runs the main looper (and lets background threads work) until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets pending work on the main looper and the background threads finish. */
    public static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The visible shelf tiles under the view, in screen order. */
    public static List<ShelfGridItemView> tiles(View root) {
        List<ShelfGridItemView> tiles = new ArrayList<>();
        collect(root, tiles);
        return tiles;
    }

    private static void collect(View view, List<ShelfGridItemView> tiles) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ShelfGridItemView) {
            tiles.add((ShelfGridItemView) view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), tiles);
            }
        }
    }

    /** The texts of the visible TextViews under the view. */
    public static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** The tile showing the book with this name, or null. */
    public static ShelfGridItemView tileOf(View root, String bookName) {
        for (ShelfGridItemView tile : tiles(root)) {
            BookInfo book = tile.getBookInfo();
            if (book != null && bookName.equals(book.bookname) && !book.isActionButton && !book.isAdvertising) {
                return tile;
            }
        }
        return null;
    }

    /** Writes a TXT file under the storage root. */
    public static File writeTxt(String relativePath, String text) throws Exception {
        File file = new File(android.os.Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** Puts a TXT file on the shelf as a local book, as the import screen stores it. */
    public static void addLocalBook(File file, String name, long time) {
        Context context = RuntimeEnvironment.getApplication();
        BookInfo book = new BookInfo();
        book.bookid = file.getAbsolutePath();
        book.bookname = name;
        book.format = 2;
        book.bookfrom = 2;
        book.isAddBook = 2;
        book.time = String.valueOf(time);
        book.currentCatalogId = file.getAbsolutePath();
        BookCache.saveBookInfo(context, book);
        CatalogInfo catalog = new CatalogInfo();
        catalog.bookid = book.bookid;
        catalog.catalogid = book.bookid;
        catalog.catalogname = name;
        catalog.path = book.bookid;
        BookCache.saveCatalogs(context, book.bookid, Collections.singletonList(catalog));
    }
}
