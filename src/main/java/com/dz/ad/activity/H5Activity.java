/*
 * Shows the page passed in the "url" extra in a WebView, with a title bar, a thin load progress
 * bar and pull-to-refresh. Links with an http or https scheme stay in the WebView; other schemes
 * are handed to the system as a view intent, and a file the page asks to download is passed to
 * DownloadManager2 under the current title. Back and the title's left action step back through the
 * WebView history before closing the screen, while the right action closes at once. onCreate runs
 * initView, initData and setListener in that order because the later steps use the views found
 * first.
 */
package com.dz.ad.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.request.StatusBarUtils;

import com.tormedex.view.LanviVioCommonTitle;
import com.xg.sdk.ad.config.AdSdkConfig;

import download.manager.DownloadManager2;

import resources.AppResources;

public class H5Activity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeLayout;
    private LanviVioCommonTitle mCommonTitle;

    /**
     * This and getStatusColor give the colours that onCreate passes to StatusBarUtils.
     */
    public int getNavigationBarColor() {
        return AppResources.Color.color_100_ffffff;
    }

    public int getStatusColor() {
        return AppResources.Color.color_100_f2f2f2;
    }

    /**
     * Read from the "url" extra in initData; nothing is loaded when it is null or empty.
     */
    private String loadUrl;
    private WebView webview;
    private ProgressBar progressbar_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.ad_h5_activity);
        StatusBarUtils.setStatusBarColor(this, getStatusColor(), getNavigationBarColor());
        initView();
        initData();
        setListener();
    }

    protected void initView() {
        mCommonTitle = (LanviVioCommonTitle) findViewById(AppResources.Id.title);
        webview = (WebView) findViewById(AppResources.Id.webview_ad);
        progressbar_loading = (ProgressBar) findViewById(AppResources.Id.progressbar_loading);
        swipeLayout = (SwipeRefreshLayout) findViewById(AppResources.Id.swipe_container);
        // Pulling down calls onRefresh on this activity, which reloads the page.
        swipeLayout.setOnRefreshListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            swipeLayout.setColorSchemeResources(
                    android.R.color.holo_orange_dark, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
        }
        // Downloads the page starts are handed to MyWebViewDownLoadListener instead of the
        // WebView.
        webview.setDownloadListener(new MyWebViewDownLoadListener());
        // Shows the right title action; setListener makes it close the screen.
        mCommonTitle.setRightOperVisible(1);
        mCommonTitle.setRightOperTitle("关闭");
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initData() {

        Intent intent = this.getIntent();
        // Without a launch intent the screen closes before any WebView setup.
        if (intent == null) {
            finish();
            return;
        } else {
            loadUrl = intent.getStringExtra("url");
        }


        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        // Pages are always fetched from the network rather than from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // File access stays on, but file URLs may not read other files or other origins.
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);

        // With multiple windows off, links that target a new window load in this WebView.
        settings.setSupportMultipleWindows(false);

        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setLoadsImagesAutomatically(true);
        // 开启焦点
        webview.setFocusable(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty or placeholder titles are skipped, so the title bar keeps the last real
                // title.
                if (TextUtils.isEmpty(title) || title.contains("about:blank") || title.contains("text/html")) {
                    return;
                }
                mCommonTitle.setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (null != progressbar_loading) {
                    int shownProgress = newProgress;
                    // Anything past 50 percent is shown as full: 60 shows 100, while 30 shows 30.
                    if (newProgress > 50) {
                        shownProgress = 100;
                    }
                    // Fades the bar back in if an earlier finish hid it.
                    if (progressbar_loading.getVisibility() == View.GONE) {
                        showProgressView();
                    }
                    progressbar_loading.setProgress(shownProgress);
                    // Only the real 100 ends loading: the bar fades out and the refresh spinner
                    // stops.
                    if (newProgress == 100) {
                        dismissProgressView();
                        swipeLayout.setRefreshing(false);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links load in the WebView as usual.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Other schemes go to whichever app handles them; if that fails, the exception is
                // logged and the URL falls through to the default handling below.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    H5Activity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load rather than going on.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressbar_loading.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!webview.getSettings().getLoadsImagesAutomatically()) {
                    webview.getSettings().setLoadsImagesAutomatically(true);
                }
                // Hides the bar at once, without the fade that dismissProgressView uses.
                progressbar_loading.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the WebView is given an empty page, so no error page shows.
                webview.loadData("", "text/html", "UTF-8");
            }

        });
        // Consuming the long click keeps the WebView's own long-press handling from running.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        if (!TextUtils.isEmpty(loadUrl)) {
            webview.loadUrl(loadUrl);
        }
    }

    private void jumpIntent(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            AdSdkConfig.getAppContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    protected void setListener() {

        // The left action behaves like the back key below.
        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview != null && webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });
        mCommonTitle.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    /**
     * Fades the bar in over 200 ms.
     */
    protected void showProgressView() {
        AlphaAnimation progressAnimation = new AlphaAnimation(0, 1);
        progressAnimation.setDuration(200);
        progressbar_loading.startAnimation(progressAnimation);
        progressbar_loading.setVisibility(View.VISIBLE);
    }

    protected void dismissProgressView() {
        AlphaAnimation progressAnimation = new AlphaAnimation(1, 0);
        progressAnimation.setDuration(200);
        progressAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                progressbar_loading.setVisibility(View.GONE);
            }
        });
        progressbar_loading.startAnimation(progressAnimation);
        // The bar stays visible while the 200 ms fade-out runs; the listener above hides it when
        // the fade ends.
        progressbar_loading.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops loading, drops history and child views, then destroys the WebView so it does no
        // more work once the screen is gone.
        webview.stopLoading();
        webview.clearHistory();
        webview.freeMemory();
        webview.removeAllViews();
        webview.destroy();
        System.gc();
    }

    public static void show(Context context, String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        // A context that is not an Activity, such as the application context, has no task to join,
        // so the launch needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, H5Activity.class);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, from back or either title action, plays this slide-out transition.
        overridePendingTransition(AppResources.Anim.ac_out_keep, AppResources.Anim.ac_out_from_right);
    }

    @Override
    public void onRefresh() {
        // A blank page is not reloaded.
        if (!"about:blank".equals(webview.getUrl())) {
            webview.reload();
        }
        // The spinner is stopped after 4000 ms regardless, in case the page never reports
        // finishing; onPageFinished or progress 100 may stop it sooner.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        }, 4000);
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // The title bar's current title names the download; the user agent, content
            // disposition, mimetype and length from the WebView are not passed on.
            DownloadManager2.getInstance().startDownload(H5Activity.this, mCommonTitle.getTitle(), "", url);
        }
    }
}
