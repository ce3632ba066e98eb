/*
 * Checks the store's building blocks one at a time, each built directly rather than reached
 * through the main screen. They cover the list adapter's expired and claimed rows and its
 * layout-type choice, the search history kept across objects, and the templet presenter falling
 * back to cached channels when the server is gone. Rank-row dividers and amount formatting are
 * checked too. Only the cache test starts the replacement server, and it stops it and clears the
 * base-url property itself, because the class has no setup or teardown.
 */
package store;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tormedex.activity.search.SearchHotAndHistoryBeanInfo;
import com.tormedex.templet.adapter.DzDelegateAdapter;
import com.tormedex.view.common.RankTopBookItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.presenter.TempletPresenter2;
import app.view.TempletView;
import hw.sdk.net.bean.BeanRankTopBooks;
import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletActionInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;
import hw.sdk.net.bean.store.BeanTempletsInfo;
import n4.MoneyFormatter;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the store rests on: how the list engine drops expired rows and marks claims, how
 * the search history keeps its words, the store's channels cached per key, rank rows, amounts.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    /**
     * Builds a templet of the given view type with a mutable copy of the items, so adapter code
     * that edits the list can work on it.
     */
    private static BeanTempletInfo templet(int viewType, BeanSubTempletInfo... items) {
        BeanTempletInfo templet = new BeanTempletInfo();
        templet.viewType = viewType;
        templet.items = new ArrayList<>(Arrays.asList(items));
        return templet;
    }

    /**
     * Builds a sub-item with a claim action of type "1" titled "免费领"; hasGot and limit set the
     * starting count that the claim tests compare against.
     */
    private static BeanSubTempletInfo claimable(String id, int hasGot, int limit) {
        BeanSubTempletInfo item = new BeanSubTempletInfo();
        item.id = id;
        item.hasGot = hasGot;
        item.limit = limit;
        item.action = new BeanTempletActionInfo();
        item.action.type = "1";
        item.action.title = "免费领";
        return item;
    }

    /**
     * The adapter needs a real activity as its context and a layout manager built on it, so a bare
     * Robolectric activity is set up first.
     */
    private static DzDelegateAdapter adapter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new DzDelegateAdapter(new VirtualLayoutManager(activity), false, activity, null, null, false);
    }

    @Test
    public void expiringDropsEveryAuthorRowAndClosesTheClaims() {
        // Of the four rows, the three of view type 17 are expected to go and only the view type 19
        // row to remain, with its item's action turned to type "0" and title "已过期".
        DzDelegateAdapter adapter = adapter();
        BeanTempletInfo claim = templet(19, claimable("b1", 0, 10));
        adapter.templets.addAll(Arrays.asList(templet(17), templet(17), claim, templet(17)));
        adapter.markExpired("");
        assertEquals(Collections.singletonList(claim), adapter.templets);
        assertEquals("0", claim.items.get(0).action.type);
        assertEquals("已过期", claim.items.get(0).action.title);
    }

    @Test
    public void aClaimCountsAndTheLastCopySaysAllTaken() {
        DzDelegateAdapter adapter = adapter();
        BeanSubTempletInfo some = claimable("b1", 1, 5);
        BeanSubTempletInfo last = claimable("b2", 2, 3);
        adapter.templets.addAll(Arrays.asList(templet(19, some), templet(19, last)));
        // Worked example: "some" goes from 1 to 2 of 5 and reads "已领取"; "last" goes from 2 to 3,
        // which reaches its limit of 3, so it reads "已领光了" instead.
        adapter.markReceived(some);
        adapter.markReceived(last);
        assertEquals(2, some.hasGot);
        assertEquals("已领取", some.action.title);
        assertEquals(3, last.hasGot);
        assertEquals("已领光了", last.action.title);
    }

    @Test
    public void layoutTypeFollowsTheBannerAndTheRecommendedBlock() {
        DzDelegateAdapter adapter = adapter();
        // The expected cases: 3 then 5 gives 0, 3 then 23 gives 1, a lone 5 gives 2, a lone 23
        // gives 0, 9 then 10 gives 3, and null also gives 3 rather than failing.
        assertEquals(0, adapter.computeLayoutType(Arrays.asList(templet(3), templet(5))));
        assertEquals(1, adapter.computeLayoutType(Arrays.asList(templet(3), templet(23))));
        assertEquals(2, adapter.computeLayoutType(Collections.singletonList(templet(5))));
        assertEquals(0, adapter.computeLayoutType(Collections.singletonList(templet(23))));
        assertEquals(3, adapter.computeLayoutType(Arrays.asList(templet(9), templet(10))));
        assertEquals(3, adapter.computeLayoutType(null));
    }

    @Test
    public void searchHistoryKeepsTenDistinctWordsNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        SearchHotAndHistoryBeanInfo info = new SearchHotAndHistoryBeanInfo();
        info.initHotHistory(context);
        // Blank words, whether empty or only spaces, are expected to leave the history empty.
        info.addHistoryList("");
        info.addHistoryList("  ");
        assertTrue(info.getHistoryList().isEmpty());
        // Trace: twelve words w0..w11 under a cap of ten leave w11 down to w2. Adding w5 again
        // moves it to the front instead of duplicating it, so the list stays at ten and w2 is
        // kept.
        for (int i = 0; i < 12; i++) {
            info.addHistoryList("w" + i);
        }
        info.addHistoryList("w5");
        // Saving and then reading into a fresh object checks that the order survives storage, not
        // just the in-memory list.
        info.saveSearchHistoryToShareFile(context);

        SearchHotAndHistoryBeanInfo again = new SearchHotAndHistoryBeanInfo();
        again.initHotHistory(context);
        assertEquals(Arrays.asList("w5", "w11", "w10", "w9", "w8", "w7", "w6", "w4", "w3", "w2"), again.getHistoryList());
        again.clearHistoryList();
        again.saveSearchHistoryToShareFile(context);
        SearchHotAndHistoryBeanInfo cleared = new SearchHotAndHistoryBeanInfo();
        cleared.initHotHistory(context);
        assertTrue(cleared.getHistoryList().isEmpty());
    }

    /** A store whose server is gone shows the channels cached under the key they were asked with. */
    @Test
    public void channelsFallBackToTheCacheOfTheirKey() throws Exception {
        final List<BeanTempletsInfo> shown = new ArrayList<>();
        // A one-element array, because the anonymous view can change an element but not reassign a
        // local; showEmptyView and showNetworkError both count as an error.
        final int[] errors = new int[1];
        TempletView view = new TempletView() {
            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public void showTemplets(BeanTempletsInfo templetsInfo) {
                shown.add(templetsInfo);
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showEmptyView() {
                errors[0]++;
            }

            @Override
            public void showNetworkError() {
                errors[0]++;
            }
        };
        ReplacementServer server = StoreKit.startServer();
        // The first load, with the server up, fills the cache under key "3". The second load runs
        // after the server stops but before the base-url property is cleared, so it must be served
        // from that cache.
        new TempletPresenter2(view).loadTemplet("3", 2);
        StoreKit.waitFor("the channels", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.size() == 1;
            }
        });
        server.stop();

        new TempletPresenter2(view).loadTemplet("3", 2);
        StoreKit.waitFor("the cached channels", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ending the wait on an error as well lets the test fail at the assertions instead
                // of waiting out the timeout.
                return shown.size() == 2 || errors[0] > 0;
            }
        });
        System.clearProperty("server.base.url");
        assertEquals(0, errors[0]);
        assertEquals(shown.get(0).getValidChannels().size(), shown.get(1).getValidChannels().size());
        assertEquals("精选", shown.get(1).getValidChannels().get(0).title);
    }

    @Test
    public void rankRowsShowADividerUnderAllButTheLast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BeanRankTopBooks books = new BeanRankTopBooks();
        BeanRankTopBooks.RandTopBookItemBean book = books.new RandTopBookItemBean();
        book.bookName = "书";
        RankTopBookItemView row = new RankTopBookItemView(activity, 1);
        // Position 0 of 3 rows shows the divider; position 2, the last of 3, hides it.
        row.bind(book, 0, true, 3);
        assertEquals(View.VISIBLE, row.findViewById(com.ishugui.R.id.view_line).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(com.ishugui.R.id.tvOrderName).getVisibility());
        row.bind(book, 2, true, 3);
        assertEquals(View.GONE, row.findViewById(com.ishugui.R.id.view_line).getVisibility());

        // A row built with 2 instead of 1 hides tvOrderName.
        RankTopBookItemView plain = new RankTopBookItemView(activity, 2);
        assertEquals(View.GONE, plain.findViewById(com.ishugui.R.id.tvOrderName).getVisibility());
    }

    @Test
    public void amountsAreGroupedAndOtherTextStays() {
        // A number gets a grouping comma and loses its trailing zero; text that is not a number
        // passes through unchanged, and null gives an empty string.
        assertEquals("12,345.5", MoneyFormatter.format("12345.50"));
        assertEquals("88", MoneyFormatter.format("88"));
        assertEquals("一本好书", MoneyFormatter.format("一本好书"));
        assertEquals("", MoneyFormatter.format(null));
    }
}
