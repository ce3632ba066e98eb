/*
 * Drives the invite features against a RechargeTestServer started for each test, switching users
 * by logging in under different names. taskTab opens the main screen on its task tab and finds
 * task rows by title with the recursive texts helper. The tests follow the invite page, its copy
 * and share actions, the invitation-code dialog, the QR poster and the drawn poster's pixels,
 * waiting each time on a view or a toast that shows the server's answer. tearDown clears the
 * base-url property, because one test points it at an unreachable port.
 */
package com.tormedex.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.AppContext2;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.free.FreeQrShareDetailActivity;
import com.tormedex.activity.free.task.FreeTaskInviteFriendActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.helper.ClipboardHelper;
import app.helper.UserInfoManager;
import start.Screens;
import stubs.server.RechargeTestServer;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Invites against the replacement server: the invite task of the task centre opens the
 * invite-friends page (code, copy, shares to WeChat/QQ, the share sheet), the invitation-code
 * task pays both users, and the invite channel's QR entry opens the QR poster.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp-mdpi")
public class InviteFriendsTest {

    private ReplacementServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = RechargeTestServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        // One test points the property at port 1; clearing it here keeps that address from
        // reaching the next test.
        System.clearProperty("server.base.url");
    }

    /**
     * Collects non-empty texts depth-first; a view whose own visibility is not VISIBLE is skipped
     * together with its whole subtree.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Searches only the rows the RecyclerView has laid out (getChildCount counts attached views,
     * not adapter items) and returns that row's submit button. It returns null when the list or
     * the row is absent, which the tall screen set on the class makes less likely.
     */
    private static TextView taskButton(Activity main, String title) {
        RecyclerView list = main.findViewById(R.id.recyclerview_task);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i).findViewById(R.id.bt_submit);
            }
        }
        return null;
    }

    private static Main2Activity taskTab() {
        // The tab extra opens the main screen on tab 2; waiting for the invite task's row also
        // waits for the task list to load.
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("tab", 2)).setup().get();
        Screens.waitFor("the task list", () -> taskButton(main, "邀请好友") != null);
        return main;
    }

    @Test
    public void theInviteTaskOpensTheInvitePageWithCodeCopyAndShares() throws Exception {
        RechargeTestServer.login(context, "inviting-user");
        // The expected code is DZ followed by the user id, read after login has set that id.
        String code = "DZ" + UserInfoManager.getInstance(context).getUserId();
        Main2Activity main = taskTab();
        taskButton(main, "邀请好友").performClick();
        // The click only records the intent; Screens.start then builds the page from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskInviteFriendsActivity.class.getName(), intent.getComponent().getClassName());

        final Activity invite = Screens.start(intent);
        final TextView codeView = invite.findViewById(R.id.tv_my_invite_code);
        // The code appears only once the invite data has loaded.
        Screens.waitFor("the invite data", () -> code.equals(codeView.getText().toString()));
        assertTrue(Screens.texts(invite).contains("立即邀请赚钱"));
        assertTrue(Screens.texts(invite).contains("0.2"));

        invite.findViewById(R.id.tv_invite_code_copy).performClick();
        // Runs the posted toast before its text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("邀请码已复制", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The clipboard must hold the code itself.
        assertEquals(code, ClipboardHelper.getInstance().getPrimaryText());

        // QQ: the poster is saved and handed to QQ's stand-in, where the user cancels
        invite.findViewById(R.id.ll_share_qq).performClick();
        Screens.waitFor("the QQ result", () -> "分享已取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // WeChat is not installed here: the poster share fails
        invite.findViewById(R.id.ll_share_wx).performClick();
        Screens.waitFor("the WeChat result", () -> "分享失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // the big button opens the share sheet with the poster
        invite.findViewById(R.id.tv_invite_friends).performClick();
        Intent sheet = shadowOf(invite).getNextStartedActivity();
        assertEquals(TaskShareActivity.class.getName(), sheet.getComponent().getClassName());
        Activity share = Screens.start(sheet);
        assertNotNull(((android.widget.ImageView) share.findViewById(R.id.iv_share_poster)).getDrawable());
    }

    @Test
    public void theInviteButtonDoesNothingWhenTheInviteDataCouldNotBeLoaded() throws Exception {
        RechargeTestServer.login(context, "offline-inviter");
        // Nothing is expected to listen on localhost port 1, so loading the invite data fails and
        // the status message appears.
        System.setProperty("server.base.url", "http://localhost:1");
        // A bare Activity serves only to launch the page.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TaskInviteFriendsActivity.launch(from);
        final Activity invite = Screens.next(from);
        Screens.waitFor("the network error", () -> invite.findViewById(R.id.status_message_layout).isShown());
        // With no data loaded, the invite button must start nothing.
        invite.findViewById(R.id.tv_invite_friends).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(invite).getNextStartedActivity());
    }

    @Test
    public void theInvitationCodeTaskPaysBothUsersOnce() throws Exception {
        RechargeTestServer.login(context, "friend-who-invites");
        // The code is read while the inviter is logged in; the next login switches the shared user
        // info to the friend.
        String code = "DZ" + UserInfoManager.getInstance(context).getUserId();
        RechargeTestServer.login(context, "invited-friend");
        String friendId = UserInfoManager.getInstance(context).getUserId();
        final Main2Activity main = taskTab();
        // The task starts undone; its label changes once the reward is paid.
        assertEquals("去完成", taskButton(main, "填写好友邀请码").getText().toString());

        taskButton(main, "填写好友邀请码").performClick();
        ShadowLooper.idleMainLooper();
        // The task button opens an AlertDialog holding an EditText; its positive button submits
        // the code.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = Screens.find(dialog.getWindow().getDecorView(), EditText.class);
        // DZ0 is refused, so the task stays open for the second try with the real code.
        input.setText("DZ0");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor("the refusal", () -> "邀请码无效".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        taskButton(main, "填写好友邀请码").performClick();
        ShadowLooper.idleMainLooper();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each attempt opens a new dialog, so the latest one is fetched again.
        Screens.find(dialog.getWindow().getDecorView(), EditText.class).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor("the reward", () -> "邀请码填写成功，金币已到账".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Polled because the row's label updates only after the task list reloads.
        Screens.waitFor("the task done", () -> "已完成".equals(taskButton(main, "填写好友邀请码").getText().toString()));

        // the inviter now sees the friend on the invite page and in the friend list
        RechargeTestServer.login(context, "friend-who-invites");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TaskInviteFriendsActivity.launch(from);
        final Activity invite = Screens.next(from);
        final View top = invite.findViewById(R.id.ic_sum_money_top);
        // The top summary block becoming visible is the sign that the invite data has loaded.
        Screens.waitFor("the invite data", () -> top.getVisibility() == View.VISIBLE);
        TextView look = top.findViewById(R.id.tv_my_friend_tip_login);
        assertEquals("前去查看", look.getText().toString());
        look.performClick();
        Intent list = shadowOf(invite).getNextStartedActivity();
        assertEquals(TaskFriendListsActivity.class.getName(), list.getComponent().getClassName());
        Activity friends = Screens.start(list);
        // A friend is listed by a label that ends in the last four characters of the friend's user
        // id, so an id ending in 1234 gives a label ending 1234.
        assertTrue(Screens.texts(friends).contains("书友" + friendId.substring(friendId.length() - 4)));
        assertTrue(Screens.texts(friends).contains("0.8元"));
    }

    @Test
    public void theInviteChannelOpensTheQrPoster() throws Exception {
        RechargeTestServer.login(context, "qr-user");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FreeTaskInviteFriendActivity.launch(from);
        final Activity channel = Screens.next(from);
        assertTrue(channel instanceof FreeTaskInviteFriendActivity);
        // The scroll view may not exist before the layout is inflated, hence the null check ahead
        // of the visibility check.
        Screens.waitFor("the invite channel", () -> channel.findViewById(R.id.mScrollView) != null
                && channel.findViewById(R.id.mScrollView).getVisibility() == View.VISIBLE);

        channel.findViewById(R.id.rlQrCode).performClick();
        Intent intent = shadowOf(channel).getNextStartedActivity();
        assertEquals(FreeQrShareDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The QR link must start with this test's server address, taken from the property.
        assertTrue(intent.getStringExtra("qrUrl").startsWith(System.getProperty("server.base.url")));

        final Activity qr = Screens.start(intent);
        // the QR code of the share link
        assertTrue(qr.findViewById(R.id.ivQrCode).getBackground() instanceof BitmapDrawable);
        // one background: nothing to switch to
        Screens.waitFor("the background", () -> qr.findViewById(R.id.tvSwitch).getVisibility() == View.GONE);
        // Saving and sharing the poster ends in a failure toast here.
        qr.findViewById(R.id.btSaveAndShare).performClick();
        Screens.waitFor("the share result", () -> "分享失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * NATIVE graphics mode makes Robolectric draw real pixels, so the poster bitmap can be scanned
     * for colours.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theInvitePosterShowsTheAmountAndTheUsersCode() throws Exception {
        RechargeTestServer.login(context, "poster-user");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TaskInviteFriendsActivity.launch(from);
        final Activity invite = Screens.next(from);
        final TextView codeView = invite.findViewById(R.id.tv_my_invite_code);
        // Waits for any code at all, since the poster is drawn from the loaded data.
        Screens.waitFor("the invite data", () -> codeView.getText().length() > 0);
        invite.findViewById(R.id.tv_invite_friends).performClick();
        Activity share = Screens.next(invite);
        // The share page shows the poster as a BitmapDrawable, whose bitmap is scanned below.
        Bitmap poster = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_share_poster)).getDrawable()).getBitmap();

        // the amount is the poster's one yellow text
        boolean yellow = false;
        // Checks every pixel for red and green above 200 with blue below 120: (255, 220, 0) counts
        // as yellow, while white (255, 255, 255) does not.
        for (int y = 0; y < poster.getHeight(); y++) {
            for (int x = 0; x < poster.getWidth(); x++) {
                int c = poster.getPixel(x, y);
                yellow |= Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) < 120;
            }
        }
        assertTrue(yellow);
        // the white line above the bottom padding holds more than its label's six 14sp characters
        float dp = share.getResources().getDisplayMetrics().density;
        // On the mdpi screen set for the class, density is 1, and with the default font scale
        // scaledDensity is 1 too, so one dp and one sp are one pixel each.
        float sp = share.getResources().getDisplayMetrics().scaledDensity;
        // left starts at the width and right at 0, so if no white pixel is found right - left
        // stays negative and the assertion fails.
        int left = poster.getWidth();
        int right = 0;
        // Scans the rows from 44 dp to 24 dp above the bottom edge: 20 rows at density 1.
        for (int y = (int) (poster.getHeight() - 44 * dp); y < poster.getHeight() - 24 * dp; y++) {
            for (int x = 0; x < poster.getWidth(); x++) {
                int c = poster.getPixel(x, y);
                // White here means every channel above 230.
                if (Color.red(c) > 230 && Color.green(c) > 230 && Color.blue(c) > 230) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        // At density 1 the white span must be wider than 6 × 14 × 1 × 1.25 = 105 pixels, that is,
        // six glyphs each 1.25 times the 14sp text size.
        assertTrue(right - left > 6 * 14 * sp * 1.25f);
    }
}
