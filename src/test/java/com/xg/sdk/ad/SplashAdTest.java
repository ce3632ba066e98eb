package com.xg.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.dz.ad.activity.H5Activity;
import com.ishugui.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.SplashActivity;
import com.xg.sdk.ad.config.TtAdHelper;
import com.xg.sdk.ad.view.SplashView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.helper.UserInfoManager;
import start.Screens;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash ad: a returning user starts the app and SplashActivity shows the ad the policy picks
 * (the app's own ad, from the server) with its skip label, reports the show, and goes on to the
 * main screen when the ad's five seconds are up, on a skip, or at once when there is no ad; a tap
 * reports the click and opens the ad's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = AdTests.startServer();
        Context context = RuntimeEnvironment.getApplication();
        UserInfoManager.getInstance(context).putBoolean("isAppInitialized", true);
    }

    @After
    public void tearDown() throws Exception {
        AdTests.stop(server);
    }

    /** Launches the app and waits until the splash ad's picture is on screen. */
    private Activity launchWithAd() throws Exception {
        AdTests.fetchAdConfig();
        final Activity splash = Screens.launch();
        assertTrue(splash instanceof SplashActivity);
        assertNotNull(Screens.find(splash, SplashView.class));
        AdTests.waitFor("the splash ad's picture", () -> {
            ImageView picture = splash.findViewById(R.id.imageview);
            return picture != null && picture.getDrawable() != null;
        });
        return splash;
    }

    /**
     * The server is up before the app is made, as on a phone: the app's own start fetches the ad
     * policy, and the next start shows the ad.
     */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void theAppsStartFetchesThePolicyForTheNextStart() throws Exception {
        AdTests.waitFor("the ad configuration", TtAdHelper::isInitialized);
        final Activity splash = Screens.launch();
        AdTests.waitFor("the splash ad's picture", () -> ((ImageView) splash.findViewById(R.id.imageview)).getDrawable() != null);
        assertTrue(Screens.texts(splash).contains("跳过"));
    }

    @Test
    public void showsTheServersAdReportsItAndGoesOnToTheMainScreen() throws Exception {
        Activity splash = launchWithAd();
        assertTrue(Screens.texts(splash).contains("跳过"));
        AdTests.waitFor("the show report", () -> AdTests.reported(server, "1011001", "10"));
        AdTests.waitFor("the show tracker", () -> server.files.trackers.contains("/track/show/1011001"));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Activity main = Screens.next(splash);
        assertTrue(main instanceof Main2Activity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipGoesOnAtOnce() throws Exception {
        Activity splash = launchWithAd();
        splash.findViewById(R.id.tv_skip).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.next(splash) instanceof Main2Activity);
    }

    @Test
    public void aTapReportsTheClickAndOpensTheAdsPage() throws Exception {
        Activity splash = launchWithAd();
        splash.findViewById(R.id.imageview).performClick();
        ShadowLooper.idleMainLooper();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(System.getProperty("server.base.url") + "/h5/ad_1011001", page.getStringExtra("url"));
        AdTests.waitFor("the click report", () -> AdTests.reported(server, "1011001", "20"));
        AdTests.waitFor("the click tracker", () -> server.files.trackers.contains("/track/click/1011001"));
    }

    @Test
    public void withoutAnAdTheSplashGoesStraightOn() throws Exception {
        // no ad configuration was fetched: the policy has nothing to show
        Activity splash = Screens.launch();
        assertTrue(Screens.next(splash) instanceof Main2Activity);
        assertTrue(server.adReports().isEmpty());
    }

    @Test
    public void aFailedAdGoesStraightOn() throws Exception {
        AdTests.fetchAdConfig();
        // the ad server can't be reached
        System.setProperty("server.base.url", "http://localhost:9");
        Activity splash = Screens.launch();
        AdTests.waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(Screens.next(splash) instanceof Main2Activity);
    }
}
