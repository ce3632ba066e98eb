/*
 * Parses display settings for a read-page element from flat JSON keys, where a null input returns
 * null.
 */
package com.dalreren.recharge.netbean;

import android.text.TextUtils;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

public class SingleReadPageBean extends HwPublicBean<SingleReadPageBean> {

    public String type;
    public String url;
    public String material;
    public String style;
    public String color;

    @Override
    public SingleReadPageBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        type = jsonObject.optString("type");
        url = jsonObject.optString("url");
        material = jsonObject.optString("material");
        style = jsonObject.optString("style");
        color = jsonObject.optString("color");

        return this;
    }

    /**
     * True only when both material and style are non-empty; type, url and color are not
     * considered.
     */
    public boolean needShow() {
        return !TextUtils.isEmpty(material) && !TextUtils.isEmpty(style);
    }

    /**
     * Only the exact style "1" selects the image form, and any other value, including an empty
     * one, returns false.
     */
    public boolean isShowImg() {
        return "1".equals(style);
    }
}
