/*
 * Holds one ad configuration read from JSON by parseJSON, which sets every field; the getters and
 * setters only move single values. showType is read only through useModelB. heightPriceAdId and
 * countDownTime have getters but are set only by parseJSON.
 */
package com.raltarex.bean;

import com.raltarex.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 广告配置数据
 */
public class ADConf extends PublicBean<ADConf> {

    /**
     * 广告id列表
     */
    private List<String> adid;
    /**
     * 广告联盟名称
     */
    private String advertiserName;
    /**
     * 高价广告id
     */
    private String heightPriceAdId;
    /**
     * 广告联盟id
     */
    private String advertiserId;
    /**
     * 广告点击量
     */
    private int maxClickTime;

    /**
     * 广告显示量
     */
    private int maxShowTime;

    /**
     * 广告请求最小时间间隔
     */
    private int intervalTime;

    /**
     * 预加载数据
     */
    private boolean isCache;
    /**
     * 展示类型，2 表示使用 B 模式
     */
    private int showType;
    /**
     * 倒计时时间
     */
    private int countDownTime;

    public List<String> getAdid() {
        return adid;
    }

    public void setAdid(List<String> adid) {
        this.adid = adid;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public void setAdvertiserName(String advertiserName) {
        this.advertiserName = advertiserName;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public int getMaxClickTime() {
        return maxClickTime;
    }

    public void setMaxClickTime(int maxClickTime) {
        this.maxClickTime = maxClickTime;
    }

    public int getMaxShowTime() {
        return maxShowTime;
    }

    public void setMaxShowTime(int maxShowTime) {
        this.maxShowTime = maxShowTime;
    }


    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    /**
     * Runs the PublicBean parse first, even for null, then returns this unchanged when object is
     * null, so chained calls still get an instance. Each field uses an opt call, so a missing key
     * yields an empty string, 0 or false: for {"maxClickTime":5} only maxClickTime becomes 5 and
     * the rest take those defaults.
     */
    @Override
    public ADConf parseJSON(JSONObject object) {
        super.parseJSON(object);
        if (null == object) return this;
        advertiserName = object.optString("advertiserName");
        heightPriceAdId = object.optString("heightPriceAdId");
        advertiserId = object.optString("advertiserId");
        maxClickTime = object.optInt("maxClickTime");
        maxShowTime = object.optInt("maxShowTime");
        intervalTime = object.optInt("intervalTime");
        countDownTime = object.optInt("countDownTime");
        isCache = object.optBoolean("isCache");
        showType = object.optInt("showType");
        // optJSONArray gives null when the key is absent or not an array, and that value is passed
        // straight to JsonUtils.parseStringList.
        adid = JsonUtils.parseStringList(object.optJSONArray("adid"));
        return this;
    }

    public String getHeightPriceAdId() {
        return heightPriceAdId;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public String toString() {
        // Prints a fixed index of 0 and leaves out heightPriceAdId, isCache, showType and
        // countDownTime.
        return "ConfAD{" +
                "advertiserName='" + advertiserName + '\'' +
                ", advertiserId='" + advertiserId + '\'' +
                ", maxClickTime=" + maxClickTime +
                ", maxShowTime=" + maxShowTime +
                ", intervalTime=" + intervalTime +
                ", adid=" + adid +
                ", index=" + 0 +
                '}';
    }

    /**
     * True only for showType 2; a value of 1, or 0 when the key was missing, gives false.
     */
    public boolean useModelB() {
        return showType == 2;
    }

}
