/*
 * Copies one ad slot's settings from a JSON object into public text and integer fields, after
 * letting the base class parse the object first.
 */
package com.tormedex.bean;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

public class AdSettingItemBean extends HwPublicBean<AdSettingItemBean> {
    public String adLocation;
    public String adName;
    public String adId;
    public int adFrequency;
    public int adUpper;
    public int adFreeTime;
    public int adRefreshFrequency;
    public String adLazyLoadControl;

    @Override
    public AdSettingItemBean parseJSON(JSONObject jo) {
        super.parseJSON(jo);
        // A null object returns null instead of this, so AdSettingBean ends up with a null field
        // for that slot.
        if (jo == null) {
            return null;
        }
        // For absent keys optString gives an empty string and optInt gives 0, so a missing setting
        // reads as "" or 0, not null.
        adName = jo.optString("adName");
        adId = jo.optString("adId");
        adLocation = jo.optString("adLocation");
        adFrequency = jo.optInt("adFrequency");
        adUpper = jo.optInt("adUpper");
        adFreeTime = jo.optInt("adFreeTime");
        adRefreshFrequency = jo.optInt("adRefreshFrequency");
        adLazyLoadControl = jo.optString("adLazyLoadControl");
        return this;
    }

}
