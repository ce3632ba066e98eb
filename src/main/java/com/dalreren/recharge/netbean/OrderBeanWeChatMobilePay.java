/*
 * Parses a payment-order response into the fields a mobile pay call needs. The base class parses
 * the common envelope first. The fields are then read from data.callPayInfo, but only when that
 * envelope reports success. isValid reports whether seven of these fields are all non-empty;
 * extData is not among them.
 */
package com.dalreren.recharge.netbean;

import android.text.TextUtils;

import org.json.JSONObject;

public class OrderBeanWeChatMobilePay extends OrderBase {

    public String appid;

    public String partnerid;

    public String prepayid;

    public String noncestr;

    public String timestamp;

    public String packageVaule;

    public String sign;

    public String extData;

    @Override
    public OrderBeanWeChatMobilePay parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);

        // On failure, or when data or callPayInfo is absent, no field is assigned and this is
        // still returned, so on a fresh object isValid returns false.
        if (isSuccess()) {
            JSONObject subObject = jsonObject.optJSONObject("data");
            if (subObject != null) {
                subObject = subObject.optJSONObject("callPayInfo");
                if (subObject != null) {
                    appid = subObject.optString("appid");
                    partnerid = subObject.optString("partnerid");
                    prepayid = subObject.optString("prepayid");
                    noncestr = subObject.optString("noncestr");
                    timestamp = subObject.optString("timestamp");
                    // The JSON key is package, a Java keyword, so it is stored under a different
                    // field name.
                    packageVaule = subObject.optString("package");
                    sign = subObject.optString("sign");
                    extData = subObject.optString("extData");
                }
            }
        }
        return this;
    }

    @Override
    public String toString() {
        // prepayid and extData are left out of this string.
        return "appid:" + appid +
                ",partnerid:" + partnerid +
                ",noncestr:" + noncestr +
                ",timestamp:" + timestamp +
                ",packageVaule:" + packageVaule +
                ",sign:" + sign;
    }

    /**
     * optString yields an empty string for a missing key, so an absent key fails this check just
     * as a null field does.
     */
    public boolean isValid() {
        return !(TextUtils.isEmpty(appid)
                || TextUtils.isEmpty(noncestr)
                || TextUtils.isEmpty(packageVaule)
                || TextUtils.isEmpty(partnerid)
                || TextUtils.isEmpty(prepayid)
                || TextUtils.isEmpty(sign)
                || TextUtils.isEmpty(timestamp));
    }
}
