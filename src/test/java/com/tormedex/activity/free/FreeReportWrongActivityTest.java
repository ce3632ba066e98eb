package com.tormedex.activity.free;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.detail.BookDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import account.AccountServer;
import start.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reporting a wrong chapter from the reader's menu: nothing is sent before a type is picked; with a
 * type and a text the report reaches the server with the book and chapter, and the screen thanks
 * the user and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeReportWrongActivityTest {

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aReportFromTheReaderReachesTheServer() throws Exception {
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetailActivity.launch(store, "11000001", "青冥剑歌");
        Activity detail = Screens.next(store);
        TextView catalogEntry = detail.findViewById(R.id.textView_catalog);
        Screens.waitUntil(() -> catalogEntry.getText().length() > 0);
        detail.findViewById(R.id.textView_read).performClick();
        Screens.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Activity reader = Screens.next(detail);
        Screens.waitUntil(() -> reader.findViewById(R.id.readerView).getContentDescription() != null);

        reader.findViewById(R.id.textView_reportWrong).performClick();
        Activity report = Screens.next(reader);
        assertTrue(report instanceof FreeReportWrongActivity);

        // no type picked yet: the submit button does nothing
        ((EditText) report.findViewById(R.id.edit_text)).setText("错字很多");
        report.findViewById(R.id.tv_comment).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());

        GridView types = report.findViewById(R.id.mGridView);
        types.getAdapter().getView(0, null, types).findViewById(R.id.tvTips).performClick();
        report.findViewById(R.id.tv_comment).performClick();
        Screens.waitUntil(report::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(server.log().contains("report (wrong) book 11000001 chapter "));
        assertTrue(server.log().contains(": 错字很多"));
        assertFalse(server.log().contains("chapter null"));
    }
}
