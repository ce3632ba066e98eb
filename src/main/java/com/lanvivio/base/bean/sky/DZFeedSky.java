/*
 * Contract for one aggregated feed ad. It exposes the ad's style, result and interaction types,
 * its texts, images, channel logo and download info. It also lets the host inflate the ad into a
 * container, register click views, and pause or play its video. Video events reach callers through
 * VideoListener, which also reports PlaySate changes.
 */
package com.lanvivio.base.bean.sky;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvivio.base.constant.ChnLogoType;
import com.lanvivio.base.constant.InteractionType;
import com.lanvivio.base.constant.SkyStyle;
import com.lanvivio.base.loadparam.LoaderParam;

import java.util.List;

/**
 * 聚合广告信息接口
 */
public interface DZFeedSky {
    SkyStyle getSkyStyle();

    ChnLogoType getChnLogoType();

    LoaderParam.ResultType getResultType();

    InteractionType getInteractionType();

    void destroy();

    String getIconUrl();

    String getTitle();

    String getDescription();

    List<String> getImageUrlList();

    DownloadInfo getDownloadInfo();

    Bitmap getChnLogo();

    String getChnLogoUrl();

    String getChnSkyTextUrl();

    String getBrandName();

    String getBtnStr();

    boolean isVideoSilence();

    void setVideoSilence(boolean isSilence);

    void onViewClick(View view);

    /**
     * Takes the container and the list of views that should respond to clicks, and returns the
     * FrameLayout to display.
     */
    FrameLayout onViewInflate(FrameLayout container, List<View> clickViews);

    int getClose_btn_timing();

    View getVideoView();

    void addVideoListener(VideoListener videoListener);

    void fillClickViews(List<View> clickViews, ViewGroup container);

    void addClickView(List<View> clickViews, View view);

    void pauseVideo();

    void playVideo();

    boolean isVideo();

    void setTemplateView(View templateView);

    View getTemplateView();

    /**
     * Video playback callbacks; onVideoProgress reports the current progress and the total
     * duration together.
     */
    interface VideoListener {
        void onVideoStart(long playTime);

        void onVideoComplete();

        void onVideoClick();

        void onVideoError(String msg);

        void onVideoProgress(long progress, long duration);

        void onVideoPlayStateChange(PlaySate playSate);

        void onVideoSilence(boolean isSilence);
    }

    /**
     * Playback states passed to onVideoPlayStateChange.
     */
    enum PlaySate {
        PLAYING,
        PAUSE,
        COMPLETE,
        STOP,
    }
}
