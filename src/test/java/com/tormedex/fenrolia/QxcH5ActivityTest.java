package com.tormedex.fenrolia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.ishugui.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.lib.event.EventBusUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import app.helper.UserInfoManager;
import start.Screens;
import stubs.server.RechargeTestServer;
import stubs.server.ReplacementServer;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mini-game H5 page (QxcH5Activity) against the replacement server's mini-game API: the
 * session is made, the page opens with its uid and token (the app's own login token stays), and
 * the page's commands are answered through the dsbridge web view.
 */
@RunWith(RobolectricTestRunner.class)
public class QxcH5ActivityTest {

    private ReplacementServer server;
    private Context context;
    private String serverUrl;

    @Before
    public void setUp() throws Exception {
        server = RechargeTestServer.start();
        context = RuntimeEnvironment.getApplication();
        serverUrl = QxcConfig.serverUrl;
        // the mini-game server lives under /qxc/ of the replacement server
        QxcConfig.serverUrl = System.getProperty("server.base.url") + "/qxc";
        // the API client takes the server address when made: drop the one an earlier test made
        java.lang.reflect.Field api = fenrolia.api.QxcApiManager.class.getDeclaredField("instance");
        api.setAccessible(true);
        api.set(null, null);
        RechargeTestServer.login(context, "qxc-user");
    }

    @After
    public void tearDown() {
        QxcConfig.serverUrl = serverUrl;
        server.stop();
        System.clearProperty("server.base.url");
    }

    /** The page the main screen opens, as a banner's jump does (launch(context, web)). */
    private Intent openFromMain(final Main2Activity main) {
        QxcH5Activity.launch(main, "banner");
        final Intent[] started = new Intent[1];
        Screens.waitFor("the game page", () -> {
            if (started[0] == null) {
                started[0] = shadowOf(main).getNextStartedActivity();
            }
            return started[0] != null;
        });
        return started[0];
    }

    private static String jsCall(DWebView web, String method, String argsJson) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        assertNotNull(bridge);
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return (String) call.invoke(bridge, method, argsJson);
    }

    @Test
    public void makesTheSessionAndOpensThePageWithItsUidAndToken() throws Exception {
        UserInfoManager user = UserInfoManager.getInstance(context);
        String appToken = user.getToken();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();

        Intent intent = openFromMain(main);
        assertEquals(QxcH5Activity.class.getName(), intent.getComponent().getClassName());
        Uri page = Uri.parse(intent.getStringExtra("url").replace("/#/", "/"));
        assertEquals(user.getUid(), page.getQueryParameter("uid"));
        assertEquals(user.getQxcToken(), page.getQueryParameter("token"));
        assertFalse(user.getQxcToken().isEmpty());
        // the game's token is kept apart: the app's login is untouched
        assertEquals(appToken, user.getToken());
        assertTrue(user.isLogin());

        Activity game = Screens.start(intent);
        DWebView web = game.findViewById(R.id.dweview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(QxcConfig.serverUrl + "/#/index?uid="));

        // the next visit checks the stored session and keeps it
        String token = user.getQxcToken();
        Intent again = openFromMain(main);
        assertEquals(token, Uri.parse(again.getStringExtra("url").replace("/#/", "/")).getQueryParameter("token"));
    }

    @Test
    public void answersThePagesCommands() throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        Activity game = Screens.start(openFromMain(main));
        DWebView web = game.findViewById(R.id.dweview);
        ShadowWebView shadow = shadowOf(web);

        assertEquals("{\"code\":0}", jsCall(web, "getSoftwareVersion", "{\"_dscbstub\":\"cb1\"}"));
        ShadowLooper.idleMainLooper();
        assertTrue(shadow.getLastEvaluatedJavascript().contains("\"cb1\""));
        assertTrue(shadow.getLastEvaluatedJavascript().contains("1.2.0"));

        jsCall(web, "getChannel", "{\"_dscbstub\":\"cb2\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(shadow.getLastEvaluatedJavascript().contains("10137"));

        // the app going to the background is told to the page
        EventBusUtils.sendMessage(700021);
        ShadowLooper.idleMainLooper();
        assertTrue(shadow.getLastEvaluatedJavascript().contains("notification"));
        assertTrue(shadow.getLastEvaluatedJavascript().contains("WillResignActive"));

        // a link the page opens in a new page, with a native title
        jsCall(web, "openNewWebView", "{\"data\":{\"url\":\"" + QxcConfig.serverUrl + "/\",\"title\":\"活动\"},\"_dscbstub\":\"cb3\"}");
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(QxcH5Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isShowTitle", false));
        Activity second = Screens.start(next);
        assertTrue(Screens.texts(second).contains("活动"));

        // an unknown command is refused
        assertTrue(jsCall(web, "noSuchCommand", "{}").contains("-1"));
        // an ad request the page makes is taken (the reward-video stand-in decides what shows)
        assertEquals("{\"code\":0}", jsCall(web, "displayAD", "{\"data\":{\"name\":\"video\",\"report_finish\":true,"
                + "\"adconfig\":[{\"type\":\"C\",\"sub_type\":\"C_INSPIRE\",\"code\":\"945000001\",\"weight\":1}]}}"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void linksToOtherSitesOpenOutsideTheGamePage() throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        Activity game = Screens.start(openFromMain(main));
        DWebView web = game.findViewById(R.id.dweview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String rank = QxcConfig.serverUrl + "/#/rank";
        // a link of the game server stays in the game page
        assertTrue(client.shouldOverrideUrlLoading(web, rank));
        assertEquals(rank, shadowOf(web).getLastLoadedUrl());

        // another site opens in the browser, not in the page that holds the bridge
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/"));
        assertEquals(rank, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/", browser.getDataString());
        // and so does another site the page opens in a new page
        jsCall(web, "openNewWebView", "{\"data\":{\"url\":\"https://other.example/\",\"title\":\"活动\"},\"_dscbstub\":\"cb1\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(Intent.ACTION_VIEW, shadowOf(game).getNextStartedActivity().getAction());
    }

    @Test
    public void coinEventsCarryTheNextSeqOfTheSession() throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        openFromMain(main);
        UserInfoManager user = UserInfoManager.getInstance(context);
        assertEquals(0, user.getSeq());

        org.json.JSONObject first = fenrolia.api.QxcEventReporter.getInstance().reportEvent("video", "F", "945000001");
        assertEquals(100, first.getInt("coin"));
        assertEquals(1, first.getInt("seq"));
        org.json.JSONObject second = fenrolia.api.QxcEventReporter.getInstance().reportEvent("video", "S", "945000001");
        assertEquals(0, second.getInt("coin"));
        assertEquals(100, second.getInt("total"));
        assertEquals(2, user.getSeq());

        // a seq out of step is refused by the server, and the next session sync takes the server's
        user.setSeq(7);
        assertEquals(null, fenrolia.api.QxcEventReporter.getInstance().reportEvent("video", "F", "945000001"));
        openFromMain(main);
        assertEquals(2, user.getSeq());
    }

    @Test
    public void aSessionTheServerCannotMakeClosesTheLoadingDialog() throws Exception {
        // the mini-game server is not where the app looks, so no session can be made
        QxcConfig.serverUrl = System.getProperty("server.base.url") + "/no-such-server";
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        QxcH5Activity.launch(main, "banner");
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Screens.waitFor("the loading dialog to close", () -> !loading.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
