/*
 * Same hosting pattern as the android.webkit base, but for the com.tencent.smtt.sdk WebView. Here
 * initView itself sets the content view, fetches the view, builds and configures the helper, and
 * then attaches any non-null clients. initData only logs and loads the URL. The lifecycle
 * overrides call the framework method first and forward to the helper afterwards.
 */
package com.lanvivio.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvivio.base.util.DzLog;
import com.lanvivio.base.util.h5.WebViewHelper;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public abstract class BaseX5WebActivity extends Activity {
    public WebViewHelper webViewHelper;
    public WebView mWebView;

    public abstract int getLayoutId();

    public abstract WebViewClient getWebViewClient();

    public abstract WebChromeClient getWebChromeClient();

    @NonNull
    public abstract WebView getWebView();

    public abstract String getUrl();

    public WebViewHelper getWebViewHelper() {
        return new WebViewHelper(mWebView);
    }

    public void initData() {
        // Runs after initView, so configuration and clients are in place before the first page
        // loads.
        String url = getUrl();
        DzLog.d("web url:" + url);
        mWebView.loadUrl(url);
    }

    public void initView() {
        // Setting the layout here means subclasses that look up views must call super.initView
        // first.
        setContentView(getLayoutId());
        mWebView = getWebView();
        // mWebView must be assigned on the line above, because the helper is built from it.
        webViewHelper = getWebViewHelper();
        initWebConfig();

        WebChromeClient webChromeClient = getWebChromeClient();
        if (webChromeClient != null) {
            mWebView.setWebChromeClient(webChromeClient);
        }

        WebViewClient webViewClient = getWebViewClient();
        if (webViewClient != null) {
            mWebView.setWebViewClient(webViewClient);
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebConfig() {
        webViewHelper.initWebViewConfig(mWebView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        // Unlike the android.webkit base, the framework destroy runs before the helper releases
        // the WebView.
        super.onDestroy();
        webViewHelper.destroyWebView(mWebView);
    }

    @Override
    public void onPause() {
        super.onPause();
        webViewHelper.onPause(mWebView);
    }

    @Override
    public void onResume() {
        super.onResume();
        webViewHelper.onResume(mWebView);
    }

}
