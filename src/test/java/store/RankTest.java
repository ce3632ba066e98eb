/*
 * Checks the rank screen reached from the store tab's title, against a replacement server started
 * and stopped around each test. The first test waits for the tab and rank labels, then for more
 * than two ranked rows and their numbers, switches rank, and expects a tap on the first book to
 * start a detail screen. The second builds the rank screen by hand from the intent the title
 * started, recreates it as a rotation does, and expects the ranks to show again.
 */
package store;

import android.app.Activity;
import android.content.Intent;

import com.ishugui.R;
import com.tormedex.activity.RankTopActivityV2;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.common.RankTopBookItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.Callable;

import start.Screens;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ranks, from the store tab's title: the boys' and girls' tabs, each with its ranks, and the
 * numbered books of the chosen rank; a book opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = StoreKit.startServer();
    }

    @After
    public void tearDown() {
        StoreKit.stopServer(server);
    }

    @Test
    public void ranksAndTheirBooks() throws Exception {
        Activity main = StoreTabTest.openStoreTab();
        main.findViewById(R.id.store_title_rank).performClick();
        // The rank button must be clicked first: Screens.next starts the intent that click left
        // behind.
        final Activity rank = Screens.next(main);
        assertTrue(rank instanceof RankTopActivityV2);
        assertEquals("排行榜", ((LanviVioCommonTitle) rank.findViewById(R.id.commontitle)).getTitle());
        StoreKit.waitFor("the rank tabs and ranks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(rank).containsAll(Arrays.asList("男生", "女生", "人气榜", "新书榜", "完结榜"));
            }
        });
        StoreKit.waitFor("the ranked books", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than two rows are awaited so that at least three numbered rows exist before
                // the numbers 1, 2 and 3 are looked for.
                return StoreKit.find(rank, RankTopBookItemView.class).size() > 2;
            }
        });
        assertTrue(Screens.texts(rank).containsAll(Arrays.asList("1", "2", "3")));

        // another rank
        StoreKit.tap(rank, "新书榜");
        StoreKit.waitFor("the new books' rank", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The same count is awaited after the switch; it only shows that the list holds
                // three or more rows, not that they changed.
                return StoreKit.find(rank, RankTopBookItemView.class).size() > 2;
            }
        });

        StoreKit.tap(StoreKit.find(rank, RankTopBookItemView.class).get(0));
        assertEquals(BookDetailActivity.class.getName(), StoreKit.opened(rank).getComponent().getClassName());
    }

    @Test
    public void theRanksComeBackWhenTheScreenIsRecreated() throws Exception {
        Activity main = StoreTabTest.openStoreTab();
        main.findViewById(R.id.store_title_rank).performClick();
        // Built by hand rather than through Screens.next so the test keeps the controller that
        // recreate needs.
        ActivityController<RankTopActivityV2> controller =
                Robolectric.buildActivity(RankTopActivityV2.class, StoreKit.opened(main)).setup();
        // One condition serves both waits; it reads controller.get() on every call, so after
        // recreate it looks at the new activity.
        Callable<Boolean> ranksShown = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(controller.get()).containsAll(Arrays.asList("人气榜", "新书榜", "完结榜"));
            }
        };
        StoreKit.waitFor("the ranks", ranksShown);
        // a rotation: the system builds the screen and its tabs again from their saved state
        controller.recreate();
        StoreKit.waitFor("the ranks after the rotation", ranksShown);
    }
}
