/*
 * Drives the categories tab against a replacement server started before each test and stopped
 * after it. The test opens the main screen on its tab, waits for the group labels and the
 * right-hand list, records the first category's name, switches group and waits until that name
 * changes, then follows the first category into its book list and the first book into a detail
 * intent. Each step reads the state the one before it left, so every wait must finish before a
 * child of a list is read.
 */
package store;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.view.common.BookItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import hw.sdk.net.bean.BeanBookInfo;
import start.Screens;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The categories tab: the groups on the left, the chosen group's categories on the right; a
 * category opens its books, and a book its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

    /**
     * Set fresh for each test in setUp and handed back to StoreKit in tearDown.
     */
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
    public void categoryOpensItsBooksAndABookItsDetail() throws Exception {
        // The tab extra picks the opening tab; Screens.start idles the main looper only once, so
        // the server's answers may still be on their way.
        final Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("tab", 3));
        StoreKit.waitFor("the category groups", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(main).containsAll(Arrays.asList("男生", "女生"));
            }
        });
        // Held across the group switch because the later waits read this same list's children
        // again after it is refilled.
        final RecyclerView right = main.findViewById(R.id.type_right);
        StoreKit.waitFor("the categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return right.getChildCount() > 0;
            }
        });

        // the girls' categories replace the boys' ones
        final String boysFirst = ((TextView) right.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
        StoreKit.tap(main, "女生");
        StoreKit.waitFor("the girls' categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count is checked first so that getChildAt(0) is never read while the list is
                // empty between fills.
                return right.getChildCount() > 0
                        && !boysFirst.equals(((TextView) right.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
            }
        });
        View category = right.getChildAt(0);
        String name = ((TextView) category.findViewById(R.id.tv_name)).getText().toString();
        assertTrue(!name.equals(boysFirst));

        StoreKit.tap(category);
        // Screens.next starts the intent the tap left on the activity, or else on the application;
        // if there is none it returns null and the instanceof check fails.
        final Activity list = Screens.next(main);
        assertTrue(list instanceof MainTypeDetailActivity);
        assertTrue(Screens.texts(list).contains(name));
        StoreKit.waitFor("the category's books", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !StoreKit.find(list, BookItemView.class).isEmpty();
            }
        });
        BookItemView book = StoreKit.find(list, BookItemView.class).get(0);
        // The row's tag carries its book, so the shown title and the detail intent's id are both
        // checked against it.
        BeanBookInfo info = (BeanBookInfo) book.getTag();
        assertEquals(info.bookName, book.title.getText().toString());

        StoreKit.tap(book);
        Intent detail = StoreKit.opened(list);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(info.bookId, detail.getStringExtra("bookId"));
    }
}
