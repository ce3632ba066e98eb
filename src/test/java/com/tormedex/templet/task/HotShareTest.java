/*
 * Opens FreeTaskActivity from a bare Activity in Robolectric and checks its hot-share rows, with a
 * stub server started and a user logged in for every test. firstShare picks the first HotShareView
 * laid out in the screen's RecyclerView, and openHotShare waits until one exists. title reads a
 * row's title text, which the book test also slices to get the book name. Every share attempted
 * here ends in a "分享失败" toast.
 */
package com.tormedex.templet.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.free.task.FreeTaskActivity;
import com.tormedex.activity.free.task.FreeTaskBookDetailActivity;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.view.PullLoadMoreRecycleLayout;
import com.tormedex.view.store.HotShareView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import start.Screens;
import stubs.server.RechargeTestServer;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hot-share list in its own screen (FreeTaskActivity hosting TaskChannelHotShareFragment)
 * against the replacement server: the share tasks, a share through the share sheet (WeChat is not
 * installed here, so it fails), and a task that opens the time-limited book
 * (FreeTaskBookDetailActivity) with its first chapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp-mdpi")
public class HotShareTest {

    private ReplacementServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = RechargeTestServer.start();
        context = RuntimeEnvironment.getApplication();
        // Every test runs as this logged-in user.
        RechargeTestServer.login(context, "hot-share-user");
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the stub server's address property so it cannot reach the next test.
        System.clearProperty("server.base.url");
    }

    private static HotShareView firstShare(Activity activity) {
        PullLoadMoreRecycleLayout layout = activity.findViewById(R.id.pullLoadMoreRecyclerView);
        RecyclerView list = layout.getRecyclerView();
        // Only attached children are searched, and other view types in the list are passed over;
        // null means no share row is laid out yet.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof HotShareView) {
                return (HotShareView) list.getChildAt(i);
            }
        }
        return null;
    }

    private Activity openHotShare() throws Exception {
        // The bare Activity only serves as the context that launches FreeTaskActivity;
        // Screens.next then returns the activity it started.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FreeTaskActivity.launch(from);
        final Activity hotShare = Screens.next(from);
        assertTrue(hotShare instanceof FreeTaskActivity);
        Screens.waitFor("the share tasks", () -> firstShare(hotShare) != null);
        return hotShare;
    }

    private static String title(HotShareView row) {
        return ((TextView) row.findViewById(R.id.tv_hot_share_title)).getText().toString();
    }

    @Test
    public void listsTheShareTasksWithTheCoinHeader() throws Exception {
        Activity hotShare = openHotShare();
        HotShareView row = firstShare(hotShare);
        assertTrue(title(row).startsWith("分享《"));
        assertEquals("去分享", ((TextView) row.findViewById(R.id.tv_hot_share_button)).getText().toString());
        assertTrue(Screens.texts(hotShare).contains("分享给好友"));
        // the header above the list, and the title bar of the own screen
        assertNotNull(hotShare.findViewById(R.id.rl_root));
        assertNotNull(hotShare.findViewById(R.id.commontitle));
        // the screen's fragment and its base both handle events: one registration, no crash
        EventBusUtils.sendMessage(700007);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theShareSheetHandsTheShareToWeChat() throws Exception {
        Activity hotShare = openHotShare();
        firstShare(hotShare).findViewById(R.id.tv_hot_share_button).performClick();
        // Idling lets the click's posted work show the share sheet before ShadowDialog is asked
        // for it.
        ShadowLooper.idleMainLooper();
        final Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tv_hot_share_dialog_friend).performClick();
        // Checked straight after the tap, so the sheet must close synchronously, before any looper
        // idle.
        assertFalse(sheet.isShowing());
        // WeChat is not installed on this device: the share fails
        Screens.waitFor("the share result", () -> "分享失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aBookTaskOpensTheTimeLimitedBookWithItsFirstChapter() throws Exception {
        Activity hotShare = openHotShare();
        HotShareView row = firstShare(hotShare);
        // The title has the form 分享《name》: dropping the first three characters and the last one
        // leaves the name, so "分享《书》" (length 5) gives substring(3, 4) = "书".
        String bookName = title(row).substring(3, title(row).length() - 1);
        row.performClick();
        // Read without waiting, so the row tap must start the book page synchronously.
        Intent intent = shadowOf(hotShare).getNextStartedActivity();
        assertEquals(FreeTaskBookDetailActivity.class.getName(), intent.getComponent().getClassName());

        final Activity book = Screens.start(intent);
        final TextView name = book.findViewById(R.id.tv_bookName);
        Screens.waitFor("the book", () -> name.getText().length() > 0);
        assertEquals(bookName, name.getText().toString());
        // The first chapter's text must already be non-empty once the name has arrived.
        assertTrue(((TextView) book.findViewById(R.id.tvChapterContent)).getText().length() > 0);
        assertEquals(View.VISIBLE, book.findViewById(R.id.rlBottomShare).getVisibility());

        // sharing the book to the moments: no WeChat here
        book.findViewById(R.id.llPyq).performClick();
        Screens.waitFor("the share result", () -> "分享失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
