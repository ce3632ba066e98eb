/*
 * Drives the store tab of the main screen against a replacement server started before each test.
 * openStoreTab waits until the channel titles and the first channel's books are shown, and
 * shownChannel finds the page the user sees. Each test then works on that page's recycler and its
 * DzDelegateAdapter. The tests cover a book opening its detail, "查看更多 >" opening
 * TempletListActivity, "换一换" reordering a block, paging to the end, the refresh row reloading the
 * channel, and a channel rebuilding its view after the pager leaves and returns.
 */
package store;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ishugui.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.TempletListActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.templet.ChannelPageFragment;
import com.tormedex.templet.adapter.DzDelegateAdapter;
import com.tormedex.view.PageView.PageState;
import com.tormedex.view.store.SigleBooKViewH;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;
import start.Screens;
import storeview.RefreshableView;
import storeview.FragmentContentView;
import storeview.MoreTitle2View;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The store tab: the channels come from the server as tabs, the first channel's templets show
 * (banner, recommended books, "换一换", the list), a book opens its detail, "查看更多" opens the
 * whole list, "换一换" reorders the block, and the end of the list says there is no more.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTabTest {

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
     * Tab 1 in the Intent picks the store; the method waits first for all five channel titles,
     * then for at least one shown FragmentContentView.
     */
    static Activity openStoreTab() throws Exception {
        final Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("tab", 1));
        StoreKit.waitFor("the channels", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(main).containsAll(Arrays.asList("精选", "男生", "女生", "VIP", "限免"));
            }
        });
        StoreKit.waitFor("the first channel's books", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !StoreKit.find(main, FragmentContentView.class).isEmpty();
            }
        });
        return main;
    }

    static ChannelPageFragment shownChannel(Activity main) {
        // The pager can keep several channel fragments attached, so a fragment counts only when
        // its hint marks it visible and its view is on screen; AssertionError is thrown when none
        // matches.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChannelPageFragment && fragment.getUserVisibleHint() && fragment.getView() != null
                    && fragment.getView().isShown()) {
                return (ChannelPageFragment) fragment;
            }
        }
        throw new AssertionError("no channel page shown");
    }

    @Test
    public void channelsTempletsAndBookDetail() throws Exception {
        Activity main = openStoreTab();
        assertTrue(Screens.texts(main).contains("书城"));

        // The book's id is read before the tap so it can be matched against the "bookId" extra of
        // the requested detail.
        FragmentContentView book = StoreKit.find(shownChannel(main).getView(), FragmentContentView.class).get(0);
        String bookId = book.subInfo.id;
        assertTrue(Screens.texts(main).contains(book.subInfo.title));
        StoreKit.tap(book);
        Intent detail = StoreKit.opened(main);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(bookId, detail.getStringExtra("bookId"));
    }

    @Test
    public void lookMoreOpensTheWholeList() throws Exception {
        Activity main = openStoreTab();
        final View page = shownChannel(main).getView();
        final RecyclerView recycler = page.findViewById(R.id.channel_recycler);
        // Each poll that does not yet find the text scrolls the recycler 300 pixels, so the wait
        // scrolls and checks until the link is laid out.
        StoreKit.waitFor("\"查看更多 >\" on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (StoreKit.text(page, "查看更多 >") != null) {
                    return true;
                }
                recycler.scrollBy(0, 300);
                return false;
            }
        });
        StoreKit.tap(page, "查看更多 >");
        // The list screen is taken as the next activity after main; the wait below then needs more
        // than three book views in it.
        final Activity list = Screens.next(main);
        assertTrue(list instanceof TempletListActivity);
        assertTrue(Screens.texts(list).contains("主编推荐"));
        StoreKit.waitFor("the list's books", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StoreKit.find(list, com.tormedex.view.store.SigleBooKViewH.class).size() > 3;
            }
        });
    }

    @Test
    public void reshuffleAndEndOfList() throws Exception {
        Activity main = openStoreTab();
        ChannelPageFragment channel = shownChannel(main);
        final RecyclerView recycler = channel.getView().findViewById(R.id.channel_recycler);
        final DzDelegateAdapter adapter = (DzDelegateAdapter) recycler.getAdapter();
        BeanTempletInfo block = null;
        // Keeps the last templet of view type 10, since the loop never breaks.
        for (BeanTempletInfo templet : adapter.templets) {
            if (templet.viewType == 10) {
                block = templet;
            }
        }
        assertTrue(block != null);
        List<String> before = ids(block.items);

        final String title = block.title;
        final View page = channel.getView();
        // Scrolls until a MoreTitle2View is shown, which is the row carrying "换一换".
        StoreKit.waitFor("the block with \"换一换\" on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (!StoreKit.find(page, MoreTitle2View.class).isEmpty()) {
                    return true;
                }
                recycler.scrollBy(0, 300);
                return false;
            }
        });
        assertTrue(Screens.texts(main).contains(title));
        // A shuffle can land on the same order, so up to ten taps are tried until the ids differ.
        // Afterwards the ids must differ but still contain every earlier id, and the title must
        // stay the same.
        for (int i = 0; i < 10 && ids(block.items).equals(before); i++) {
            StoreKit.tap(page, "换一换");
        }
        assertNotEquals(before, ids(block.items));
        assertTrue(ids(block.items).containsAll(before));
        assertEquals(title, block.title);

        // Loading the next page is expected to leave the adapter in PageState.NoMore.
        channel.loadNextPage();
        StoreKit.waitFor("the end of the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getPageState() == PageState.NoMore;
            }
        });
    }

    @Test
    public void theRefreshRowReloadsTheChannel() throws Exception {
        Activity main = openStoreTab();
        final View page = shownChannel(main).getView();
        final RecyclerView recycler = page.findViewById(R.id.channel_recycler);
        final DzDelegateAdapter adapter = (DzDelegateAdapter) recycler.getAdapter();
        StoreKit.waitFor("the refresh row and its books on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scrolling stops once recommended finds books in the row right after a
                // RefreshableView.
                if (!recommended(recycler).isEmpty()) {
                    return true;
                }
                recycler.scrollBy(0, 300);
                return false;
            }
        });
        RefreshableView row = StoreKit.find(page, RefreshableView.class).get(0);
        assertTrue(Screens.texts(main).contains("为你推荐"));
        final List<String> before = recommended(recycler);
        // The first templet is kept by reference; after the reload the adapter must hold a
        // different object at index 0, which shows the list was rebuilt rather than edited.
        final BeanTempletInfo first = adapter.templets.get(0);
        StoreKit.tap(StoreKit.text(row, "换一换"));
        StoreKit.waitFor("the channel loaded anew with other books under \"为你推荐\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Besides new templets, the books under "为你推荐" must share no id with those shown
                // before the tap.
                return !adapter.templets.isEmpty() && adapter.templets.get(0) != first && !recommended(recycler).isEmpty()
                        && Collections.disjoint(before, recommended(recycler));
            }
        });
    }

    @Test
    public void aChannelShowsItsBooksAgainWhenTheUserComesBackToIt() throws Exception {
        Activity main = openStoreTab();
        final ChannelPageFragment first = shownChannel(main);
        ViewPager pager = main.findViewById(R.id.store_pager);
        // Jumping to page 3 without animation moves far enough away that the first channel's view
        // is gone, as the null check confirms; returning to page 0 must rebuild it and show its
        // books again.
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        assertNull(first.getView());
        pager.setCurrentItem(0, false);
        StoreKit.waitFor("the first channel's books again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.getView() != null && !StoreKit.find(first.getView(), FragmentContentView.class).isEmpty();
            }
        });
    }

    /** The books of the row right under "为你推荐" (empty while it is not laid out). */
    private static List<String> recommended(RecyclerView recycler) {
        List<String> ids = new ArrayList<>();
        // Stops one short of the last child so that getChildAt(i + 1) always exists; each
        // RefreshableView adds the book ids of the child laid out after it.
        for (int i = 0; i + 1 < recycler.getChildCount(); i++) {
            if (recycler.getChildAt(i) instanceof RefreshableView) {
                for (SigleBooKViewH book : StoreKit.find(recycler.getChildAt(i + 1), SigleBooKViewH.class)) {
                    ids.add(book.subInfo.id);
                }
            }
        }
        return ids;
    }

    private static List<String> ids(List<BeanSubTempletInfo> items) {
        List<String> ids = new ArrayList<>();
        // Keeps the ids in list order, so comparisons catch a change of order as well as of
        // membership.
        for (BeanSubTempletInfo item : items) {
            ids.add(item.id);
        }
        return ids;
    }
}
