/*
 * Each test gets a fresh local account server and a cleared stored user, then logs a phone user in
 * on that server before the main screen starts on tab index 4. The test follows the feedback entry
 * to the next started screen and submits twice: once with the content box empty and once with
 * text. Toasts are read after the main looper runs, and the sent text is checked against the
 * server's log.
 */
package account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ishugui.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.PersonFeedBackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import app.helper.UserInfoManager;
import start.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Feedback from the personal tab: empty text is refused; text without pictures reaches the
 * server and the screen thanks the user.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start();
        UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void textOnlyFeedbackIsSent() throws Exception {
        // Logging in on the server before the main screen starts makes the feedback entry lead
        // straight to the feedback screen; as a guest the same tap leads to login instead.
        server.loginByPhone("13400134000");
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("tab", 4));
        main.findViewById(R.id.person_feedback).performClick();
        final Activity feedback = Screens.next(main);
        assertTrue(feedback instanceof PersonFeedBackActivity);

        // The empty submit is refused on the screen itself, so one main looper idle is enough
        // before the toast is read.
        feedback.findViewById(R.id.button_feedback_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("书架同步太慢了");
        feedback.findViewById(R.id.button_feedback_submit).performClick();
        // The accepted submit finishes the screen only after the server answers, so the test polls
        // for isFinishing; the thank-you toast is read after that.
        AccountServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feedback.isFinishing();
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(server.log().contains("书架同步太慢了"));
    }
}
