/*
 * Web landing page built on SimpleWebActivity that passes any download started by the page to the
 * shared DownloadUtil and closes itself shortly afterwards. It supplies a plain WebViewClient,
 * returns no WebChromeClient, and adds the download listener after the base class's web setup.
 */
package com.lanvivio.dz.ui.activity;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvivio.base.activity.SimpleWebActivity;
import com.lanvivio.base.util.DownloadUtil;
import com.lanvivio.base.util.DzLog;
import com.lanvivio.base.util.WeakHandler;

public class SkyLpActivity extends SimpleWebActivity {

    @Override
    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Defers to the default, so the WebView loads every link itself instead of handing
                // it to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return null;
    }

    @Override
    public void initWebConfig() {
        super.initWebConfig();
        // Set after super.initWebConfig so the listener is attached once the base class has
        // configured mWebView.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimeType, long contentLength) {
                DzLog.d("download task url:" + url + " ua:" + userAgent + " " +
                        "contentDisposition:" + contentDisposition + " " +
                        "mimetype:" + mimeType + " contentLength:" + contentLength);
                // The file name comes from Content-Disposition or the URL, with the MIME type
                // supplying an extension when none is found.
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
                DownloadUtil util = DownloadUtil.getInstance();
                // URL and name are set on the shared instance immediately before start, which
                // begins the download with them.
                util.setDownloadUrl(url);
                util.setApkName(fileName);
                util.start();
                // Closes the page 1500 ms after the download is handed off.
                new WeakHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1500);
            }
        });
    }
}
