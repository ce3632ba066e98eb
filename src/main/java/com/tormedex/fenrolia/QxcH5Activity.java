/*
 * Shows the mini-game server's pages in a DWebView with a JS bridge. Static launchers pack the
 * address, a source tag and title options into Intent extras. openAuthenticated first syncs the
 * session, then opens the server's index page with the user's uid and token in the query. initView
 * reads the extras, styles the title bar and loads the page, while initData wires up the progress
 * and navigation clients. Links with the game server's own scheme and authority stay in the
 * WebView; any other link or download goes out through an ACTION_VIEW intent. The loadError flag
 * is set on load errors and cleared on retry or in-app navigation, and it decides whether a
 * finished page shows the network-error view or success.
 */
package com.tormedex.fenrolia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tormedex.AppContext2;
import com.tormedex.BaseActivity2;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.lib.utils.ALog;
import com.tormedex.fenrolia.jsbridge.QxcJsBridge;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.common.StatusView;
import com.tormedex.view.common.loading.RefreshLayout;
import com.ishugui.R;

import app.helper.UmengTracker;
import app.helper.UserInfoManager;
import app.statistics.ParamsBuilder;
import statistics.StatisticsManager;
import com.xg.sdk.ad.utils.TaskScheduler;
import com.download.BaseActivity;
import fenrolia.session.QxcSessionManager;

import java.util.HashMap;

import wendu.dsbridge.DWebView;

public class QxcH5Activity extends BaseActivity2 implements RefreshLayout.OnRefreshListener {
    private DWebView webView;

    /**
     * Created in initView and null until then, which is why the event handler checks it.
     */
    private QxcJsBridge jsBridge;

    private ProgressBar progressBar;
    private String targetUrl;
    private StatusView statusView;
    /**
     * Set by onReceivedError and read by onPageFinished and onRefresh. It is cleared before a
     * retry or an in-app load so that an old error does not carry over.
     */
    private boolean loadError = false;
    private LanviVioCommonTitle titleBar;
    private boolean showTitle;
    /**
     * Source tag from the "web" extra, sent with page-view stats only when non-empty.
     */
    private String webSource;


    /**
     * 是否把title 用native展示
     *
     * @param context  context
     * @param url      url
     * @param web      web
     * @param showBar  showBar
     * @param barTitle barTitle
     */
    public static void startWithTitle(Context context, String url, String web,
                                      boolean showBar, String barTitle) {
        // Sets all four keys initView reads. With showBar true the close action and left icon
        // stay, and a non-empty barTitle becomes the title.
        Intent intent = new Intent();
        intent.putExtra("url", url);
        ALog.debug("show:" + url);
        intent.putExtra("web", web);
        intent.putExtra("title", barTitle);
        intent.putExtra("isShowTitle", showBar);
        intent.setClass(context, QxcH5Activity.class);
        context.startActivity(intent);
        BaseActivity.showActivity(context);
    }

    /**
     * startPage
     *
     * @param context context
     * @param url     url
     * @param web     web
     */
    public static void startPage(Context context, String url, String web) {
        // No isShowTitle extra is set, so initView's getBoolean falls back to false and hides the
        // close action and left icon.
        Intent intent = new Intent();
        intent.putExtra("url", url);
        ALog.debug("show:" + url);
        intent.putExtra("web", web);
        intent.setClass(context, QxcH5Activity.class);
        context.startActivity(intent);
        BaseActivity.showActivity(context);
    }

