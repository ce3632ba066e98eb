/*
 * Parses a VIP purchase-history response into FreeVipPayRecordItemBean entries. The base parser
 * runs first. The "isExist" flag under "data" must then equal 1 before each object in the
 * "records" array becomes an item.
 */
package com.dalreren.recharge.netbean;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FreeVipPayRecordBean
 *
 */

public class FreeVipPayRecordBean extends HwPublicBean<FreeVipPayRecordBean> {


    public ArrayList<FreeVipPayRecordItemBean> beanArrayList;
    public int isExist;

    /**
     * True only when items were parsed. It is stricter than isHasData, because a flag of 1 with an
     * empty or missing records array leaves the list null.
     */
    public boolean isAvaliable() {
        return beanArrayList != null && beanArrayList.size() > 0;
    }

    public boolean isHasData() {
        return isExist == 1;
    }


    @Override
    public FreeVipPayRecordBean parseJSON(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        super.parseJSON(jsonObj);
        JSONObject dataJson = jsonObj.optJSONObject("data");
        if (dataJson == null) {
            // Without "data", this returns with isExist 0 and the list null.
            return this;
        }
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
                       beanArrayList.add(new FreeVipPayRecordItemBean().parseJSON(json));
                    }
                }
            }
        }


        return this;
    }


    /**
     * FreeVipPayRecordItemBean
     * 单个item数据
     *
     */
    public static class FreeVipPayRecordItemBean extends HwPublicBean<FreeVipPayRecordItemBean> {

        public String orderTime;
        public String orderAmount;
        public String buttonDes;
        public String discountTips;

        @Override
        public FreeVipPayRecordItemBean parseJSON(JSONObject json) {
            this.orderTime = json.optString("memberStartTime");
            this.orderAmount = json.optString("cost");
            this.discountTips = json.optString("discountTips");
            this.buttonDes = json.optString("vipOpenDes");
            return this;
        }
    }


}
