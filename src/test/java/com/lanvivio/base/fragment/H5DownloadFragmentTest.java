/*
 * Drives H5DownloadFragment inside a Robolectric activity against a local replacement server. Each
 * test opens the fragment on the server's download page and fires the WebView's download listener,
 * as a tap on a link would. It then plays the download manager's completion broadcast with a
 * chosen status. The shared events list records the fragment's back callback and the DownloadUtil
 * callback's success or failure, so assertions can read what was reported. The server starts once
 * per class on a free port, and its address reaches ServerConfig through a system property set
 * before any URL is built.
 */
package com.lanvivio.base.fragment;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanvivio.base.R;
import com.lanvivio.base.util.DownloadUtil;
import com.lanvivio.base.util.network.callback.DownloadCallback;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.net2.ServerConfig;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invisible H5 download page: a page's download link goes to the system download manager
 * (DownloadUtil), whose end is reported as it really ended.
 */
@RunWith(RobolectricTestRunner.class)
public class H5DownloadFragmentTest {

    private static ReplacementServer server;

    private final List<String> events = new ArrayList<>();
    private H5DownloadFragment fragment;
    private DownloadManager manager;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick any free port, and getPort then gives the real one for the
        // base URL.
        server = new ReplacementServer(0).start();
        System.setProperty("server.base.url", "http://localhost:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openPage() {
        // Clearing the singleton gives each test a DownloadUtil bound to its own application and
        // download manager, not one left over from an earlier test.
        DownloadUtil.instance = null;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        fragment = new H5DownloadFragment();
        Bundle args = new Bundle();
        args.putString(SimpleWebFragment.KEY_URL, ServerConfig.getBaseUrl() + "/h5/download");
        fragment.setArguments(args);
        // The back listener logs "back", so a test can check that the page closes itself once a
        // download starts.
        fragment.setOnBackClickListener(() -> events.add("back"));
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        manager = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Simulates a tap on a download link and returns the id DownloadUtil got from the download
     * manager. The callback is set after the listener fires, but before finish sends the
     * completion broadcast that would trigger it.
     */
    private long clickDownload(String name) {
        WebView web = fragment.getView().findViewById(R.id.webView);
        String apk = ServerConfig.getBaseUrl() + "/apk/" + name;
        // The disposition, content type and size mirror what a WebView passes; the file name in
        // the disposition is what the success path is expected to end with.
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "test", "attachment; filename=" + name,
                "application/vnd.android.package-archive", 2097024);
        DownloadUtil.getInstance().setDownloadCallback(new DownloadCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onSuccess(String path) {
                // Keeps only the last path segment, so any path ending in "/game.apk" logs
                // "success game.apk" whatever directory the file went to.
                events.add("success " + path.substring(path.lastIndexOf('/') + 1));
            }

            @Override
            public void onFail(Exception e) {
                events.add("fail");
            }

            @Override
            public void onInstallStart() {
            }

            @Override
            public void onInstallFail() {
            }

            @Override
            public void installed() {
            }
        });
        // Exactly one queued request shows the link went to the system download manager, and only
        // once.
        assertEquals(1, shadowOf(manager).getRequestCount());
        return DownloadUtil.getInstance().downloadId;
    }

    /**
     * Marks the queued request with the given status and sends the completion broadcast for its
     * id. It then runs the main looper so the receiver handles the broadcast before the caller
     * asserts.
     */
    private void finish(long id, int status) {
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(status);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void thePageLoadsUnseenAndItsDownloadGoesToTheDownloadManager() {
        WebView web = fragment.getView().findViewById(R.id.webView);
        // Alpha 0 on the container is what keeps the page unseen while it still loads and handles
        // downloads.
        assertEquals(0f, fragment.getView().findViewById(R.id.fl_web_container).getAlpha(), 0f);
        assertEquals(ServerConfig.getBaseUrl() + "/h5/download", shadowOf(web).getLastLoadedUrl());

        long id = clickDownload("game.apk");
        assertTrue(events.contains("back"));
        assertEquals(ServerConfig.getBaseUrl() + "/apk/game.apk",
                shadowOf(shadowOf(manager).getRequest(id)).getUri().toString());

        finish(id, DownloadManager.STATUS_SUCCESSFUL);
        assertTrue(events.toString(), events.contains("success game.apk"));
    }

    @Test
    public void aFailedDownloadIsReportedAsAFailure() {
        long id = clickDownload("broken_game.apk");
        finish(id, DownloadManager.STATUS_FAILED);
        assertTrue(events.toString(), events.contains("fail"));
        assertTrue(events.toString(), events.stream().noneMatch(e -> e.startsWith("success")));
    }

    @Test
    public void anotherDownloadsEndIsNotThisOnes() {
        long id = clickDownload("game.apk");
        // An id 100 past the real one stands for some other download ending; the receiver must
        // ignore it, so neither success nor fail is logged.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 100));
        ShadowLooper.idleMainLooper();
        assertTrue(events.toString(), events.stream().noneMatch(e -> e.startsWith("success") || e.equals("fail")));
    }
}
