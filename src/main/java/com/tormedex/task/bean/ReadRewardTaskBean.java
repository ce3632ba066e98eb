/*
 * Holds the settings of a read-reward task, copying eight string fields straight from the given
 * JSON object; unlike WatchVideoTaskBean, it reads them at the top level rather than under "data",
 * and it does not check isSuccess first.
 */
package com.tormedex.task.bean;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * 看书领币相关
 *
 */
public class ReadRewardTaskBean extends HwPublicBean<ReadRewardTaskBean> {

    public String cycleTime;
    public String nextPageAddTime;
    public String preAmount;
    public String upDownAmount;
    public String preDayTotalTime;
    public String preDayTotalAmount;
    public String loginDesc;
    public String notLoginDesc;

    @Override
    public ReadRewardTaskBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        if (json == null) {
            return null;
        }
        // Missing keys become empty strings through optString, so callers see "" rather than null.
        cycleTime = json.optString("cycleTime");
        nextPageAddTime = json.optString("nextPageAddTime");
        preAmount = json.optString("preAmount");
        upDownAmount = json.optString("upDownAmount");
        preDayTotalTime = json.optString("preDayTotalTime");
        preDayTotalAmount = json.optString("preDayTotalAmount");
        loginDesc = json.optString("loginDesc");
        notLoginDesc = json.optString("notLoginDesc");
        return this;
    }
}
