/*
 * Holds the protocol and device type returned by a request, plus an err code from which isSucceed
 * derives success.
 */
package com.tormedex.task.bean;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * 获取数盟的参数
 *
 */
public class ShumengBean extends HwPublicBean<ShumengBean> {

    public String protocol;
    public String device_type;
    public String err;

    @Override
    public ShumengBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        if (json == null) {
            return null;
        }
        protocol = json.optString("protocol");
        device_type = json.optString("device_type");
        err = json.optString("err");
        return this;
    }

    /**
     * Only an err of exactly "0" counts; a missing err reads as "" and so fails.
     */
    public boolean isSucceed() {
        return "0".equals(err);
    }
}
