/*
 * Read-only bean for one rewarded-video entry, filled only by parseJSON.
 */
package com.raltarex.bean;

import org.json.JSONObject;

/**
 * 激励视频Bean
 */
public class ReWardVideoBean extends PublicBean<ReWardVideoBean> {
    /**
     * 激励视频联盟ID
     */
    private String adPartnerId;
    /**
     * 广告位ID
     */
    private String adId;
    /**
     * 免费章节
     */
    private String freeNumb;

    public String getAdPartnerId() {
        return adPartnerId;
    }

    public String getAdId() {
        return adId;
    }

    public String getFreeNumb() {
        return freeNumb;
    }

    @Override
    public ReWardVideoBean parseJSON(JSONObject object) {
        super.parseJSON(object);
        // On null the fields stay null; otherwise a missing key gives an empty string, and
        // freeNumb is kept as text rather than a number.
        if (null == object) return this;
        adPartnerId = object.optString("adPartnerId");
        adId = object.optString("adId");
        freeNumb = object.optString("freeNumb");
        return this;
    }
}
