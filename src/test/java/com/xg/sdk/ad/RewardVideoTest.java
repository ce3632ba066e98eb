package com.xg.sdk.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.AppContext2;
import com.tormedex.activity.Main2Activity;
import com.tormedex.task.TaskJumpUtils;
import com.tormedex.task.TaskListsFragment;
import com.tormedex.task.bean.TaskTypeBean;
import com.xg.sdk.ad.dex.DexBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.ad.view.RewardVideoLoader;
import app.presenter.TaskCenterPresenter;
import stubs.server.RechargeTestServer;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The reward video of the task centre ("福利"): the video task, still to do, plays the partner's
 * video (the Pangle stand-in) and, the video watched to its end, the task's gold is granted. The
 * policy hands the video's partner and ad id ("adId") and counts the videos watched.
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

    /** The main screen's "福利" tab. */
    private TaskListsFragment openTaskTab(Main2Activity main) {
        AdTests.waitFor("the marketing answer", () -> AppContext2.getMarketingBean() != null);
        ViewGroup tabBar = main.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View tab = tabBar.getChildAt(i);
            if (shows(tab, "福利")) {
                tab.performClick();
            }
        }
        AdTests.waitFor("the task centre",
                () -> main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof TaskListsFragment);
        return (TaskListsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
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

    @Test
    public void theVideoTaskPlaysTheVideoAndGrantsItsGold() throws Exception {
        RechargeTestServer.login(context, "reward-video-user");
        AdTests.fetchAdConfig();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        TaskListsFragment taskCentre = openTaskTab(main);

        TaskTypeBean video = new TaskTypeBean();
        video.taskId = "22";
        video.status = "10";
        video.forceLogin = "1";
        TaskJumpUtils.getInstance().jump(main, taskCentre, video, new TaskCenterPresenter(taskCentre));

        AdTests.waitFor("the video's gold", () -> "恭喜获得50金币".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // one video watched today: the next one comes from the next partner entry
        assertEquals(1, com.raltarex.utils.AdPrefs.getRewardTimeEveryday(context));
    }

    @Test
    public void thePolicyHandsTheVideosPartnerAndAdId() throws Exception {
        AdTests.fetchAdConfig();
        RewardVideoLoader loader = new RewardVideoLoader();
        assertEquals("4", loader.partnerId);
        assertEquals("945001", loader.adId);
        assertEquals("3", loader.freeCount);
        // a partner the slot cannot play gets nothing
        assertTrue(DexBridge.getInstance().getReWardVideoInfo(context, Arrays.asList("1")) == null);
    }
}