    /**
     * 同步会话后打开带 uid 和 token 的首页
     *
     * @param context context
     * @param url     url
     */
    public static void openAuthenticated(final Context context, final String url) {
        // A null context does nothing at all: no dialog, no session sync and no page.
        if (context != null) {
            // Only BaseActivity contexts get the loading dialog, and both the success and failure
            // paths dismiss it.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showDialogByType(2);
            }
            QxcSessionManager.syncSession(new ResultCallback() {
                @Override
                public void onSuccess() {
                    // The dialog and the activity start are handled through a task posted to the
                    // main thread.
                    TaskScheduler.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).dissMissDialog();
                            }
                            UserInfoManager userInfo = UserInfoManager.getInstance(AppContext2.getAppContext());
                            // uid and token are read after the sync completes. The caller's url
                            // becomes the "web" source tag, not the address loaded. Example: uid
                            // 42 and token t give the server base plus /#/index?uid=42&token=t.
                            QxcH5Activity.startPage(context, QxcConfig.serverUrl + "/#/index?uid=" + userInfo.getUid() + "&token=" + userInfo.getQxcToken(), url);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // On failure the dialog is only dismissed; nothing opens and no error is
                    // shown.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).dissMissDialog();
                    }
                }
            });
        }
    }


    /**
     * 打开任务中心小游戏：同 openAuthenticated
     *
     * @param context context
     * @param web     web
     */
    public static void launch(Context context, String web) {
        // The web argument is passed as openAuthenticated's url, so it ends up as the source tag.
        openAuthenticated(context, web);
    }

    /**
     * 是否小游戏服务器的页面（scheme、host 和端口相同）：只有它留在带 js 桥的 web view 里，别的网站用浏览器打开
     *
     * @param url url
     */
    public static boolean isGamePage(String url) {
        // Scheme and authority are compared case-insensitively. The authority includes any port
        // and user info, so the same host on another port does not match, and the path is ignored.
        Uri page = Uri.parse(url);
        Uri game = Uri.parse(QxcConfig.serverUrl);
        return game.getScheme().equalsIgnoreCase(page.getScheme()) && game.getAuthority().equalsIgnoreCase(page.getAuthority());
    }

    private class DownloadStartListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            // Downloads are not saved in-app. The URL goes to whatever app handles ACTION_VIEW,
            // and if there is none the attempt is only logged.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ALog.debug("Exception:" + e.toString());
            }
        }
    }

    @Override
    public String getTagName() {
        return "QxcH5Activity: ";
    }

    @Override
    public int getMaxSize() {
        return 10;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_qxc);

        setStatusBarTransparent();
        // Broadcasts code 500003 on the event bus, then registers so that onEventMainThread
        // receives later codes such as 700021 and 700022.
        EventBusUtils.sendMessage(500003);
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate. The WebView is destroyed only if initView assigned
        // it.
        EventBusUtils.unregister(this);
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void initView() {
        statusView = (StatusView) findViewById(R.id.defaultview_nonet);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_loading);
        titleBar = (LanviVioCommonTitle) findViewById(R.id.include_top_title_item);

        webView = (DWebView) findViewById(R.id.dweview);

        webView.setHorizontalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.setVerticalScrollBarEnabled(false);

        // Every download link goes to DownloadStartListener instead of being handled by the
        // WebView.
        webView.setDownloadListener(new DownloadStartListener());

        // The bridge is built and initialized before the extras are checked, so it exists even if
        // the activity then finishes at once.
        jsBridge = new QxcJsBridge(this, webView);
        jsBridge.init();
        loadError = false;

        // Without an intent or extras there is no address to load, so the activity closes before
        // touching the title bar.
        if (getIntent() == null) {
            finish();
            return;
        }
        final Bundle b = getIntent().getExtras();
        if (b == null) {
            finish();
            return;
        }

        webSource = b.getString("web");
        targetUrl = b.getString("url");
        String title = b.getString("title");

        // A missing key reads as false, as with startPage.
        showTitle = b.getBoolean("isShowTitle");


        // The title bar is always shown. showTitle only decides whether it carries a title, a
        // close action and white styling.
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitleBackgroundResource(R.color.qxc_top_title);

        if (showTitle) {
            if (!TextUtils.isEmpty(title)) {
                titleBar.setTitle(title);
            }
            titleBar.setRightOperTitle("关闭");
            // A missing color resource is caught and printed, and the default colors remain.
            try {
                titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.white));
                titleBar.getTitleText().setTextColor(getResources().getColor(R.color.white));
                titleBar.getmLeftIcon().setColorFilter(Color.WHITE);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            titleBar.setRightOperVisible(View.GONE);
            titleBar.setLiftIconVisibility(View.GONE);
        }

        // Needs the "url" extra to be present, since loadTargetUrl calls startsWith on it.
        loadTargetUrl();
    }


    @Override
    protected boolean isCustomPv() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Errors from pausing the WebView are swallowed so they cannot break the lifecycle call.
        try {
            if (webView != null) {
                webView.onPause();
            }
        } catch (Throwable throwa) {
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view on every resume, including a return from another app.
        reportPageView("");
        try {
            if (webView != null) {
                webView.onResume();
            }
        } catch (Throwable throwa) {
        }
    }


    @Override
    public String getPS() {
        // Stats parameters come from the address in the extras, not from the page currently shown.
        return ParamsBuilder.build(targetUrl);
    }


    /**
     * PV统计
     */
    public void reportPageView(String title) {
        HashMap<String, String> params = new HashMap<>();
        // The "web" key is left out when the source tag is null or empty. The title argument is
        // not read.
        if (!TextUtils.isEmpty(webSource)) {
            params.put("web", webSource);
        }
        StatisticsManager.getInstance().logPv(getName(), params, null);
    }

    private void loadTargetUrl() {
        String url = targetUrl;
        if (!url.startsWith("http://") && !url.startsWith("file:///")
                && !url.startsWith("https://") && !url.startsWith("svn://")) {
            url = "http://" + url;
        }
        ALog.info("url:  " + url);
        webView.loadUrl(url);
    }

    @Override
    protected void initData() {
        // Dereferences webView, so initView must have assigned it first. Swipe-back starts from
        // the app-wide setting, and onPageFinished later narrows it.
        setSwipeBackEnable(AppContext2.isSwipeBackEnabled());
        // Returning true consumes every long press, so the WebView's own long-press actions never
        // start.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    int pg = newProgress;
                    // Progress above 50 is shown as full: 30 shows as 30 and 60 shows as 100. The
                    // bar hides only when the real value reaches exactly 100.
                    if (pg > 50) {
                        pg = 100;
                    }
                    // Fades the bar back in if an earlier hide has finished.
                    if (progressBar.getVisibility() == View.GONE) {
                        // 如果progressbar隐藏，则先显示自己
                        showProgress();
                    }
                    progressBar.setProgress(pg);
                    if (newProgress == 100) {// progressbar加载完成，则隐藏之
                        hideProgress();
                    }
                    super.onProgressChanged(view, newProgress);
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                ALog.info("onReceivedTitle=" + title);
            }
        });

        webView.setWebViewClient(new H5WebViewClient());
    }

    protected void showProgress() {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(200L);
        progressBar.startAnimation(anim);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // A real current page, or a null URL, is reloaded. The extras address is loaded only when
        // the view is blank after an error, and a blank view with no error does nothing.
        if (!"about:blank".equals(webView.getUrl())) {
            webView.reload();
        } else if (loadError) {
            webView.loadUrl(targetUrl);
        }
    }

    /**
     * The bar stays VISIBLE while it fades out over 200 ms, and becomes GONE when the animation
     * ends.
     */
    protected void hideProgress() {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(200L);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                progressBar.setVisibility(View.GONE);
            }
        });
        progressBar.startAnimation(anim);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        statusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View v) {

                // Retry does nothing without an address. Otherwise it clears the error flag first,
                // so the next onPageFinished shows success unless a new error arrives.
                if (!TextUtils.isEmpty(targetUrl)) {
                    loadError = false;
                    webView.setVisibility(View.VISIBLE);
                    // Reloads the current page if there is one; otherwise loads the extras address
                    // from scratch.
                    if (!TextUtils.isEmpty(webView.getUrl())
                            && !"about:blank".equals(webView.getUrl())) {
                        webView.reload();
                    } else {
                        webView.loadUrl(targetUrl);
                    }
                }
            }
        });
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left icon goes back through web history first, while the right close action
                // always finishes.
                onBackPressed();
            }
        });
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class H5WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ALog.debug("shouldOverrideUrlLoading:" + url);
            try {
                // Only http or https links on the game server stay in this WebView, and each one
                // clears any earlier error. Every other link, including other schemes, goes to an
                // ACTION_VIEW intent, and failures there are reported to the tracker.
                if ((url.startsWith("http:") || url.startsWith("https:")) && isGamePage(url)) {
                    loadError = false;

                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        UmengTracker.reportException(new Exception("dz:QxcH5Activity", e));
                    }
                }
                // Returning true tells the WebView that this method has handled the URL.
                return true;
            } catch (Exception e) {
                ALog.debug("Exception:" + e.toString());
            }
            // Reached only if the outer block threw, for example on a null url. Returning false
            // lets the WebView load the URL itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shows the bar at once, without the fade that showProgress uses.
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            // Swipe-back is allowed only when there is no back history and the app setting permits
            // it.
            setSwipeBackEnable((webView == null || !webView.canGoBack()) && AppContext2.isSwipeBackEnabled());
            // The flag set by onReceivedError during this load decides which status view is shown.
            if (loadError) {
                statusView.showNetError();
            } else {
                statusView.showSuccess();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Stops the load and marks the error. The error view appears later, in onPageFinished.
            view.stopLoading();
            loadError = true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The parent's default handling is kept. The report uses the extras address, not the
            // page that failed.
            super.onReceivedSslError(view, handler, error);
            ALog.error("onReceivedSslError  error = " + error);
            UmengTracker.onWebSslError(getContext(), targetUrl);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The bridge is notified on every back press, before the history check.
        jsBridge.onBack();
        // Goes back through WebView history and closes the activity only when no history is left.
        if (webView != null && webView.canGoBack()) {
            ALog.debug("url---->" + webView.getUrl());
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        switch (event.getRequestCode()) {
            // 700021 sets the bridge's app status to false and 700022 sets it to true. jsBridge is
            // null until initView runs, hence the checks.
            case 700021:
                if (jsBridge != null) {
                    jsBridge.setAppStatus(false);
                }
                break;
            case 700022:
                if (jsBridge != null) {
                    jsBridge.setAppStatus(true);
                }
                break;
            default:
                break;
        }
    }
}
