/*
 * Describes one ad slot, read from JSON by parseJSON after the PublicBean return-code fields. Only
 * the six location, id, name and price keys come from JSON, with missing keys becoming empty
 * strings or false; isCache and status keep values set in code, status starting at -1.
 */
package com.xg.sdk.ad.bean;

import org.json.JSONObject;

/**
 * 自定义广告位
 */
public class AdInfo extends PublicBean<AdInfo> implements Cloneable {
    /* 定位标识 */
    public String locationId;
    /* 广告id*/
    public String adId;
    /* sdk标识 */
    public String adPartnerId;
    /* 是不是高价sdk */
    public boolean isHeightPrice;
    /* 高价竞价id */
    public String heightPriceAdId;
    /* 广告名称 */
    public String adName;
    /* 缓存 */
    public boolean isCache;
    /* 广告状态 */
    public int status = -1;

    public AdInfo() {
    }

    public AdInfo(String adId, String adPartnerId) {
        this.adId = adId;
        this.adPartnerId = adPartnerId;
    }

    @Override
    public AdInfo clone() throws CloneNotSupportedException {
        // Object.clone copies field by field; every field, inherited ones included, is a string or
        // primitive, so the copy shares no mutable state with the original.
        return (AdInfo) super.clone();
    }

    @Override
    public AdInfo parseJSON(JSONObject object) {
        super.parseJSON(object);
        if (object != null) {
            locationId = object.optString("locationId");
            adId = object.optString("adId");
            adPartnerId = object.optString("adPartnerId");
            heightPriceAdId = object.optString("heightPriceAdId");
            adName = object.optString("adName");
            isHeightPrice = object.optBoolean("isHeightPrice");
        }
        return this;
    }
}
