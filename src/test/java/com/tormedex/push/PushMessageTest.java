/*
 * Drives the push path under Robolectric with hand-built messages. Vendor message services and
 * receivers get each message, and the notification they post is read back from the shadowed
 * NotificationManager. The tap is then replayed through PushBroadCastReceiver to the activity it
 * starts, and on through the splash to the main screen. One ReplacementServer, started for the
 * whole class on a free port, serves the app, and its address is passed on in the server.base.url
 * system property before any test runs. Registration tests poll the user preferences until the
 * uploaded id matches, because that value arrives after the call that triggers it returns.
 */
package com.tormedex.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.heytap.msp.push.mode.DataMessage;
import com.huawei.hms.push.RemoteMessage;
import com.ishugui.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.SplashActivity;
import com.tormedex.broadcast.PushBroadCastReceiver;
import com.tormedex.push.service.DzHmsMessageService;
import com.tormedex.push.service.DzOppoDataMessageService;
import com.tormedex.push.service.DzOppoMessageService;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.helper.UserInfoManager;
import app.net2.ServerConfig;
import start.Screens;
import stubs.server.ReplacementServer;
import z4.PushManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: a vendor's message shows a notification; tapping it opens the app at the push's target;
 * the registration ids go to the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Static because JUnit's class-level hooks are static; every test of the class shares this one
     * server.
     */
    private static ReplacementServer server;
    private Context app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port; getPort reports the chosen one, so the URL
        // below can only be built after start.
        server = new ReplacementServer(0).start();
        // Set before any test runs, so that every screen built in a test already finds this
        // server's address in the property.
        System.setProperty("server.base.url", "http://localhost:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // not the first run: the launcher goes straight on to the main screen
        UserInfoManager.getInstance(app).putBoolean("isAppInitialized", true);
    }

    /**
     * Polls for at most 15000 ms, running the main looper's queued tasks and then sleeping 20 ms
     * each round, so about 750 rounds at most. On timeout it simply returns, and the caller's next
     * assertion reports the failure.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The main looper is paused under Robolectric, so callbacks posted by background work
            // only run when the test idles it.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The system's part: the tap delivers the notification's broadcast to its receiver. */
    private Intent tap(Notification notification) {
        PendingIntent tap = notification.contentIntent;
        // The PendingIntent's saved intent is the broadcast the system would send; the assertion
        // pins its target before the receiver is run directly with the app context.
        Intent broadcast = shadowOf(tap).getSavedIntent();
        assertEquals(PushBroadCastReceiver.class.getName(), broadcast.getComponent().getClassName());
        new PushBroadCastReceiver().onReceive(app, broadcast);
        // getNextStartedActivity consumes the entry, so it returns the activity started by this
        // tap, or null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theAppStartMadeTheNotificationChannels() {
        // Nothing in this test creates channels, so both must come from application start-up; a
        // missing channel would make the getName calls below throw.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel activity = manager.getNotificationChannel("activity");
        NotificationChannel subscribe = manager.getNotificationChannel("subscribe");
        assertEquals("活动通知", activity.getName().toString());
        assertEquals("书籍更新", subscribe.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, subscribe.getImportance());
    }

    @Test
    public void aMessageShowsANotificationWhoseTapOpensItsPage() throws Exception {
        // The target carries the page address URL-encoded in goUrl, so it stays one query value;
        // the web view must later load exactly this decoded address.
        String page = ServerConfig.getBaseUrl() + "/h5/push_activity";
        String target = "ishugui://push?goWhere=4&goUrl=" + Uri.encode(page);
        DataMessage message = new DataMessage();
        message.setContent(new JSONObject().put("title", "限时活动").put("content", "今日签到领双倍金币")
                .put("intent", target).toString());
        // create() runs the service's onCreate before processMessage is called, as the platform
        // would.
        Robolectric.buildService(DzOppoMessageService.class).create().get().processMessage(app, message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Robolectric resets its shadows between tests, so exactly one notification means this
        // message posted one and no more.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("activity", notification.getChannelId());
        assertEquals("限时活动", shadowOf(notification).getContentTitle().toString());
        assertEquals("今日签到领双倍金币", shadowOf(notification).getContentText().toString());

        Intent opened = tap(notification);
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        // The push's target URI reaches the started splash unchanged, as its intent data.
        assertEquals(target, opened.getDataString());
        Activity main = afterSplash(Screens.start(opened));
        assertTrue(main instanceof Main2Activity);
        // The main screen gets the same data string, which is what it follows next.
        assertEquals(target, main.getIntent().getDataString());

        // the main screen follows the push to its page
        Activity followed = Screens.next(main);
        // The message argument prints the screen actually found, so a wrong screen is named in the
        // failure.
        assertTrue(String.valueOf(followed), followed instanceof CenterDetailActivity);
        WebView web = followed.findViewById(R.id.webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theOlderHeytapServiceShowsItsMessageToo() throws Exception {
        DataMessage message = new DataMessage();
        message.setContent(new JSONObject().put("title", "新书上架").put("content", "你追的书更新了").toString());
        Robolectric.buildService(DzOppoDataMessageService.class).create().get().processMessage(app, message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) relies on the manager starting empty for each test, so the only notification is
        // this message's.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新书上架", shadowOf(notification).getContentTitle().toString());
        // no target: the tap opens the app as it is
        Intent opened = tap(notification);
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        // A JSON content without an intent key gives the tapped intent no data at all.
        assertNull(opened.getData());
        assertTrue(afterSplash(Screens.start(opened)) instanceof Main2Activity);
    }

    @Test
    public void aMessageThatIsNoJsonShowsNothing() {
        DataMessage message = new DataMessage();
        // Content that does not parse as JSON must post nothing, and processMessage must not
        // throw, or the test fails.
        message.setContent("hello");
        Robolectric.buildService(DzOppoMessageService.class).create().get().processMessage(app, message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void aXiaomiClickWithoutItsIntentOpensTheAppWithoutATarget() throws Exception {
        // An empty MiPushMessage has no extras, so there is no intent key to pass on.
        new XiaoMiMessageReceiver().onNotificationMessageClicked(app, new MiPushMessage());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The receiver relays the click as a broadcast instead of opening a screen itself; the
        // last broadcast sent is this click's relay.
        Intent relay = sent.get(sent.size() - 1);
        // The relay is explicit: aimed at this app's own package and at PushBroadCastReceiver.
        assertEquals(app.getPackageName(), relay.getComponent().getPackageName());
        assertEquals(PushBroadCastReceiver.class.getName(), relay.getComponent().getClassName());

        new PushBroadCastReceiver().onReceive(app, relay);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(opened.getData());
    }

    @Test
    public void aXiaomiClickWithItsIntentCarriesTheTarget() {
        MiPushMessage message = new MiPushMessage();
        // The intent extra is the target; it must reach the started activity as its data string,
        // unchanged.
        message.setExtra(Collections.singletonMap("intent", "ishugui://push?goWhere=1&goBookId=11000001"));
        new XiaoMiMessageReceiver().onNotificationMessageClicked(app, message);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        new PushBroadCastReceiver().onReceive(app, sent.get(sent.size() - 1));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ishugui://push?goWhere=1&goBookId=11000001", opened.getDataString());
    }

    @Test
    public void registrationIdsOfEachVendorGoToTheServer() throws Exception {
        // All three vendors write the same uploaded-id key, so each step waits for its own
        // distinct id before the next one overwrites it.
        final UserInfoManager prefs = UserInfoManager.getInstance(app);

        MiPushCommandMessage register = new MiPushCommandMessage();
        register.setCommand("register");
        // Result code 0 with a single argument is the successful register command; that argument
        // is the id expected under the uploaded key.
        register.setResultCode(0);
        register.setCommandArguments(Arrays.asList("mi-reg-1"));
        new XiaoMiMessageReceiver().onReceiveRegisterResult(app, register);
        waitUntil(() -> "mi-reg-1".equals(prefs.getString(PushManager.KEY_UPLOADED_ID)));
        assertEquals("mi-reg-1", prefs.getString(PushManager.KEY_UPLOADED_ID));

        new VivoPushMessageReceiver().onReceiveRegId(app, "vivo-reg-2");
        waitUntil(() -> "vivo-reg-2".equals(prefs.getString(PushManager.KEY_UPLOADED_ID)));
        assertEquals("vivo-reg-2", prefs.getString(PushManager.KEY_UPLOADED_ID));

        DzHmsMessageService hms = Robolectric.buildService(DzHmsMessageService.class).create().get();
        hms.onNewToken("hms-token-3", new Bundle());
        waitUntil(() -> "hms-token-3".equals(prefs.getString(PushManager.KEY_UPLOADED_ID)));
        assertEquals("hms-token-3", prefs.getString(PushManager.KEY_UPLOADED_ID));
        // An empty RemoteMessage goes to onMessageReceived; this step passes as long as the call
        // does not throw.
        hms.onMessageReceived(new RemoteMessage(new Bundle()));
    }

    @Test
    public void aFailedXiaomiRegistrationSendsNothing() {
        UserInfoManager prefs = UserInfoManager.getInstance(app);
        // The value stored beforehand is the baseline, since the shared preferences may already
        // hold an id from earlier tests.
        String before = prefs.getString(PushManager.KEY_REG_ID);
        MiPushCommandMessage register = new MiPushCommandMessage();
        register.setCommand("register");
        // A non-zero result code with no arguments is the failed case; the stored registration id
        // must stay as it was.
        register.setResultCode(70000001);
        register.setCommandArguments(Collections.<String>emptyList());
        new XiaoMiMessageReceiver().onReceiveRegisterResult(app, register);
        assertEquals(before, prefs.getString(PushManager.KEY_REG_ID));
    }

    /** The screen the splash goes on to; its ad, once shown, is skipped as a user would. */
    private static Activity afterSplash(Activity splash) throws Exception {
        // Same 15000 ms limit as waitUntil, but it waits for the splash to start a screen; peek
        // leaves that entry in place for Screens.next to take.
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            View skip = splash.findViewById(R.id.tv_skip);
            // The skip view may be missing or hidden while no ad is showing, so it is clicked only
            // once it is actually shown.
            if (skip != null && skip.isShown()) {
                skip.performClick();
            }
            // Advances the paused looper's clock by 100 ms each round and runs whatever falls due,
            // so the splash's delayed steps come due within the loop.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return Screens.next(splash);
    }
}
