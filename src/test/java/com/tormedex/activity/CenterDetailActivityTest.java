/*
 * Opens CenterDetailActivity from Main2Activity on pages of a local replacement server and drives
 * its WebView through Robolectric shadows. The WebViewClient and WebChromeClient callbacks are
 * called by hand to stand for load progress, titles and errors. The tests check the title bar, the
 * no-network view and its retry button, and back navigation through page history. They also check
 * reloading on resume and handing download links to the system download manager. DownloadUtil is
 * reset before each test, and the server address reaches ServerConfig through a system property
 * set before any URL is built.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.ishugui.R;
import com.lanvivio.base.util.DownloadUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.net2.ServerConfig;
import start.Screens;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's H5 page (CenterDetailActivity.show, used by banners, marketing slots, the sign-in
 * card and the reader): opened from the main screen on a page of the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterDetailActivityTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ReplacementServer(0).start();
        System.setProperty("server.base.url", "http://localhost:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshDownloader() {
        // DownloadUtil is a process-wide singleton; each test has its own application.
        DownloadUtil.instance = null;
        // Binds the fresh instance to this test's application, so its download manager is the one
        // the test later inspects.
        DownloadUtil.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Starts the H5 page the way the app does and returns the activity that was launched. A null
     * title uses the overload without one, so the page takes its title from the WebView.
     */
    private static Activity open(String url, String title) throws Exception {
        Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        if (title == null) {
            CenterDetailActivity.show(main, url);
        } else {
            CenterDetailActivity.show(main, url, title);
        }
        // Screens.next gives the activity that main started; the instanceof check fails if show
        // launched anything else.
        Activity page = Screens.next(main);
        assertTrue(page instanceof CenterDetailActivity);
        return page;
    }

    /**
     * Fetches the URL directly over HTTP in 4096-byte chunks until read returns -1, then decodes
     * the bytes as UTF-8. try-with-resources closes the stream even if reading fails.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static String titleText(Activity page) {
        return ((TextView) page.findViewById(R.id.common_title_text)).getText().toString();
    }

    @Test
    public void aServerPageLoadsAndItsTitleShows() throws Exception {
        String url = ServerConfig.getBaseUrl() + "/h5/activity_rule";
        Activity page = open(url, null);
        WebView web = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // the page as the server serves it, and its title as the WebView reports it
        String html = get(url);
        // Takes the text between the tags by skipping the 7 characters of "<title>". If a tag were
        // missing, indexOf would give -1 and substring would throw.
        String title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        // the page loads as a WebView reports it (the shadow's canned callbacks only follow a later loadUrl)
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        // Progress 100 is the finished-load value that should hide the loading bar.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);

        // The title shown is the one the page reported, since no title was passed to show.
        assertEquals("activity_rule", titleText(page));
        assertEquals(View.GONE, page.findViewById(R.id.defaultview_nonet).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.progressbar_loading).getVisibility());
    }

    @Test
    public void aGivenTitleStaysAndBackWalksThePageHistoryFirst() throws Exception {
        Activity page = open(ServerConfig.getBaseUrl() + "/h5/lot_order_rule", "批量购买规则");
        WebView web = page.findViewById(R.id.webview);
        // A title reported by the page must not replace one given by the caller.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "lot_order_rule");
        assertEquals("批量购买规则", titleText(page));

        // While the WebView can go back, a back press walks its history once and keeps the
        // activity open. Once it cannot, the title bar's back button finishes the page.
        shadowOf(web).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());

        shadowOf(web).setCanGoBack(false);
        page.findViewById(R.id.common_title_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheNetworkErrorAndRetryLoadsAgain() throws Exception {
        String url = ServerConfig.getBaseUrl() + "/h5/unreachable";
        Activity page = open(url, "活动");
        WebView web = page.findViewById(R.id.webview);
        // Error code -2 with a name-not-resolved description mimics a DNS failure on the main
        // frame, which should bring up the no-network view.
        shadowOf(web).getWebViewClient().onReceivedError(web, mainFrame(url), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        assertEquals(View.VISIBLE, page.findViewById(R.id.defaultview_nonet).getVisibility());
        assertTrue(Screens.texts(page).contains(page.getString(R.string.ui_base_status_retry)));

        // Loading a blank page first means the last-loaded check passes only if retry really loads
        // the original URL again.
        web.loadUrl("about:blank");
        page.findViewById(R.id.status_button).performClick();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.defaultview_nonet).getVisibility());
    }

    @Test
    public void aFailedPageThatRefreshesOnReturnLoadsAgainWhenTheUserComesBack() throws Exception {
        String url = ServerConfig.getBaseUrl() + "/h5/unreachable";
        Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // This overload of show takes a boolean that makes the page reload when the user returns.
        // The test builds the page from main's started intent with a controller so it can pause
        // and resume it.
        CenterDetailActivity.show(main, url, true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<CenterDetailActivity> controller = Robolectric.buildActivity(CenterDetailActivity.class, intent).setup();
        Activity page = controller.get();
        WebView web = page.findViewById(R.id.webview);
        // Even a null error must bring up the no-network view for a main-frame failure.
        shadowOf(web).getWebViewClient().onReceivedError(web, mainFrame(url), null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.defaultview_nonet).getVisibility());

        web.loadUrl("about:blank");
        // Pause then resume stands for leaving and coming back; resume must reload the failed URL
        // and hide the error view.
        controller.pause().resume();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.defaultview_nonet).getVisibility());
    }

    @Test
    public void aDownloadLinkGoesToTheSystemDownloadManager() throws Exception {
        Activity page = open(ServerConfig.getBaseUrl() + "/h5/download", "下载");
        WebView web = page.findViewById(R.id.webview);
        String apk = ServerConfig.getBaseUrl() + "/apk/game.apk";
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "test", "attachment; filename=game.apk",
                "application/vnd.android.package-archive", 2097024);

        DownloadManager manager = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        // The id DownloadUtil stored must match the queued request, and that request must point at
        // the link's URL.
        assertEquals(Uri.parse(apk), shadowOf(shadowOf(manager).getRequest(DownloadUtil.getInstance().downloadId)).getUri());
        // The toast is posted to the main looper, so the looper is idled before the latest toast
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.center_detail_download_started, "game.apk"), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a minimal main-frame GET request with no headers, so error callbacks see a top-level
     * page failure rather than one for a subresource.
     */
    static WebResourceRequest mainFrame(final String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return java.util.Collections.emptyMap();
            }
        };
    }
}
