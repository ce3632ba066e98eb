package com.tormedex.bean;

import org.json.JSONObject;

/**
 * One tab of the main screen. The server list gives tab and title; MainTabManager fills in
 * index, logId, the fragment class and the icon.
 */
public class MainTabBean {
    public int index;
    public String tab;
    public String logId;
    public Class<?> glcass;
    public int res;
    public String title;

    public MainTabBean() {
    }

    public MainTabBean(int index, String tab, String logId, Class<?> glcass, int res, String title) {
        this.index = index;
        this.tab = tab;
        this.logId = logId;
        this.glcass = glcass;
        this.res = res;
        this.title = title;
    }

    /**
     * Null input returns null.
     */
    public MainTabBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        tab = jsonObject.optString("tab");
        title = jsonObject.optString("title");
        return this;
    }

    @Override
    public String toString() {
        return "{index:" + index + ",tab:" + tab + ",title:" + title + "}";
    }
}
