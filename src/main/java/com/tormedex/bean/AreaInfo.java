/*
 * Parses a response into a policy id and name: after PublicBean's own parsing, the two fields are
 * read from the "data" object only when isSuccess() is true.
 */
package com.tormedex.bean;

import com.xg.sdk.ad.bean.PublicBean;

import org.json.JSONObject;

/**
 *
 * @Description:分区对象
 */
public class AreaInfo extends PublicBean<AreaInfo> {

    /**
     * Stays -1 when the response fails or has no "data"; a "data" object without "policyId" gives
     * 0 through optInt.
     */
    private int policyId = -1;
    private String policyName;

    @Override
    public AreaInfo parseJSON(JSONObject jobject) {
        super.parseJSON(jobject);
        if (isSuccess()) {
            JSONObject json = jobject.optJSONObject("data");
            if (json != null) {
                policyId = json.optInt("policyId");
                policyName = json.optString("policyName");
            }
        }
        return this;
    }

    public int getPolicyId() {
        return policyId;
    }

    public String getPolicyName() {
        return policyName;
    }
}
