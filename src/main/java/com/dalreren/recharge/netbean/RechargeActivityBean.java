/*
 * Copies the url and img strings from a JSON object onto this bean. A null input returns null, and
 * missing keys become empty strings through optString.
 */
package com.dalreren.recharge.netbean;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

public class RechargeActivityBean extends HwPublicBean<RechargeActivityBean> {

    public String url;
    public String img;

    @Override
    public RechargeActivityBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        url = jsonObject.optString("url");
        img = jsonObject.optString("img");

        return this;
    }
}
