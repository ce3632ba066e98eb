/*
 * Generic ad lifecycle callbacks, typed by the loader subclass, for load start, success and
 * failure, show and close, and then download and install events.
 */
package com.lanvivio.base.listener.sky;

import com.lanvivio.base.loader.SkyLoader;

/**
 * T lets each ad type receive its own loader class.
 */
public interface SkyListener<T extends SkyLoader> {

    //数据请求开始
    void onStartLoad(T loader);

    //数据请求成功（用来回调上级加载成功)
    void onLoaded(T loader);

    //数据请求失败（用来回调上级加载失败）
    void onFail(T loader, String code, String msg);

    //广告展示
    void onShow(T loader);

    //广告关闭
    void onClose(T loader);

    /**
     * 开始下载
     */
    void onDownloadStart();

    /**
     * 下载完成
     */
    void onDownloadFinish(String msg);

    /**
     * 开始安装
     */
    void onInstallStart();

    /**
     * 安装完成
     */
    void onInstalled();

    /**
     * 安装失败
     */
    void onInstallFail();
}
