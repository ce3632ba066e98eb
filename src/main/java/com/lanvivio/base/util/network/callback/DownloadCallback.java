package com.lanvivio.base.util.network.callback;

/**
 * The course of a DownloadUtil download and of the install that follows it.
 */
public interface DownloadCallback {

    void onProgress(int progress);

    void onDownloadStart();

    void onSuccess(String path);

    void onFail(Exception e);

    void onInstallStart();

    void onInstallFail();

    void installed();
}
