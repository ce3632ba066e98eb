/*
 * Tests the shelf tab of Main2Activity against a ReplacementServer started fresh for each test.
 * setUp empties the shelf, adds one store book through CatalogLoader from the server and one local
 * TXT book, and openShelf then waits until both have tiles. Assertions read the view tree through
 * ShelfTestKit, whose walks skip any view that is not VISIBLE, so hidden tiles or rows count as
 * absent. Waits run the main looper in short steps, so that the app's background loads and the
 * server's answers can reach the screen before anything is checked.
 */
package com.tormedex.fragment.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.common.ShelfGridItemView;
import com.tormedex.view.shelf.BookListView;
import com.tormedex.view.shelf.ShelfBookView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import app.helper.BookCache;
import catalog.CatalogLoader;
import start.Screens;
import stubs.server.ReplacementServer;

import static com.tormedex.fragment.main.ShelfTestKit.tileOf;
import static com.tormedex.fragment.main.ShelfTestKit.tiles;
import static com.tormedex.fragment.main.ShelfTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shelf tab of the main screen against the replacement server: a book added from the store
 * and a local TXT file, the server's marketing entries, opening books, the add tile, edit mode and
 * the list mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp") // tall enough for every shelf row to be laid out
public class MainShelfFragmentTest {

    /**
     * The store id must be one the replacement server serves a catalog for; the two names are what
     * the tiles show and what tileOf and findRow search by.
     */
    private static final String STORE_BOOK_ID = "11000002";
    private static final String STORE_BOOK = "九州星火录";
    private static final String LOCAL_BOOK = "安澜笔记";

