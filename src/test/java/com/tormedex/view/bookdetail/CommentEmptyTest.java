/*
 * Drives a book's detail screen for a book with no comments, with the LocalServer rule active
 * around each test. A shared helper launches the detail from a bare host activity and waits until
 * the empty-comments card is visible. One test logs in first, sends a comment through the writer
 * screen and then looks for it on the detail. The other test stays logged out and checks that the
 * same click starts LoginActivity instead.
 */
package com.tormedex.view.bookdetail;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ishugui.R;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.detail.BookCommentSendActivity;
import com.tormedex.activity.detail.BookDetailActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import start.LocalServer;
import start.Screens;
import stubs.server.RechargeTestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A book without comments: its detail shows the empty comments card, whose "write" opens the
 * comment writer (after login), and the comment sent shows on the detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class CommentEmptyTest {

    /**
     * JUnit applies this rule around every test method, and each test gets its own instance.
     */
    @Rule
    public final LocalServer server = new LocalServer();

    /**
     * Every test starts here. The book id and title must name a book that comes back without
     * comments, or the card stays hidden and the assertion after the wait fails.
     */
    private Activity detailWithoutComments() throws Exception {
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetailActivity.launch(store, "11000003", "长街灯火");
        final Activity detail = Screens.next(store);
        final View card = detail.findViewById(R.id.commentEmpty);
        // The card only turns visible once the detail has loaded, so the checks are preceded by
        // polling. The assertEquals that follows fails the test if the wait ends without the card
        // showing.
        Screens.waitUntil(() -> card.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The helper only returns a detail whose texts include the card's write label, which is
        // the entry both tests click.
        assertTrue(Screens.texts(detail).contains("写书评"));
        return detail;
    }

    @Test
    public void theEmptyCommentsCardOpensTheCommentWriter() throws Exception {
        // The login must come before the detail opens, because without a user the same click leads
        // to LoginActivity (see the second test).
        RechargeTestServer.login(RuntimeEnvironment.getApplication(), "comment-writer");
        Activity detail = detailWithoutComments();
        detail.findViewById(R.id.tv_sendComment).performClick();
        Activity writer = Screens.next(detail);
        assertTrue(writer instanceof BookCommentSendActivity);
        // The writer must show the book's title, which only came in through the launch arguments.
        assertTrue(Screens.texts(writer).contains("长街灯火"));

        ((EditText) writer.findViewById(R.id.editText_comment)).setText("街角的面馆写得真好");
        writer.findViewById(R.id.textView_submit).performClick();
        // Submitting waits for the server, so the writer finishes only after the reply. The latest
        // toast then holds the success text.
        Screens.waitUntil(writer::isFinishing);
        assertTrue(writer.isFinishing());
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

        // back on the detail, the comment sent is there
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        // The detail is resumed by hand, as it would be on returning from the writer, and its
        // texts are then polled until the sent comment appears.
        Screens.waitUntil(() -> Screens.texts(detail).contains("街角的面馆写得真好"));
        assertTrue(Screens.texts(detail).contains("街角的面馆写得真好"));
    }

    @Test
    public void withoutLoginTheCardAsksToLogInFirst() throws Exception {
        Activity detail = detailWithoutComments();
        detail.findViewById(R.id.tv_sendComment).performClick();
        // Logged out, the click starts no writer. Robolectric records the started intent without
        // running it, so its target class is compared by name.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
