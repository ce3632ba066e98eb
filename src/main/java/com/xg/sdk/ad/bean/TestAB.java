/*
 * Holds A/B test and free-reading settings parsed from a server response, which
 * AdSdkConfig.getTestAb rebuilds from a cached JSON string. Status and ip come from data and the
 * flags and counts from data.reqJson, but only when the base retCode is 0; otherwise every field
 * keeps its Java default. hasSetting reports whether status is "00", the check getTestAb uses to
 * accept a cached result.
 */
package com.xg.sdk.ad.bean;

import com.xg.sdk.ad.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class TestAB extends PublicBean<TestAB> {

    private String status;
    private String ip;
    private boolean isNewFree;
    private boolean isPullActiveAD;
    private boolean isNewFreeDay;
    private boolean isNewADBtn;
    private boolean isOneVideo;
    private boolean isFullAD;
    private int freeChapter;
    private int freeDay;
    private List<String> badAds;
    private int intervalBlack;
    private String modelAB;

    @Override
    public TestAB parseJSON(JSONObject response) {
        super.parseJSON(response);
        // A failed or unparsed response leaves status null, so hasSetting stays false.
        if (isSuccess()) {
            if (response != null) {
                JSONObject jsonObject = response.optJSONObject("data");
                if (jsonObject != null) {
                    JSONObject reqJson = jsonObject.optJSONObject("reqJson");
                    status = jsonObject.optString("status");
                    ip = jsonObject.optString("ip");
                    if (reqJson != null) {
                        // isNewADBtn defaults to true only when reqJson exists but lacks the key;
                        // with no reqJson at all it stays false. Example:
                        // {"retCode":0,"data":{"status":"00","reqJson":{}}} gives isNewADBtn true,
                        // every other flag false and every count 0.
                        isNewADBtn = reqJson.optBoolean("isNewADBtn", true);
                        isOneVideo = reqJson.optBoolean("isOneVideo", false);
                        isNewFreeDay = reqJson.optBoolean("isNewFreeDay", false);
                        isNewFree = reqJson.optBoolean("isNewFree", false);
                        isPullActiveAD = reqJson.optBoolean("isPullActiveAD", false);
                        isFullAD = reqJson.optBoolean("isFullAD", false);
                        freeChapter = reqJson.optInt("freeChapter", 0);
                        freeDay = reqJson.optInt("freeDay", 0);
                        intervalBlack = reqJson.optInt("intervalBlack", 0);
                        modelAB = reqJson.optString("modelAB");
                        // badAds is whatever JsonUtils.parseStringList yields for the array,
                        // including when the key is absent and optJSONArray gives null.
                        badAds = JsonUtils.parseStringList(reqJson.optJSONArray("badAds"));
                    }
                }
            }
        }
        return this;
    }

    public String getIp() {
        return ip;
    }

    public String getStatus() {
        return status;
    }

    public boolean isFullAD() {
        return isFullAD;
    }

    public int getIntervalBlack() {
        return intervalBlack;
    }

    public List<String> getBadAds() {
        return badAds;
    }

    public boolean isPullActiveAD() {
        return isPullActiveAD;
    }

    public boolean isNewFreeDay() {
        return isNewFreeDay;
    }

    public int getFreeDayNumb() {
        return freeDay;
    }

    public String getModelAB() {
        return modelAB;
    }

    public boolean hasSetting() {
        return "00".equals(status);
    }

    public boolean isNewADBtn() {
        return isNewADBtn;
    }

    public boolean isOneVideo() {
        return isOneVideo;
    }

    public boolean isNewFree() {
        return isNewFree;
    }

    public int getFreeChapter() {
        return freeChapter;
    }
}
