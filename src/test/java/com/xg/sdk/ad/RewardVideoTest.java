package com.xg.sdk.ad;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ishugui.R;
import com.lanvivio.base.activity.SimpleWebActivity;
import com.lanvivio.dz.ui.activity.DzRewardVideoActivity;
import com.lanvivio.dz.ui.activity.SkyLpActivity;
import com.raltarex.utils.AdPrefs;
import com.tormedex.AppContext2;
import com.tormedex.activity.Main2Activity;
import com.tormedex.task.TaskListsFragment;
import com.xg.sdk.ad.config.TtAdHelper;
import com.xg.sdk.ad.dex.DexBridge;
import com.xg.sdk.ad.utils.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ad.view.RewardVideoLoader;
import start.Screens;
import stubs.server.RechargeTestServer;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reward video of the task centre ("福利"): the video task, still to do, plays a video and,
 * the video watched to its end and closed, the task's gold is taken. The policy hands the
 * partners in turn: the first video of the day is the partner's (the Pangle stand-in), the next
 * the app's own video ad from its ad server, which plays in DzRewardVideoActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp-mdpi")
public class RewardVideoTest {

    private ReplacementServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AdTests.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        AdTests.stop(server);
    }

    /** The main screen on "福利": the video task's button. */
    private TextView videoTaskButton(Main2Activity main) {
        AdTests.waitFor("the marketing answer", () -> AppContext2.getMarketingBean() != null);
        ViewGroup tabBar = main.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            if (shows(tabBar.getChildAt(i), "福利")) {
                tabBar.getChildAt(i).performClick();
            }
        }
        AdTests.waitFor("the task centre",
                () -> main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof TaskListsFragment);
        AdTests.waitFor("the video task", () -> row(main, "观看视频") != null);
        return row(main, "观看视频").findViewById(R.id.bt_submit);
    }

    private static View row(Main2Activity main, String title) {
        ViewGroup list = main.findViewById(R.id.recyclerview_task);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Main2Activity mainScreen(String user) throws Exception {
        RechargeTestServer.login(context, user);
        AdTests.fetchAdConfig();
        return Robolectric.buildActivity(Main2Activity.class).setup().get();
    }

    /** One video watched today: the tap on the video task plays the app's own video in its screen. */
    private ActivityController<DzRewardVideoActivity> ownVideo(String user) throws Exception {
        Main2Activity main = mainScreen(user);
        AdPrefs.setRewardTimeEveryday(context, 1);
        videoTaskButton(main).performClick();
        Intent[] started = new Intent[1];
        AdTests.waitFor("the video screen", () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null
                && DzRewardVideoActivity.class.getName().equals(started[0].getComponent().getClassName()));
        return Robolectric.buildActivity(DzRewardVideoActivity.class, started[0]).setup();
    }

    /** The server is up before the app is made: the app's own start fetches the video's policy. */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void theVideoTaskPlaysTheVideoAndTakesItsGold() throws Exception {
        AdTests.waitFor("the ad configuration", TtAdHelper::isInitialized);
        RechargeTestServer.login(context, "reward-video-user");
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        TextView button = videoTaskButton(main);
        assertEquals("去完成", button.getText().toString());

        button.performClick();
        AdTests.waitFor("the video's gold", () -> "恭喜获得50金币".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // the video was shown (the policy counts it), and the task counts down to the next one
        assertEquals(1, AdPrefs.getRewardTimeEveryday(context));
        AdTests.waitFor("the countdown", () -> row(main, "观看视频").findViewById(R.id.bt_count_down).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theAppsOwnVideoShowsItsAdAndPaysWhenWatchedToItsEnd() throws Exception {
        ActivityController<DzRewardVideoActivity> video = ownVideo("own-video-user");
        DzRewardVideoActivity screen = video.get();
        List<String> shown = Screens.texts(screen);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("替代服务器的视频", "看完视频领金币", "查看详情")));

        // a tap on the app bar calls the click tracker and opens the ad's page, its request width filled in
        screen.findViewById(R.id.cl_app_info_container).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(SkyLpActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(SimpleWebActivity.KEY_URL).endsWith("?w=" + DeviceInfo.getInstance().getScreenWidth()));
        AdTests.waitFor("the click tracker", () -> server.files.trackers.contains("/track/click/945002"));

        // played to its end: the complete page and its close button; closing takes the gold
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_complete_page).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_reward_close_2).getVisibility());
        screen.findViewById(R.id.iv_reward_close_2).performClick();
        assertTrue(screen.isFinishing());
        video.pause().stop().destroy();
        AdTests.waitFor("the video's gold", () -> "恭喜获得50金币".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, AdPrefs.getRewardTimeEveryday(context));
    }

    @Test
    public void skippingTheVideoBeforeItsEndTakesNoGold() throws Exception {
        ActivityController<DzRewardVideoActivity> video = ownVideo("skip-video-user");
        View skip = video.get().findViewById(R.id.iv_skip_btn);
        // the skip button comes after the ad's skip time (5 s)
        assertEquals(View.GONE, skip.getVisibility());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, skip.getVisibility());

        skip.performClick();
        video.pause().stop().destroy();
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // the last word is still the tip to watch the whole video: no gold was asked for
        assertEquals("完整观看视频才可以获得奖励哦~", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // the retry prompt shows, and its confirm plays the video again
        AdTests.waitFor("the retry prompt", () -> ShadowDialog.getLatestDialog() instanceof ui.dialog.ConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        AdTests.waitFor("the video screen again", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && DzRewardVideoActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void thePolicyHandsThePartnersInTurn() throws Exception {
        AdTests.fetchAdConfig();
        RewardVideoLoader loader = new RewardVideoLoader();
        assertEquals("4", loader.partnerId);
        assertEquals("945001", loader.adId);
        assertEquals("3", loader.freeCount);
        // one video watched today: the next is the app's own
        AdPrefs.setRewardTimeEveryday(context, 1);
        loader = new RewardVideoLoader();
        assertEquals("3", loader.partnerId);
        assertEquals("945002", loader.adId);
        // a partner the slot cannot play gets nothing
        assertTrue(DexBridge.getInstance().getReWardVideoInfo(context, Arrays.asList("1")) == null);
    }
}
