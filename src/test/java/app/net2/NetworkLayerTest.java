/*
 * Runs the app's network layer against a local server rule under Robolectric. Building the main
 * activity sends startup requests, and their answers are read back through UserInfoManager. The
 * catalogue loader fetches a book into the database and chapter files, while an unknown book id
 * leaves nothing stored. An account call clears a login that the server no longer accepts. Answers
 * land asynchronously, so the tests poll conditions through Screens.waitUntil instead of asserting
 * right after setup.
 */
package app.net2;

import android.content.Context;

import com.tormedex.activity.Main2Activity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.helper.BookCache;
import app.helper.UserInfoManager;
import catalog.CatalogLoader;
import catalog.DownloadResult;
import start.LocalServer;
import start.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void theMainScreenAsksItsStartupDataAndKeepsTheAnswers() {
        Robolectric.buildActivity(Main2Activity.class).setup();
        UserInfoManager userInfo = UserInfoManager.getInstance(RuntimeEnvironment.getApplication());
        // All three values are filled in after setup returns, so the wait covers every one of
        // them; asserting at once could read empty strings.
        Screens.waitUntil(() -> !userInfo.getSignInitInfo().isEmpty() && !userInfo.getString("sp_reader_downloadUrl").isEmpty()
                && !userInfo.getQqGroup().isEmpty());

        assertTrue(userInfo.getSignInitInfo(), userInfo.getSignInitInfo().contains("firstAmount"));
        // The expected URL is built from the rule's own url(), which shows the stored value came
        // from this server's answer.
        assertEquals(server.url() + "/h5/download", userInfo.getString("sp_reader_downloadUrl"));
        // the client config's QQ group, which the report page shows
        assertEquals("612345678", userInfo.getQqGroup());
    }

    @Test
    public void aBooksCatalogueAndChapterComeFromTheServerIntoTheDatabaseAndFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The load returns a result whose catalogInfo is the first chapter, and its path is read
        // from disk below.
        DownloadResult result = CatalogLoader.getInstance().load(context, "11000002", true);

        assertTrue(result.isSuccess());
        BookInfo book = BookCache.findBook(context, "11000002");
        assertEquals("九州星火录", book.bookname);
        // Chapter 0018 being findable shows the whole catalogue was stored, not only the first
        // chapter handed back in the result.
        assertNotNull(BookCache.findCatalog(context, "11000002", "110000020018"));
        CatalogInfo first = result.catalogInfo;
        assertEquals("110000020001", first.catalogid);
        assertTrue(first.isAvailable());
        // The chapter file is decoded as UTF-8 and must begin with the first chapter's heading.
        String text = new String(Files.readAllBytes(new File(first.path).toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("第1章"));
    }

    @Test
    public void aBookTheServerDoesNotKnowIsNotStored() {
        Context context = RuntimeEnvironment.getApplication();
        DownloadResult result = CatalogLoader.getInstance().load(context, "99999999", true);

        assertFalse(result.isSuccess());
        // A failed load must leave no book row, so the lookup returns null.
        assertNull(BookCache.findBook(context, "99999999"));
    }

    @Test
    public void aLoginTheServerNoLongerKnowsIsCleared() throws Exception {
        UserInfoManager userInfo = UserInfoManager.getInstance(RuntimeEnvironment.getApplication());
        // The stale login is seeded before the main activity is built, so the startup requests run
        // with this user id and token.
        userInfo.setLoginStatus(true);
        userInfo.setUserId("123");
        userInfo.setToken("stale");
        Robolectric.buildActivity(Main2Activity.class).setup();

        ApiRepository.getInstance().getAccountBind();
        // The logout happens asynchronously after the account-bind call, so the test polls isLogin
        // before asserting.
        Screens.waitUntil(() -> !userInfo.isLogin());

        assertFalse(userInfo.isLogin());
        // Clearing the login resets the user id to "0".
        assertEquals("0", userInfo.getUserId());
    }
}
