/*
 * Holds a video ad choice read from flat JSON: partner id, ad id and free chapter count, all as
 * strings. Missing keys become empty strings, and the base fields are parsed first.
 */
package com.raltarex.bean;

import org.json.JSONObject;

public class VideoConfig extends PublicBean<VideoConfig> {
    private String adPartnerId;//渠道id

    private String adId;//广告id

    /**
     * Kept as a string here, whereas ADItem stores its free chapter count as an int.
     */
    private String freeNumb;//免费章节数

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
    public VideoConfig parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (jsonObject != null) {
            adPartnerId = jsonObject.optString("adPartnerId");
            adId = jsonObject.optString("adId");
            freeNumb = jsonObject.optString("freeNumb");
        }
        return this;
    }
}
