/*
 * Wraps the ad items parsed from one JSON array. A null or empty array leaves adList null, and
 * parseJSON returns this for chaining.
 */
package com.raltarex.bean;

import com.raltarex.utils.AdConfigParser;

import java.util.List;

import org.json.JSONArray;

public class BlackReadApiConfig {
    private List<ADItem> adList;//阅读页

    public BlackReadApiConfig parseJSON(JSONArray jsonArray) {
        if (AdConfigParser.hasItems(jsonArray)) {
            adList = AdConfigParser.parseAdItems(jsonArray);
        }
        return this;
    }

    public List<ADItem> getAdList() {
        return adList;
    }
}
