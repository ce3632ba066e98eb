/*
 * Hosts a platform WebView in a fragment whose layout, URL, WebView and clients come from
 * subclasses. After the activity is created, initView wires the WebView, helper, settings, clients
 * and JS interface, and then initData loads the URL. initView sets the shared mWebView and
 * webViewHelper fields, which the pause, resume and destroy callbacks later use to forward
 * lifecycle events to the helper.
 */
package com.lanvivio.base.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.lanvivio.base.util.h5.WebViewHelper;

public abstract class BaseWebFragment extends Fragment {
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
     * Order matters: mWebView must be set before getWebViewHelper builds the helper around it, and
     * the helper must exist before initWebConfig uses it. A null client is skipped, so the WebView
     * keeps whatever client it already has.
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
        // 设置供Web调用的方法
        webViewHelper.setJsInterface(mWebView);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initWebConfig() {
        // 配置 webView 的一些不可或缺的基本参数
        webViewHelper.initWebViewConfig(mWebView);
    }

    /**
     * Reads mWebView, so it is only meaningful once initView has assigned it; subclasses may
     * override it to supply another helper.
     */
    public WebViewHelper getWebViewHelper() {
        return new WebViewHelper(mWebView);
    }

    /**
     * Pause, resume and destroy call the helper before the superclass and expect initView to have
     * run already.
     */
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

    @Override
    public void onDestroy() {
        webViewHelper.destroyWebView(mWebView);
        super.onDestroy();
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
