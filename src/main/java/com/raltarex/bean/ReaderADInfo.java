/*
 * Holds the reader's ad settings parsed from one JSON object: the switch, type, ad list, default
 * ad, rewarded-video entries and reward limits. parseJSON hands nested objects to ADConf and the
 * lists to JsonUtils. isFullAD and isUseB2 turn the numeric codes into flags.
 */
package com.raltarex.bean;

import com.raltarex.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 阅读器广告配置
 */
public class ReaderADInfo extends PublicBean<ReaderADInfo> {
    /**
     * 广告开关
     */
    private boolean adSwitch;
    /**
     * 广告类型，2 表示全屏广告
     */
    private int type;

    /**
     * 广告列表
     */
    private List<ADConf> adList;

    /**
     * 默认广告配置
     */
    private ADConf defaultAd;
    /**
     * 激励视频广告
     */
    private List<ReWardVideoBean> reWardVideoBeans;
    /**
     * 最大赠送资料值
     */
    private int maxReward;
    /**
     * 观看激励视频按钮最大次数
     */
    private int readerVidoButtonMaxCount;
    //B1:表示不适用B2加载方式 B2：表示 使用 b2加载方式
    private int ub;
    /**
     * Set to -1 when the uModel key is absent.
     */
    private int uModel;
    /**
     * Getter: uModel
     */
    public int getuModel() {
        return uModel;
    }

    /**
     * Getter: maxReward
     */
    public int getMaxReward() {
        return maxReward;
    }

    /**
     * Getter: reWardVideoBeans
     */
    public List<ReWardVideoBean> getReWardVideoBeans() {
        return reWardVideoBeans;
    }

    /**
     * 获取广告列表
     */
    public List<ADConf> getAdList() {
        return adList;
    }

    public void setAdList(List<ADConf> adList) {
        this.adList = adList;
    }


    public ADConf getDefaultAd() {
        return defaultAd;
    }

    public void setDefaultAd(ADConf defaultAd) {
        this.defaultAd = defaultAd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAdSwitch() {
        return adSwitch;
    }

    public void setAdSwitch(boolean adSwitch) {
        this.adSwitch = adSwitch;
    }

    public boolean isFullAD() {
        return 2 == type;
    }

    //B1:表示不适用B2加载方式 B2：表示 使用 b2加载方式
    public boolean isUseB2() {
        // ub defaults to 1 in parseJSON, so a missing key gives false.
        return 2 == ub;
    }

    public int getReaderVidoButtonMaxCount() {
        return readerVidoButtonMaxCount;
    }

    @Override
    public ReaderADInfo parseJSON(JSONObject object) {
        super.parseJSON(object);
        if (null == object) return this;
        adSwitch = object.optBoolean("adSwitch");
        type = object.optInt("type");
        // Defaults differ by field: maxReward 10, the button count 0, ub 1 and uModel -1, while
        // adSwitch and type fall back to false and 0. The button count is read from the key
        // watchVideoCount, not from a key matching the field's name.
        maxReward = object.optInt("maxReward", 10);
        readerVidoButtonMaxCount = object.optInt("watchVideoCount", 0);
        ub = object.optInt("ub", 1);
        uModel = object.optInt("uModel", -1);
        // A missing key passes null to ADConf.parseJSON, which returns the fresh ADConf with its
        // default values rather than null.
        defaultAd = new ADConf().parseJSON(object.optJSONObject("defaultAd"));
        adList = JsonUtils.parseAdConfList(object.optJSONArray("adList"));
        // Rewarded-video entries are read from the key video, not from a key named after the
        // field.
        reWardVideoBeans = JsonUtils.parseRewardVideoList(object.optJSONArray("video"));
        return this;
    }
}
