/*
 * Holds one policyAds entry, made of an ad location id and its weight, both read as strings.
 */
package com.raltarex.bean;

import org.json.JSONObject;

public class PolicyAds extends PublicBean<PolicyAds> {

    private String adLocationId;//广告id
    /**
     * Kept as a string because ADItem matches it against "0" with equals; a missing weight becomes
     * an empty string.
     */
    private String weight;//权重

    @Override
    public PolicyAds parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (jsonObject != null) {
            adLocationId = jsonObject.optString("adLocationId");
            weight = jsonObject.optString("weight");
        }
        return this;
    }

    public String getAdLocationId() {
        return adLocationId;
    }

    public String getWeight() {
        return weight;
    }
}
