/*
 * Base activity that hosts an android.webkit WebView and drives it through a WebViewHelper.
 * onCreate sets the subclass layout, then initView obtains the WebView, builds the helper around
 * it and applies its configuration. initData then attaches the optional clients and loads the URL.
 * Pause, resume and destroy are forwarded to the helper, ahead of the framework call.
 */
package com.lanvivio.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.lanvivio.base.util.DzLog;
import com.lanvivio.base.util.h5.WebViewHelper;

public abstract class BaseWebActivity extends Activity {
    public WebViewHelper webViewHelper;
    public WebView mWebView;

    public abstract int getLayoutId();

    public abstract WebViewClient getWebViewClient();

    public abstract WebChromeClient getWebChromeClient();

    @NonNull
    public abstract WebView getWebView();

    public abstract String getUrl();

    public WebViewHelper getWebViewHelper() {
        // Called only after mWebView is assigned in initView, so the helper wraps the real view.
        return new WebViewHelper(mWebView);
    }

    public void initData() {
        WebChromeClient webChromeClient = getWebChromeClient();
        // A null client leaves the WebView's current client in place.
        if (webChromeClient != null) {
            mWebView.setWebChromeClient(webChromeClient);
        }

        WebViewClient webViewClient = getWebViewClient();
        if (webViewClient != null) {
            mWebView.setWebViewClient(webViewClient);
        }

        String url = getUrl();
        DzLog.d("web url:" + url);
        mWebView.loadUrl(url);
    }

    public void initView() {
        // The content view must already be set, because subclasses find the view by id.
        mWebView = getWebView();
        webViewHelper = getWebViewHelper();
        initWebConfig();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebConfig() {
        webViewHelper.initWebViewConfig(mWebView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        // The helper tears the WebView down before the Activity finishes its own destroy.
        webViewHelper.destroyWebView(mWebView);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        webViewHelper.onPause(mWebView);
        super.onPause();
    }

    @Override
    public void onResume() {
        webViewHelper.onResume(mWebView);
        super.onResume();
    }

}
