/*
 * Opens a URL in a WebView on this screen and manages the view's lifecycle. Every show overload
 * ends in the eight-argument one, which drops calls that have no context or URL and packs the
 * extras. initData reads them back, fixes the title if one was given and starts the first load.
 * PageClient and PageChromeClient drive the progress bar, the page title and the error view, and
 * share the loadError flag with load and showLoadError. In onResume, paused and refreshOnResume
 * decide whether the page is reloaded or retried.
 */
package com.tormedex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.lib.utils.ALog;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.common.StatusView;
import com.lanvivio.base.util.DownloadUtil;

import app.toast.ToastHelper;

/**
 * The app's H5 page screen: a title bar, a load progress line and a WebView showing the given
 * URL. Without a title the page's own title shows. Back goes through the page history first. A
 * load error shows the network error with a retry.
 */
public class CenterDetailActivity extends BaseActivity {

    /**
     * Intent extra keys written by the show overloads and read back in initData and getPS.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_FROM = "web";
    private static final String KEY_REFRESH = "refreshOnResume";
    private static final String KEY_PS = "ps";

    private LanviVioCommonTitle titleBar;
    private ProgressBar progressBar;
    private WebView webView;
    private StatusView statusView;

    private String url;
    /**
     * True when a non-empty title came with the intent; titles reported by the page then never
     * replace it.
     */
    private boolean fixedTitle;
    private boolean refreshOnResume;
    /**
     * Set by showLoadError and cleared by load. It keeps onPageFinished from hiding the error
     * view, and it makes onResume retry with load instead of reload.
     */
    private boolean loadError;
    /**
     * Set in onPause and cleared at the end of onResume, so the first onResume after creation
     * never reloads; only a return after a pause can.
     */
    private boolean paused;

    public static void show(Context context, String url) {
        show(context, url, null);
    }

    /**
     * Opens the page titled with the given text.
     */
    public static void show(Context context, String url, String title) {
        // The origin and the three statistics parts are empty; join drops empty parts, so KEY_PS
        // ends up as an empty string.
        show(context, url, title, "", false, "", "", "");
    }

    /**
     * Opens the page; with refreshOnResume it reloads whenever the user comes back to it (after a
     * login or a recharge the page shows the new state).
     */
    public static void show(Context context, String url, boolean refreshOnResume) {
        show(context, url, null, "", refreshOnResume, "", "", "");
    }

    /**
     * Opens the page. from names the opening place; the last three are page-view statistics
     * parameters.
     */
    public static void show(Context context, String url, String title, String from, boolean refreshOnResume,
                            String ps1, String ps2, String ps3) {
        // A null context or a null or empty URL opens nothing; only a log line is written.
        if (context == null || TextUtils.isEmpty(url)) {
            ALog.log("CenterDetailActivity", "show: no url");
            return;
        }
        Intent intent = new Intent(context, CenterDetailActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_FROM, from);
        intent.putExtra(KEY_REFRESH, refreshOnResume);
        intent.putExtra(KEY_PS, join(ps1, ps2, ps3));
        // A context that is not an Activity has no task of its own to start into, so the screen is
        // started in a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        showActivity(context);
    }

    /**
     * Joins the non-empty parts with underscores and skips null and empty ones without leaving
     * stray separators. For example, ("a", "", "c") gives "a_c", and three empty parts give "".
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                // A separator goes only between two kept parts, never first.
                if (sb.length() > 0) {
                    sb.append('_');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    @Override
    public String getTagName() {
        return "CenterDetailActivity: ";
    }

    @Override
    public String getPS() {
        // The extra is null when it is absent from the intent; callers then get an empty string
        // instead.
        String ps = getIntent().getStringExtra(KEY_PS);
        return ps == null ? "" : ps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_detail);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        titleBar = findViewById(R.id.include_top_title_item);
        progressBar = findViewById(R.id.progressbar_loading);
        webView = findViewById(R.id.webview);
        statusView = findViewById(R.id.defaultview_nonet);

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage let pages run scripts and use local storage. The wide
        // viewport together with overview mode fits the page's width to the screen.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new PageChromeClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // guessFileName derives a file name from the URL, the Content-Disposition header
                // and the MIME type.
                download(downloadUrl, URLUtil.guessFileName(downloadUrl, contentDisposition, mimetype));
            }
        });
    }

    /**
     * A file the page links to goes to the system's download manager.
     */
    private void download(String downloadUrl, String fileName) {
        DownloadUtil downloadUtil = DownloadUtil.getInstance();
        // When no DownloadUtil instance is available, nothing is downloaded and no toast is shown.
        if (downloadUtil == null) {
            return;
        }
        downloadUtil.setDownloadUrl(downloadUrl);
        downloadUtil.setApkName(fileName);
        downloadUtil.start();
        ToastHelper.showToast(getString(R.string.center_detail_download_started, fileName));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra(KEY_URL);
        refreshOnResume = intent.getBooleanExtra(KEY_REFRESH, false);
        String title = intent.getStringExtra(KEY_TITLE);
        // An empty title counts as none, which leaves the title bar to the page's own title.
        fixedTitle = !TextUtils.isEmpty(title);
        if (fixedTitle) {
            titleBar.setTitle(title);
        }
        // The title is set before this check, so an intent without a URL closes the screen without
        // loading anything.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        load();
    }

    @Override
    protected void setListener() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The retry tap runs a full load of the original url, which also clears loadError and
        // hides the error view, rather than webView.reload.
        statusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View view) {
                load();
            }
        });
    }

    /**
     * Clears the error first so that the following onPageFinished may hide the status view again.
     * It also makes the WebView visible again after showLoadError hid it.
     */
    private void load() {
        loadError = false;
        statusView.hide();
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // Only a return after a pause refreshes. A page that failed gets a full load of url;
        // otherwise reload fetches the current page again, which may be one the user navigated to
        // rather than url.
        if (paused && refreshOnResume) {
            if (loadError) {
                load();
            } else {
                webView.reload();
            }
        }
        paused = false;
    }

    @Override
    protected void onPause() {
        webView.onPause();
        // Marks that the next onResume is a return to the screen.
        paused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The pending load is stopped before the view is destroyed; the null check covers a
        // destroy that comes before initView assigned the field.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history and closes the screen only when there is no
        // earlier page. The title bar's back arrow also comes through here.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    private void showLoadError() {
        // Marks the error before anything else, so an onPageFinished that still follows the failed
        // load leaves the error view up.
        loadError = true;
        webView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        statusView.showNetError();
    }

    private class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String pageUrl) {
            progressBar.setVisibility(View.GONE);
            if (!loadError) {
                statusView.hide();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only failures of the main frame show the error view, so a failing image or script
            // inside a page that otherwise loaded does not. A null request is treated as
            // main-frame.
            if (request == null || request.isForMainFrame()) {
                showLoadError();
            }
        }
    }

    private class PageChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, which matches a progress bar whose max is 100.
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page's title is used only when the caller fixed none. Titles starting with
            // "http", such as a URL reported in place of a real title, are skipped.
            if (!fixedTitle && !TextUtils.isEmpty(title) && !title.startsWith("http")) {
                titleBar.setTitle(title);
            }
        }
    }
}