    private ReplacementServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // startServer binds a free port (port 0) and points server.base.url at it; this must
        // happen before the catalog download below, which goes to that address.
        server = ShelfTestKit.startServer();
        context = RuntimeEnvironment.getApplication();
        // The app's database stays open across tests in one JVM, so without this step books and
        // reading records from an earlier test would show up here and break the tile order and
        // counts.
        ShelfTestKit.clearShelf();
        // the store's "add to shelf" path: the book and its chapters from the server
        assertTrue(CatalogLoader.getInstance().downloadCatalog(context, STORE_BOOK_ID, true).isSuccess());
        // The local book's file name is its shelf name; addLocalBook stores it with time 1, which
        // the by-time sort in the edit-mode test places after the store book.
        File file = ShelfTestKit.writeTxt("books/" + LOCAL_BOOK + ".txt", "第一章\n山中无甲子，寒尽不知年。\n");
        ShelfTestKit.addLocalBook(file, LOCAL_BOOK, 1L);
    }

    @After
    public void tearDown() {
        // Also clears server.base.url, so a test that runs later without its own server does not
        // reach a port that is already closed.
        ShelfTestKit.stopServer(server);
    }

    /**
     * Builds the main screen through create, start and resume, then polls for up to 15 seconds;
     * tileOf ignores the action and advertising tiles, so only real book tiles can end the wait.
     */
    private Main2Activity openShelf() throws Exception {
        final Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        waitFor("both books on the shelf", () -> tileOf(main.getWindow().getDecorView(), STORE_BOOK) != null
                && tileOf(main.getWindow().getDecorView(), LOCAL_BOOK) != null);
        return main;
    }

    /**
     * Fails with an assertion, not a ClassCastException, if main_content holds another fragment.
     */
    private static MainShelfFragment shelfOf(Main2Activity main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(fragment instanceof MainShelfFragment);
        return (MainShelfFragment) fragment;
    }

    @Test
    public void shelfShowsTheStoreAndLocalBooksInRowsOfThreeAndOpensThemInTheReader() throws Exception {
        final Main2Activity main = openShelf();
        View root = main.getWindow().getDecorView();
        // the server's marketing answer: the "today must read" tile and the marquee under the banner
        waitFor("the server's marquee", () -> {
            for (String text : Screens.texts(main)) {
                if (text.startsWith("新书上架：《")) {
                    return true;
                }
            }
            return false;
        });
        List<String> texts = Screens.texts(main);
        assertTrue(texts.contains("今日必读"));
        assertTrue(texts.contains(STORE_BOOK));
        assertTrue(texts.contains(LOCAL_BOOK));
        assertTrue(texts.contains("未读过"));

        // grid mode: rows of three tiles; the placeholders come first, then the newest book
        ShelfGridItemView first = tiles(root).get(0);
        // A BookListView is one grid row; three children means the row is full. The tile list
        // follows screen order, so index 0 is the today tile, index 1 is the add tile and index 2
        // is the newest book.
        assertTrue(first.getParent() instanceof BookListView);
        assertEquals(3, ((BookListView) first.getParent()).getChildCount());
        assertTrue(first.getBookInfo().isActionButton);
        assertTrue(tiles(root).get(1).getBookInfo().isAddButton());
        assertEquals(STORE_BOOK, tiles(root).get(2).getBookInfo().bookname);

        // a store book opens in the reader at its current chapter
        String chapterId = BookCache.findBook(context, STORE_BOOK_ID).currentCatalogId;
        tileOf(root, STORE_BOOK).coverView.performClick();
        final Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the lambda keeps it in
        // started[0] once it is seen.
        waitFor("the reader", () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ReaderActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(STORE_BOOK_ID, started[0].getStringExtra("bookId"));
        assertEquals(chapterId, started[0].getStringExtra("catalogId"));

        // a local book opens at its file
        tileOf(root, LOCAL_BOOK).coverView.performClick();
        // Read without a wait; the bookId extra is the file's absolute path, which addLocalBook
        // stored as bookid, so it ends with the file name.
        Intent local = shadowOf(main).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), local.getComponent().getClassName());
        assertTrue(local.getStringExtra("bookId").endsWith(LOCAL_BOOK + ".txt"));
    }

    @Test
    public void theAddTileOpensTheStoreTab() throws Exception {
        Main2Activity main = openShelf();
        // In normal mode, index 1 of the tile list is the add tile.
        ShelfGridItemView add = tiles(main.getWindow().getDecorView()).get(1);
        assertTrue(add.getBookInfo().isAddButton());
        add.coverView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing tab extra fail the check instead of passing as 0.
        assertEquals(1, intent.getIntExtra("tab", -1));
    }

    @Test
    public void theTodayAndAddTilesShowTheirPictureAboveTheirName() throws Exception {
        final Main2Activity main = openShelf();
        final List<ShelfGridItemView> tiles = tiles(main.getWindow().getDecorView());
        // The today tile's picture loads asynchronously; its size is only final once a drawable is
        // set.
        waitFor("the today tile's picture", () -> tiles.get(0).coverView.getDrawable() != null);
        // The store book's cover height is the reference; it is only above 0 after layout, which
        // the tall screen qualifier allows for every row.
        int bookCover = tiles.get(2).coverView.getHeight();
        assertTrue(bookCover > 0);
        // subList(0, 2) holds the two placeholder tiles; each cover must be at least as tall as a
        // book cover, end above the name and leave the name inside the tile.
        for (ShelfGridItemView tile : tiles.subList(0, 2)) {
            View name = tile.findViewById(R.id.tvName);
            assertTrue(tile.coverView.getHeight() >= bookCover);
            assertTrue(tile.coverView.getBottom() <= name.getTop());
            assertTrue(name.getBottom() <= tile.getHeight());
        }
    }

    @Test
    public void longPressStartsEditModeToSelectSortAndDelete() throws Exception {
        final Main2Activity main = openShelf();
        View root = main.getWindow().getDecorView();
        tileOf(root, STORE_BOOK).coverView.performLongClick();
        // settle has no condition: ten rounds of 50 ms on the looper plus 20 ms sleeps, about 0.7
        // s of real time.
        ShelfTestKit.settle();

        TextView count = main.findViewById(R.id.shelf_edit_count);
        assertEquals(View.VISIBLE, main.findViewById(R.id.shelf_edit_bar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.shelf_title_bar).getVisibility());
        assertEquals("已选择1本", count.getText().toString());
        // edit mode shows the books only, without "today must read" and the add tile
        assertFalse(Screens.texts(main).contains("今日必读"));
        // Only the two book tiles remain, because edit mode drops both placeholders.
        assertEquals(2, tiles(root).size());

        // a tap now toggles the selection
        tileOf(root, LOCAL_BOOK).coverView.performClick();
        ShelfTestKit.settle();
        assertEquals("已选择2本", count.getText().toString());
        assertEquals("取消全选", ((TextView) main.findViewById(R.id.shelf_select_all)).getText().toString());
        main.findViewById(R.id.shelf_select_all).performClick();
        // With everything selected, the same button clears the selection, so the count goes from 2
        // to 0.
        assertEquals("已选择0本", count.getText().toString());

        // by name (Chinese collation: 安 an before 九 jiu), then by time (newest first)
        main.findViewById(R.id.shelf_sort_name).performClick();
        ShelfTestKit.settle();
        assertEquals(LOCAL_BOOK, tiles(root).get(0).getBookInfo().bookname);
        main.findViewById(R.id.shelf_sort_time).performClick();
        ShelfTestKit.settle();
        assertEquals(STORE_BOOK, tiles(root).get(0).getBookInfo().bookname);
        assertEquals(LOCAL_BOOK, tiles(root).get(1).getBookInfo().bookname);

        // nothing selected: deleting only asks for a selection
        int dialogs = ShadowDialog.getShownDialogs().size();
        main.findViewById(R.id.shelf_delete).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // From 0 selected, select-all now selects both books before delete is pressed.
        main.findViewById(R.id.shelf_select_all).performClick();
        main.findViewById(R.id.shelf_delete).performClick();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        // The deletion finishes after the confirm click, so the test polls until the store tile is
        // gone.
        waitFor("an empty shelf", () -> tileOf(main.getWindow().getDecorView(), STORE_BOOK) == null);
        List<BookInfo> left = BookCache.getBookList(context);
        // An empty shelf may come back as null or as an empty list; both are accepted.
        assertTrue(left == null || left.isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.shelf_title_bar).getVisibility());
        // back in normal mode the placeholders return
        waitFor("the placeholders", () -> Screens.texts(main).contains("今日必读"));
    }

    @Test
    public void theModeButtonSwitchesBetweenGridAndList() throws Exception {
        final Main2Activity main = openShelf();
        TextView mode = main.findViewById(R.id.shelf_mode);
        // The button shows the mode a click switches to, not the current mode.
        assertEquals("列表", mode.getText().toString());
        mode.performClick();
        ShelfTestKit.settle();
        assertEquals("网格", mode.getText().toString());
        // List rows are ShelfBookView, not ShelfGridItemView, so no grid tiles are found in list
        // mode.
        assertTrue(tiles(main.getWindow().getDecorView()).isEmpty());
        boolean listRow = false;
        for (String text : Screens.texts(main)) {
            listRow |= text.equals(STORE_BOOK);
        }
        assertTrue(listRow);
        assertTrue(findRow(main.findViewById(R.id.shelf_recycler), STORE_BOOK) != null);

        // a long press on a list row starts edit mode too
        findRow(main.findViewById(R.id.shelf_recycler), STORE_BOOK).performLongClick();
        ShelfTestKit.settle();
        assertEquals("已选择1本", ((TextView) main.findViewById(R.id.shelf_edit_count)).getText().toString());

        // Edit mode is ended through the fragment before the mode button is pressed again; the
        // last check confirms that the grid tiles come back.
        shelfOf(main).setEditable(false);
        ShelfTestKit.settle();
        mode.performClick();
        ShelfTestKit.settle();
        assertEquals("列表", mode.getText().toString());
        assertNotNull(tileOf(main.getWindow().getDecorView(), STORE_BOOK));
    }

    /**
     * Depth-first search for the first ShelfBookView whose visible, non-empty texts include the
     * name; returns null if none matches.
     */
    private static ShelfBookView findRow(View view, String name) {
        if (view instanceof ShelfBookView && ShelfTestKit.textsOf(view).contains(name)) {
            return (ShelfBookView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ShelfBookView row = findRow(group.getChildAt(i), name);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    public void anEmptyShelfShowsTheTodayEntryAndTheAddTile() throws Exception {
        // Empties the shelf again, because setUp has already added both books.
        ShelfTestKit.clearShelf();
        final Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Exactly two tiles means only the placeholders are shown.
        waitFor("the placeholders", () -> tiles(main.getWindow().getDecorView()).size() == 2);
        List<ShelfGridItemView> tiles = tiles(main.getWindow().getDecorView());
        assertTrue(tiles.get(0).getBookInfo().isActionButton);
        assertTrue(tiles.get(1).getBookInfo().isAddButton());
        assertTrue(Screens.texts(main).contains("进入免费专区"));
        // a long press on a placeholder does not start edit mode
        tiles.get(1).coverView.performLongClick();
        // Checked right after the press, so the edit bar must not have become visible.
        assertEquals(View.GONE, main.findViewById(R.id.shelf_edit_bar).getVisibility());
    }

    @Test
    public void withoutTheServerTheShelfStillShowsItsBooks() throws Exception {
        // nothing listens on port 1
        System.setProperty("server.base.url", "http://localhost:1");
        // setUp's download has already used the real server; from here on the shelf's requests
        // fail, so the books can only come from the local database.
        final Main2Activity main = openShelf();
        // The failed refresh must still stop the pull indicator; after that both book tiles must
        // still be on screen.
        waitFor("the pull indicator to stop", () -> {
            android.support.v4.widget.SwipeRefreshLayout refresh = main.findViewById(R.id.shelf_refresh);
            return !refresh.isRefreshing();
        });
        assertNotNull(tileOf(main.getWindow().getDecorView(), STORE_BOOK));
        assertNotNull(tileOf(main.getWindow().getDecorView(), LOCAL_BOOK));
    }
}
