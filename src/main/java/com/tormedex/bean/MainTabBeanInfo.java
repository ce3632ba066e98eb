package com.tormedex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The saved main-tab setting: {tabs:[{tab, title}], defaultEnter, defaultOut}.
 */
public class MainTabBeanInfo {
    public ArrayList<MainTabBean> mainTabBeans;
    //默认进入的tab
    public String defaultEnter;
    //默认退出的tab
    public String defaultOut;

    /**
     * Null input returns null. Tabs that are not objects are skipped.
     */
    public MainTabBeanInfo parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        defaultEnter = jsonObject.optString("defaultEnter");
        defaultOut = jsonObject.optString("defaultOut");
        JSONArray array = jsonObject.optJSONArray("tabs");
        if (array != null) {
            mainTabBeans = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                MainTabBean bean = new MainTabBean().parseJSON(array.optJSONObject(i));
                if (bean != null) {
                    mainTabBeans.add(bean);
                }
            }
        }
        return this;
    }
}
