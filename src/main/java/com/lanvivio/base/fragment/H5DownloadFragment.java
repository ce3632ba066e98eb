/*
 * Loads a page in a transparent container so that it can catch the page's downloads. When the
 * WebView reports a download, a file name is guessed from the URL, Content-Disposition and MIME
 * type, and the shared DownloadUtil starts fetching the file. Then the back listener is invoked.
 */
package com.lanvivio.base.fragment;

import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.lanvivio.base.R;
import com.lanvivio.base.listener.OnBackClickListener;
import com.lanvivio.base.util.DownloadUtil;
import com.lanvivio.base.util.DzLog;

/**
 * 处理H5页面中的下载
 */
public class H5DownloadFragment extends SimpleWebFragment {
    public DownloadUtil downloadUtil;

    @Override
    public int getLayoutId() {
        return R.layout.layout_h5_download_fragment;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return null;
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        // 将容器的view设为透明
        getView().findViewById(R.id.fl_web_container).setAlpha(0f);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWebConfig() {
        super.initWebConfig();
        // DownloadUtil is initialised with the application before getInstance is called. This runs
        // inside initView, before initData loads any URL, so the listener is in place before a
        // download can be reported.
        DownloadUtil.init(getActivity().getApplication());
        downloadUtil = DownloadUtil.getInstance();
        getWebView().setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            DzLog.d("download task url:" + url + " ua:" + userAgent + " contentDisposition:" + contentDisposition
                    + " mimetype:" + mimetype + " contentLength:" + contentLength);
            // For example, a URL ending in /app.apk with no Content-Disposition gives the name
            // app.apk.
            String name = URLUtil.guessFileName(url, contentDisposition, mimetype);
            if (downloadUtil != null) {
                downloadUtil.setDownloadUrl(url);
                downloadUtil.setApkName(name);
                downloadUtil.start();
            }
            OnBackClickListener listener = onBackClickListener;
            if (null != listener) listener.onBackClick();
        });
    }
}
