/*
 * Holds one splash ad entry read from the object's top level: the platform ad id, the advertiser
 * name and id, and two limits, maxClickTime and maxShowTime.
 */
package com.ixlero.bean;

import org.json.JSONObject;

public class SplashConfAD extends PublicBean<SplashConfAD> {
    private String adid;//平台对应的id
    private String advertiserName;
    private String advertiserId;
    private int maxClickTime;//最大点击次数
    private int maxShowTime;

    @Override
    public SplashConfAD parseJSON(JSONObject jsonObject) {
        // The inherited result is ignored, so this method returns the instance even when
        // jsonObject is null, leaving all fields at their defaults.
        super.parseJSON(jsonObject);
        if(null != jsonObject){
            advertiserName = jsonObject.optString("advertiserName");
            advertiserId = jsonObject.optString("advertiserId");
            adid = jsonObject.optString("adid");
            // Absent limits read as 0, and absent strings read as empty strings rather than null.
            maxClickTime = jsonObject.optInt("maxClickTime");
            maxShowTime = jsonObject.optInt("maxShowTime");
        }
        return this;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public void setAdvertiserName(String advertiserName) {
        this.advertiserName = advertiserName;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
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

}
