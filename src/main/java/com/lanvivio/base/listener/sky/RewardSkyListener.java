/*
 * Rewarded-video ad callbacks for video start, error, completion and bar click, the reward itself
 * and download progress, on top of SkyListener's shared load, show, close and install events.
 */
package com.lanvivio.base.listener.sky;

import com.lanvivio.base.loader.RewardSkyLoader;

/**
 * 激励视频广告回调接口定义
 */
public interface RewardSkyListener extends SkyListener<RewardSkyLoader> {
    /**
     * 视频播放出错
     */
    void onVideoError(RewardSkyLoader skyLoader);

    /**
     * 视频开始播放
     */
    void onVideoStart(RewardSkyLoader skyLoader);

    /**
     * 视频播放完成
     */
    void onVideoComplete(RewardSkyLoader skyLoader);

    /**
     * 视频点击按钮，进行广告点击跳转
     */
    void onVideoBarClick(RewardSkyLoader skyLoader);

    /**
     * 获取到激励
     */
    void onReward(RewardSkyLoader skyLoader);

    /**Skylistener中声明
     * 开始下载
     */
    @Override
    void onDownloadStart();

    /**
     * Same method as in SkyListener, redeclared without change.
     */
    @Override
    void onDownloadFinish(String msg);

    void downloadProgress(float progress);

}
