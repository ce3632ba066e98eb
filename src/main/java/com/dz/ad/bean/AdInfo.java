/*
 * Parses an ad-config response into this bean: the superclass reads its own fields first, then ad
 * timing, size and identity values come from the nested "data" object. The "materialList" array in
 * that object goes to MaterialListParser, which builds the list of creatives.
 */
package com.dz.ad.bean;

import com.dz.ad.utils.MaterialListParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdInfo extends PublicBean<AdInfo> {
    public int intervalTime;
    public int apiInterval; //api间隔
    public int sizeType;
    public String adId;
    public String adType;
    public String adName;
    public ArrayList<Material> materialList;

    @Override
    public AdInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // When the input or its "data" object is absent, every field here keeps its prior value,
        // so materialList stays null on a fresh instance.
        if (jsonObject != null) {
            JSONObject obj = jsonObject.optJSONObject("data");
            if (obj != null) {
                // optInt gives 0 for a missing or non-numeric key, and optString gives an empty
                // string, so absent values never become null here.
                this.intervalTime = obj.optInt("intervalTime");
                this.apiInterval = obj.optInt("apiInterval");
                this.sizeType = obj.optInt("sizeType");
                this.adId = obj.optString("adId");
                this.adType = obj.optString("adType");
                this.adName = obj.optString("adName");
                materialList = MaterialListParser.parseList(obj.optJSONArray("materialList"));
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return "AdInfo{" +
                "intervalTime=" + intervalTime +
                ", apiInterval=" + apiInterval +
                ", adId='" + adId + '\'' +
                ", adType='" + adType + '\'' +
                ", adName='" + adName + '\'' +
                ", materialList=" + materialList +
                '}';
    }
}
