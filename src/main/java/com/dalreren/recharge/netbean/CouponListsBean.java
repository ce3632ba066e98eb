/*
 * Parses a coupon-list response into CouponItemBean entries. After the base parser runs, the
 * "isExist" flag under "data" decides the rest: only when it equals 1 is the "records" array
 * turned into items, one per element that is a JSON object.
 */
package com.dalreren.recharge.netbean;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CouponListsBean
 *
 */

public class CouponListsBean extends HwPublicBean<CouponListsBean> {


    /**
     * Server flag read from data.isExist. It is 0 when absent, and only 1 lets records be parsed.
     */
    public int isExist;

    public ArrayList<CouponItemBean> beanArrayList;

    /**
     * True only when at least one record was parsed. It can be false even when isHasData is true,
     * because the list stays null for an absent or empty records array.
     */
    public boolean isAvaliable() {
        return beanArrayList != null && beanArrayList.size() > 0;
    }

    public boolean isHasData() {
        return isExist == 1;
    }

    @Override
    public CouponListsBean parseJSON(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        super.parseJSON(jsonObj);
        JSONObject dataJson = jsonObj.optJSONObject("data");
        if (dataJson == null) {
            return this;
        }
        // The array is fetched before the flag check but is ignored unless the flag is 1. For
        // example, isExist 0 with three records leaves beanArrayList null.
        JSONArray arr = dataJson.optJSONArray("records");
        isExist = dataJson.optInt("isExist");
        if (!isHasData()) {
            return this;
        }
        if ((arr != null)) {
            int size = arr.length();
            if (size > 0) {
                beanArrayList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    final JSONObject json = arr.optJSONObject(i);
                    if (json != null) {
                        // 后面可以自定义解析成新的bean
                        beanArrayList.add(new CouponItemBean().parseJSON(json));
                    }
                }
            }
        }
        return this;
    }

    /**
     * @ 继承解析类
     */
    public static class CouponItemBean extends HwPublicBean<CouponItemBean> {
        public String des;
        public int status;
        public String endTime;
        public String amount;
        public String remain;

        /**
         * Reads fields straight from the record without calling the base parser. Missing strings
         * become empty and a missing status becomes 0.
         */
        @Override
        public CouponItemBean parseJSON(JSONObject jsonObj) {
            if (jsonObj == null) {
                return null;
            }
            des = jsonObj.optString("des");
            status = jsonObj.optInt("status");
            endTime = jsonObj.optString("endTime");
            amount = jsonObj.optString("amount");
            remain = jsonObj.optString("remain");
            return this;
        }
    }

}
