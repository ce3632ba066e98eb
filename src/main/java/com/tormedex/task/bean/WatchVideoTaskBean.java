/*
 * Holds watch-video task settings read from a nested "data" object, only when the inherited
 * isSuccess check passes, and turns two of the strings into integers with fallbacks. getIsShow
 * derives visibility from the status field.
 */
package com.tormedex.task.bean;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * 看视频
 *
 */
public class WatchVideoTaskBean extends HwPublicBean<WatchVideoTaskBean> {

    public String cycleTime;
    public String nextPageAddTime;
    public String preAmount;
    public String upDownAmount;
    public String preDayTotalTime;
    public String preDayTotalAmount;
    public String loginDesc;
    public String notLoginDesc;
    public String status;

    @Override
    public WatchVideoTaskBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        if (json == null) {
            return null;
        }
        if (isSuccess()) {
            JSONObject dataObj = json.optJSONObject("data");
            cycleTime = dataObj.optString("cycleTime");
            nextPageAddTime = dataObj.optString("nextPageAddTime");
            preAmount = dataObj.optString("preAmount");
            upDownAmount = dataObj.optString("upDownAmount");
            preDayTotalTime = dataObj.optString("preDayTotalTime");
            preDayTotalAmount = dataObj.optString("preDayTotalAmount");
            loginDesc = dataObj.optString("loginDesc");
            notLoginDesc = dataObj.optString("notLoginDesc");
            status = dataObj.optString("status");
        }
        return this;
    }

    /**
     * Falls back to 30 when cycleTime is null, empty or not an integer; for example, "45" gives 45
     * and "" gives 30.
     */
    public int getCycleTime() {
        int ret = 30;
        try {
            ret = Integer.valueOf(cycleTime);
        } catch (Exception e) {
            // 解析失败时使用默认值
        }
        return ret;
    }

    /**
     * Same scheme with a fallback of 15: "abc", or a field left null because parsing skipped the
     * data object, gives 15.
     */
    public int getNextPageAddTime() {
        int ret = 15;
        try {
            ret = Integer.valueOf(nextPageAddTime);
        } catch (Exception e) {
            // 解析失败时使用默认值
        }
        return ret;
    }

    /**
     * True only for status "1"; false when the field is null because parsing skipped the data
     * object.
     */
    public boolean getIsShow() {
        return "1".equals(status);
    }
}
