/*
 * Walks through search as a person would, against a replacement server started and stopped around
 * each test. openSearch is the shared entry: it clicks the title's search button, starts the
 * screen that click asked for, and waits for the hot words. The first test checks in order an
 * empty query, typed suggestions, results and a book's detail intent, then pauses and finishes the
 * screen so a second visit shows the saved history, which it clears. The second test checks that
 * every hot word lies inside its row's padding and that eight of them are found.
 */
package store;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.view.common.BookItemView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import hw.sdk.net.bean.BeanBookInfo;
import start.Screens;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Search from the store tab's title: hot words, an empty query that changes nothing, suggestions
 * while typing, results that open a book, the history kept for the next visit and cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = StoreKit.startServer();
    }

    @After
    public void tearDown() {
        StoreKit.stopServer(server);
    }

    /**
     * Both callers rely on the heading and two known hot words being shown before they type, tap
     * or look for history.
     */
    private static Activity openSearch(Activity main) throws Exception {
        main.findViewById(R.id.store_title_search).performClick();
        final Activity search = Screens.next(main);
        assertTrue(search instanceof SearchActivity);
        StoreKit.waitFor("the hot words", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(search).containsAll(Arrays.asList("热门搜索", "剑", "星港"));
            }
        });
        return search;
    }

    @Test
    public void searchFromTheStoreTab() throws Exception {
        Activity main = StoreTabTest.openStoreTab();
        final Activity search = openSearch(main);
        final EditText edit = search.findViewById(R.id.search_edit);
        final RecyclerView results = search.findViewById(R.id.search_result_list);

        // an empty query changes nothing
        search.findViewById(R.id.search_do).performClick();
        // The condition is already true, so this only gives whatever the empty query posted a
        // chance to run before the visibility checks.
        StoreKit.waitFor("a moment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        // Both the result list and the history stay hidden; that is what changing nothing means
        // here.
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_history).getVisibility());

        // suggestions while typing (a phone's clock has run for a while: the app asks for
        // suggestions only half a second after the last input, counted from the clock's zero)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        edit.setText("星港");
        StoreKit.waitFor("the suggestions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Visibility alone is not enough: a known suggestion must also be among the shown
                // texts, so the list has its rows.
                return search.findViewById(R.id.search_suggest_list).getVisibility() == View.VISIBLE
                        && Screens.texts(search).contains("星港来信 · 舟行远");
            }
        });

        search.findViewById(R.id.search_do).performClick();
        StoreKit.waitFor("the results", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !StoreKit.find(search, BookItemView.class).isEmpty();
            }
        });
        // Once results arrive the suggestion list is expected hidden again.
        assertEquals(View.GONE, search.findViewById(R.id.search_suggest_list).getVisibility());
        BookItemView first = null;
        // The loop keeps the last row with the matching title; the test only needs one to exist.
        for (BookItemView row : StoreKit.find(search, BookItemView.class)) {
            if ("星港来信".equals(row.title.getText().toString())) {
                first = row;
            }
        }
        assertTrue(first != null);
        StoreKit.tap(first);
        Intent detail = StoreKit.opened(search);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((BeanBookInfo) first.getTag()).bookId, detail.getStringExtra("bookId"));

        // the history is there on the next visit, and can be cleared
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(search);
        // Paused through the instrumentation before finishing, so whatever the screen does on
        // pause has run before openSearch starts a new search screen from main.
        search.finish();
        final Activity again = openSearch(main);
        StoreKit.waitFor("the history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(again).containsAll(Arrays.asList("搜索历史", "星港"));
            }
        });
        // No wait follows the tap: the history block must be hidden and its heading gone at once.
        StoreKit.tap(again, "清空");
        assertEquals(View.GONE, again.findViewById(R.id.search_history).getVisibility());
        assertFalse(Screens.texts(again).contains("搜索历史"));
    }

    @Test
    public void theHotWordsShowWhole() throws Exception {
        Activity search = openSearch(StoreTabTest.openStoreTab());
        int shown = 0;
        // Every TextView on the window is visited; only those with the hot-keyword id are checked
        // and counted.
        for (TextView word : StoreKit.find(search, TextView.class)) {
            if (word.getId() == R.id.search_hot_keyword) {
                // each word lies whole inside its row's padding, right-hand column included
                View row = (View) word.getParent();
                assertTrue(word.getText() + " at " + word.getLeft(), word.getLeft() >= row.getPaddingLeft()
                        && word.getRight() <= row.getWidth() - row.getPaddingRight());
                shown++;
            }
        }
        // Exactly eight hot-keyword views must be found, so a word missing from the layout fails
        // here just as one cut off by padding fails above.
        assertEquals(8, shown);
    }
}
