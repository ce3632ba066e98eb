/*
 * Exercises the ad policy through DexBridge, AdPrefs and AdApi against a ReplacementServer that
 * setUp starts for each test via AdTests. Tests that need the server's policy call
 * AdTests.fetchAdConfig first. The others write the policy and show counters straight into
 * AdPrefs. tearDown drops the server override and calls AdTests.stop, which resets the SDK's
 * static fields and AdPrefs caches, so one test's configuration or counters do not reach the next.
 */
package com.xg.sdk.ad;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.raltarex.utils.AdPrefs;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.dex.DexBridge;
import com.xg.sdk.ad.listener.DexListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.UUID;

import app.request.AdApi;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The ad policy the application starts (AdSdkConfig.init2): it takes the server's configuration
 * and gives each slot its partner and ad id, switches the splash partner after two failures in a
 * row, calls an ad's download trackers once, and sends the app's ad requests to the server the
 * app's setting names.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPolicyTest {

    /**
     * The server listens on a free port, and its base URL is published in the server.base.url
     * system property. The tracker and URL tests read that property back.
     */
    private ReplacementServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AdTests.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        AdSdkConfig.log(null);
        AdTests.stop(server);
    }

    @Test
    public void eachSlotGetsItsPartnerAndAdIdFromTheServersPolicy() {
        // This waits until the configuration from this test's server has been applied. Without it
        // no slot has an ad, as the next test shows.
        AdTests.fetchAdConfig();
        // The splash and reader slots are asked separately: both get partner 3, with different ad
        // ids.
        JSONObject splash = DexBridge.getInstance().getNextSplashADInfo(context);
        assertEquals("3", splash.optString("adPartnerId"));
        assertEquals("1011001", splash.optString("adId"));
        JSONObject reader = DexBridge.getInstance().getNextADInfo(context);
        assertEquals("3", reader.optString("adPartnerId"));
        assertEquals("1016004", reader.optString("adId"));
        // the HTTP ad networks get no share of the splash
        assertFalse(DexBridge.getInstance().getSplashApiADInfo(context).has("adId"));
    }

    @Test
    public void withoutTheServersPolicyNoSlotHasAnAd() {
        // Without a fetch the splash answer still comes back, but its adId is empty.
        assertEquals("", DexBridge.getInstance().getNextSplashADInfo(context).optString("adId"));
    }

    @Test
    public void eachHighPriceAdKeepsToItsWeightsShareOfTheApiShows() {
        // half of 20 shows go to the high-price ads, weights 1 and 3: shares of 2.5 and 7.5 shows
        String config = "{\"apiScale\":0.5,\"adList\":[{\"sdkId\":\"api_3\",\"sdkWeight\":1,\"policyAds\":[{\"adLocationId\":\"a3\"}]},"
                + "{\"sdkId\":\"api_7\",\"sdkWeight\":3,\"policyAds\":[{\"adLocationId\":\"a7\"}]}]}";
        // The same policy feeds both the black-ad path and the splash API path. Each path keeps
        // its own total and per-partner counters, so both sets are written and both answers are
        // checked.
        AdPrefs.setBlackAdConfig(context, config);
        AdPrefs.setApiSplashConfig(context, config);
        AdPrefs.setAllAdvertiserShowNum(context, 20);
        AdPrefs.setAllSplashShowNum(context, 20);
        AdPrefs.setAdvertiserShowNum(context, "api_7", 8);
        AdPrefs.setSplashShowNum(context, "api_7", 8);
        // Worked example: apiScale 0.5 of 20 shows gives 10 API shows. api_3 has weight 1 of 4, a
        // share of 2.5; api_7 has weight 3, a share of 7.5, and its 8 shows are already over it.
        // With api_3 at 2 shows it is picked. At 3 shows no partner is under its share, so the id
        // is empty.
        for (int shown : new int[]{2, 3}) {
            AdPrefs.setAdvertiserShowNum(context, "api_3", shown);
            AdPrefs.setSplashShowNum(context, "api_3", shown);
            String expected = shown == 2 ? "api_3" : "";
            assertEquals(expected, DexBridge.getInstance().getBlackAdInfo(context).optString("adPartnerId"));
            assertEquals(expected, DexBridge.getInstance().getSplashApiADInfo(context).optString("adPartnerId"));
        }
    }

    @Test
    public void aShownSplashWithoutItsPartnerIdIsCounted() {
        AdPrefs.setApiSplashConfig(context, "{\"apiScale\":0.5,\"adList\":[{\"sdkId\":\"api_3\"}]}");
        // A shown splash with an empty partner id still adds to the all-splash total, which goes
        // from 0 to 1.
        DexBridge.getInstance().showSplashAD(context, "", null, "");
        assertEquals(1, AdPrefs.getAllSplashShowNum(context));
    }

    @Test
    public void anAdServerThatGivesNoAnswerReportsAFailedSetup() {
        // This points the ad SDK at localhost port 9, so the setup request gets no usable answer.
        AdSdkConfig.log("http://localhost:9");
        final HashMap<String, Object> outcome = new HashMap<>();
        // The outcome arrives later through the listener, so the test polls for the initSuccess
        // key before asserting that it is false.
        DexBridge.getInstance().initSDK(context, new DexListener() {
            @Override
            public void callBack(HashMap<String, Object> data) {
                outcome.putAll(data);
            }
        });
        AdTests.waitFor("the setup's outcome", () -> outcome.containsKey("initSuccess"));
        assertEquals(false, outcome.get("initSuccess"));
    }

    @Test
    public void twoSplashFailuresInARowSwitchThePartner() {
        AdTests.fetchAdConfig();
        // One failure leaves the splash.switch flag unset, and the second failure in a row sets
        // it.
        DexBridge.getInstance().failSplashAD(context, "", "", "");
        assertFalse(AdPrefs.getFlag(context, "splash.switch"));
        DexBridge.getInstance().failSplashAD(context, "", "", "");
        assertTrue(AdPrefs.getFlag(context, "splash.switch"));
    }

    @Test
    public void theBootstrapTracksAnAdsDownloadOncePerAd() {
        AdTests.fetchAdConfig();
        // A random suffix makes the tracker path unique, so the count below only sees this test's
        // hits.
        String tracker = System.getProperty("server.base.url") + "/track/d_start/" + UUID.randomUUID();
        Intent started = new Intent("com.xg.down.BROADCAST")
                .putExtra("status", "1")
                .putExtra("param", "com.example.game")
                .putExtra("extra", "{\"key\":\"" + UUID.randomUUID() + "\",\"d_start_trackers\":[\"" + tracker + "\"]}");
        // The same broadcast is sent twice, synchronously. Its extra's key names the ad, and the
        // tracker must still be called only once for it.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(started);
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(started);
        // The server records paths only, so the base is cut off: base + "/track/d_start/" + uuid
        // becomes "/track/d_start/" + uuid.
        String path = tracker.substring(System.getProperty("server.base.url").length());
        // Tracking is asynchronous, so the test waits for the first hit and then requires exactly
        // one.
        AdTests.waitFor("the download tracker", () -> server.files.trackers.contains(path));
        assertEquals(1, server.files.trackers.stream().filter(path::equals).count());
    }

    @Test
    public void adRequestsGoToTheServerTheSettingNames() {
        String base = System.getProperty("server.base.url");
        // By default the URL is the server.base.url base, then /glory/free/, the code, ? and the
        // query. startsWith lets more follow ver=1.
        assertTrue(AdApi.buildUrl("1137", "ver=1").startsWith(base + "/glory/free/1137?ver=1"));
        AdSdkConfig.log("http://localhost:9");
        // After log, the new base is used, and an empty query still leaves the trailing ?.
        assertEquals("http://localhost:9/glory/free/1136?", AdApi.buildUrl("1136", ""));
    }
}
