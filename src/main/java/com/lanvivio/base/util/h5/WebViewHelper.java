package com.lanvivio.base.util.h5;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web screens' WebView chores: the settings pages need (JavaScript, DOM storage, fit to
 * width, mixed content), the JS interface setup, and pause/resume/destroy with the host. Serves
 * the X5 WebView too, which stands on the platform WebView.
 */
public class WebViewHelper {

    private final WebView webView;

    public WebViewHelper(WebView webView) {
        this.webView = webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebViewConfig(WebView wv) {
        if (wv == null) {
            return;
        }
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wv.setVerticalScrollBarEnabled(false);
        wv.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Pages get no Java object from the platform's own old interfaces.
     */
    public void setJsInterface(WebView wv) {
        if (wv == null) {
            return;
        }
        wv.removeJavascriptInterface("searchBoxJavaBridge_");
        wv.removeJavascriptInterface("accessibility");
        wv.removeJavascriptInterface("accessibilityTraversal");
    }

    public void onPause(WebView wv) {
        if (wv != null) {
            wv.onPause();
        }
    }

    public void onResume(WebView wv) {
        if (wv != null) {
            wv.onResume();
        }
    }

    /**
     * Stops the page, detaches the WebView from its parent and destroys it.
     */
    public void destroyWebView(WebView wv) {
        if (wv == null) {
            return;
        }
        wv.stopLoading();
        wv.setWebChromeClient(null);
        wv.setWebViewClient(null);
        if (wv.getParent() instanceof ViewGroup) {
            ((ViewGroup) wv.getParent()).removeView(wv);
        }
        wv.removeAllViews();
        wv.destroy();
    }
}
