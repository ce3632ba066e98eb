/*
 * Opens the main screen on its shelf tab against the in-process replacement server and checks the
 * block at the top of the shelf. Once the block is visible and holds book views, the page's texts
 * must include "主编推荐", and tapping the first book must ask for BookDetailActivity with that book's
 * id. The server starts before each test and stops after it, which also clears the base-url
 * property.
 */
package store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ishugui.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.view.store.SigleBooKViewH;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import start.Screens;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The store's block on top of the shelf tab: the shelf-top channel's first templet as a row of
 * books; a book opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfTopTempletTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = StoreKit.startServer();
    }

    @After
    public void tearDown() {
        StoreKit.stopServer(server);
    }

    private static Activity openShelfTab() throws Exception {
        // The "tab" extra 0 picks the shelf tab; StoreTabTest passes 1 for the store.
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("tab", 0));
    }

    @Test
    public void shelfTopShowsTheStoreBooks() throws Exception {
        final Activity main = openShelfTab();
        final View block = main.findViewById(R.id.shelf_top_templet);
        // Both conditions are polled together, since StoreKit.find skips views that are not
        // visible and the books can arrive after the block shows.
        StoreKit.waitFor("the block's books", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return block.getVisibility() == View.VISIBLE && !StoreKit.find(main, SigleBooKViewH.class).isEmpty();
            }
        });
        assertTrue(Screens.texts(main).contains("主编推荐"));

        SigleBooKViewH book = StoreKit.find(main, SigleBooKViewH.class).get(0);
        StoreKit.tap(book);
        // The detail is only requested, not started, so its Intent is read back from the activity.
        Intent detail = StoreKit.opened(main);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(book.subInfo.id, detail.getStringExtra("bookId"));
    }
}
