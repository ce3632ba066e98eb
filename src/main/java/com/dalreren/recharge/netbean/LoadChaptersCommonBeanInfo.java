package com.dalreren.recharge.netbean;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * The reply to a chapter-load request; only the envelope is read.
 */
public class LoadChaptersCommonBeanInfo extends HwPublicBean<LoadChaptersCommonBeanInfo> {

    @Override
    public LoadChaptersCommonBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        return this;
    }
}
