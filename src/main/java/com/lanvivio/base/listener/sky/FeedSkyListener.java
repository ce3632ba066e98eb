/*
 * Feed ad callbacks that extend SkyListener with the loaded ad list, clicks and download progress.
 */
package com.lanvivio.base.listener.sky;

import com.lanvivio.base.bean.sky.DZFeedSky;
import com.lanvivio.base.loader.FeedSkyLoader;

import java.util.List;

/**
 * Feed广告回调
 */
public interface FeedSkyListener extends SkyListener<FeedSkyLoader>{
    /**
     * 广告加载成功
     */
    void onFeedSkyLoaded(List<DZFeedSky> list);

    /**
     * 广告点击
     */
    void onClick(FeedSkyLoader skyLoader);

    /**Skylistener中声明
     * 开始下载
     */
    @Override
    void onDownloadStart();

    /**
     * Redeclared unchanged from SkyListener; implementers still write one method for it.
     */
    @Override
    void onDownloadFinish(String msg);

    void downloadProgress(float progress);
}
