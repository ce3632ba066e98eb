/*
 * Follows the same lifecycle as BaseWebFragment but is built on the com.tencent.smtt.sdk WebView
 * and client types. onActivityCreated runs initView and then initData. initView picks the WebView,
 * builds the helper around it, applies the helper settings and attaches any non-null clients, and
 * initData loads getUrl(). Unlike BaseWebFragment, it registers no JS interface here, and its
 * settings step is private, so subclasses cannot override it.
 */
package com.lanvivio.base.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lanvivio.base.util.h5.WebViewHelper;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public abstract class BaseX5WebFragment extends Fragment {
    // Web
    public WebView mWebView;
    // Web相关的助手类
    public WebViewHelper webViewHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化视图
        initView();
        // 初始化数据
        initData();
    }

    /**
     * mWebView is assigned first because getWebViewHelper and initWebConfig both read it.
     */
    public void initView() {
        // 获取Webview
        mWebView = getWebView();
        // 获取web相关助手
        webViewHelper = getWebViewHelper();
        // 初始化web的设置
        initWebConfig();
        // 设置web界面交互类
        WebChromeClient chromeClient = getWebChromeClient();
        if (chromeClient != null)
            mWebView.setWebChromeClient(chromeClient);
        WebViewClient viewClient = getWebViewClient();
        if (viewClient != null)
            mWebView.setWebViewClient(viewClient);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebConfig() {
        // 配置 webView 的一些不可或缺的基本参数
        webViewHelper.initWebViewConfig(mWebView);
    }

    /**
     * Builds a fresh helper bound to the current mWebView; call it only after that field is set.
     */
    public WebViewHelper getWebViewHelper() {
        return new WebViewHelper(mWebView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onResume() {
        webViewHelper.onResume(mWebView);
        super.onResume();
    }

    @Override
    public void onPause() {
        webViewHelper.onPause(mWebView);
        super.onPause();
    }

    /**
     * The superclass onDestroy runs before the helper tears the WebView down, the reverse of
     * onPause and onResume, which call the helper first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webViewHelper.destroyWebView(mWebView);
    }

    public void initData() {
        // 加载URL网址
        mWebView.loadUrl(getUrl());
    }

    public abstract int getLayoutId();

    public abstract String getUrl();

    public abstract @NonNull
    WebView getWebView();

    public abstract WebChromeClient getWebChromeClient();

    public abstract WebViewClient getWebViewClient();
}
