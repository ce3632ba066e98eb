package com.raltarex.ad;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * Settings and ad caches cross this interface as plain Strings, and ad infos as JSONObjects.
 */
public interface DalrerenInterface {
    /**
     * Returns the id as a String for the given Context.
     */
    String getTTReWardVideoADID(Context paramContext);

    /**
     * 获取阅读器广告配置
     */
    String getADReaderSetting(Context paramContext);

    /**
     * 保存阅读器广告配置
     */
    void setADReaderSetting(Context paramContext, String setting);

    /**
     * 缓存阅读器广告
     *
     * @param paramContext
     * @param cacheStr
     */
    void setADCache(Context paramContext, String cacheStr);

    /**
     * 更换广告
     *
     * @param paramContext
     * @param paramBoolean
     */
    void setChangeAD(Context paramContext, boolean paramBoolean);

    /**
     * 获取缓存的广告列表
     *
     * @param paramContext
     */
    String getADCache(Context paramContext);

    int getUModel(Context paramContext);

    /**
     * 设置日志级别
     *
     * @param paramContext
     * @param level
     */
    void setLogLevel(Context paramContext, int level);

    /**
     * 是否有配置全屏广告
     */
    boolean isFullAD(Context paramContext);

    /**
     * 获取下一个广告信息
     */
    JSONObject getNextADInfo(Context paramContext);

    /**
     * 是否允许显示激励视频广告
     *
     * @param paramContext
     */
    boolean isCanshowReWardVideo(Context paramContext);

    /**
     * 获取激励视频广告信息
     *
     * @param adids 广告id列表
     */
    JSONObject getReWardVideoInfo(Context paramContext, List<String> adids);

    /**
     * 更新阅读器赠送章节
     *
     * @param paramContext
     * @param CountNum     章节数目
     */
    void setFreeChapter(Context paramContext, int CountNum);

    /**
     * 获取赠送章节数
     *
     * @param paramContext
     */
    int getFreeChapter(Context paramContext);

    /**
     * Ad info is returned as a JSONObject for the caller to parse.
     */
    JSONObject getSouGouADInfo(Context paramContext);

    /**
     * Ad info is returned as a JSONObject for the caller to parse.
     */
    JSONObject getQuTouTiaoADInfo(Context paramContext);

    /**
     * 点击广告上报
     *
     * @param paramContext
     * @param adid         广告id
     * @param isCacheAd    是否是缓存广告
     */
    void clickAD(Context paramContext, String adid, boolean isCacheAd, boolean isFullad);

    /**
     * 统计当前广告阅读量
     *
     * @param paramContext
     * @param adid
     */
    void showAD(Context paramContext, String adid, boolean isHeightADID);

    /**
     * 展示激励视频广告
     */
    void showReWardVideo(Context paramContext);

    /**
     * 删除缓存的广告
     *
     * @param paramContext
     * @param adid         广告id
     */
    void removeCacheAD(Context paramContext, String adid);
}
