/*
 * Drives UIActivity, the app's test entry screen, with a LocalServer rule. Buttons are found by
 * their text anywhere in the view tree and clicked, and each started intent is checked for the
 * activity class it names. The reading-record button must add a record that BookCache can read
 * back. The "1138" button must fill the message view with text starting with "{".
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.recharge.ui.RechargeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helper.BookCache;
import start.LocalServer;
import start.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's test entry screen: each button opens the screen it names, the reading-record button
 * adds a record, and "1138" shows the server's raw config.
 */
@RunWith(RobolectricTestRunner.class)
public class UIActivityTest {

    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Searches depth-first from view for the first Button whose text matches exactly and returns
     * null if there is none. A null result would make the caller's performClick throw
     * NullPointerException.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the named button and waits until the screen has started an activity. It then takes
     * that intent with getNextStartedActivity, so the next tap sees only its own intent.
     */
    private static Intent tap(Activity screen, String text) {
        button(screen.getWindow().getDecorView(), text).performClick();
        Screens.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void eachButtonOpensWhatItNames() throws Exception {
        Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), UIActivity.class));

        Intent detail = tap(screen, "图书详情");
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The book id only has to appear somewhere in the string form of the detail intent's
        // extras.
        assertTrue(detail.getExtras().toString().contains("11000079588"));
        assertEquals(RankTopActivityV2.class.getName(), tap(screen, "排行榜").getComponent().getClassName());
        assertEquals(ExpensesRecordActivity.class.getName(), tap(screen, "消费记录").getComponent().getClassName());
        assertEquals(RechargeActivity.class.getName(), tap(screen, "充值").getComponent().getClassName());
        assertEquals(CouponListsActivity.class.getName(), tap(screen, "代金券").getComponent().getClassName());

        button(screen.getWindow().getDecorView(), "增加阅读记录").performClick();
        // The record just added is expected first in the recent-read list, at index 0.
        assertEquals("书籍名字", BookCache.getRecentReadList(screen).get(0).bookName);

        button(screen.getWindow().getDecorView(), "1138").performClick();
        TextView message = screen.findViewById(R.id.msg_text);
        // The config arrives asynchronously, so the test waits for JSON-looking text before
        // asserting.
        Screens.waitUntil(() -> message.getText().toString().startsWith("{"));
        assertTrue(message.getText().toString(), message.getText().toString().startsWith("{"));
    }
}
