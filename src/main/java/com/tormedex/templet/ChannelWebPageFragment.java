/*
 * Shows one web-page channel in a WebView built in code, with JavaScript on and a plain
 * WebViewClient so the WebView opens links itself. The address comes from the arguments in
 * initData, or from the dataId of bindSubTemplet's action, which loads at once if the view already
 * exists.
 */
package com.tormedex.templet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormedex.fragment.main.BaseFragment;

import hw.sdk.net.bean.store.BeanSubTempletInfo;

/**
 * A store channel that is a web page (its action of type "4" names the address): the page, loaded
 * when the channel's tab is first selected.
 */
public class ChannelWebPageFragment extends BaseFragment {

    public static final String KEY_URL = "channel_url";

    private WebView webView;
    private String url;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        return webView;
    }

    @Override
    protected void initData(View view) {
        // Arguments are used only when bindSubTemplet has not already set an address.
        if (url == null && getArguments() != null) {
            url = getArguments().getString(KEY_URL);
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void bindSubTemplet(BeanSubTempletInfo subInfo, int position) {
        // Binding the address already shown does nothing, so selecting the tab again does not
        // reload the page.
        if (subInfo == null || subInfo.action == null || TextUtils.equals(url, subInfo.action.dataId)) {
            return;
        }
        url = subInfo.action.dataId;
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
