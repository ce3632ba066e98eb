/*
 * Holds the splash group's ad items as an ArrayList. It stays null when the source array is null
 * or has no items.
 */
package com.raltarex.bean;

import com.raltarex.utils.AdConfigParser;

import java.util.ArrayList;

import org.json.JSONArray;

public class SplashConfig {
    private ArrayList<ADItem> list;

    public SplashConfig parseJSON(JSONArray jsonArray) {
        if (AdConfigParser.hasItems(jsonArray)) {
            list = AdConfigParser.parseAdItems(jsonArray);
        }
        return this;
    }

    public ArrayList<ADItem> getList() {
        return list;
    }
}
