package com.xg.sdk.ad;

import android.content.Context;
import android.content.pm.Signature;

import com.raltarex.utils.AdPrefs;
import com.raltarex.utils.SplashAdManager;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.config.TtAdHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.bid.BidClient;
import app.request.AdApi;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the ad tests: the replacement server in-process, the ad SDK's configuration
 * fetched from it, and the ad SDK's process-wide state put back afterwards.
 */
final class AdTests {

    private AdTests() {
    }

    /**
     * Starts the server, points the app at it and gives the app a signing certificate (the ad
     * requests are signed with it, as on a phone).
     */
    static ReplacementServer startServer() throws Exception {
        ReplacementServer server = new ReplacementServer(0).start();
        System.setProperty("server.base.url", "http://localhost:" + server.getPort());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a")};
        // A phone has been up for a while; own-server ads are asked for at most every 30 s of it.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        return server;
    }

    /**
     * The application started the ad SDK (AdSdkConfig.init2); its configuration is fetched again
     * from this test's server, and this waits until the partner SDKs are set up with it.
     */
    static void fetchAdConfig() {
        assertNotNull("the application starts the ad SDK (AdSdkConfig.init2)", AdSdkConfig.getAppContext());
        AdSdkConfig.initSdk();
        waitFor("the ad configuration", TtAdHelper::isInitialized);
    }

    /**
     * Stops the server and forgets what the ad SDK kept in memory for this process (the next test
     * starts with a new application and no ad configuration).
     */
    static void stop(ReplacementServer server) throws Exception {
        server.stop();
        System.clearProperty("server.base.url");
        setStatic(TtAdHelper.class, "initialized", false);
        setStatic(TtAdHelper.class, "adNative", null);
        setStatic(SplashAdManager.class, "splashConfig", null);
        setStatic(AdSdkConfig.class, "sdkInitSuccess", false);
        setStatic(AdApi.class, "instance", null);
        setStatic(BidClient.class, "instance", null);
        for (String cache : new String[]{"booleanCache", "longCache", "intCache", "stringCache"}) {
            Field field = AdPrefs.class.getDeclaredField(cache);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** True once the server has a report with these fields (a show "10" or a click "20"). */
    static boolean reported(ReplacementServer server, String locationId, String type) {
        for (Map<String, Object> report : server.adReports()) {
            if (locationId.equals(String.valueOf(report.get("locationId"))) && type.equals(String.valueOf(report.get("type")))) {
                return true;
            }
        }
        return false;
    }
}
