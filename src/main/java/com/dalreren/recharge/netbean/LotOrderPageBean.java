package com.dalreren.recharge.netbean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One choice of a batch order (e.g. the next 10, 50 or 100 chapters).
 */
public class LotOrderPageBean implements Serializable {
    public String oldPrice;
    //折扣角标
    public String corner;
    public String price;
    public String needPay;
    public String deduction;
    //用户余额，来自所属的 LotOrderPageBeanInfo
    int remain;

    /**
     * Null input returns null.
     */
    public LotOrderPageBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        oldPrice = jsonObject.optString("oldPrice");
        corner = jsonObject.optString("corner");
        price = jsonObject.optString("price");
        needPay = jsonObject.optString("needPay");
        deduction = jsonObject.optString("deduction");
        return this;
    }

    public boolean isShowGold() {
        return OrdersCommonBean.toNumber(needPay) > 0;
    }

    public boolean isShowDeductionView() {
        return OrdersCommonBean.toNumber(deduction) > 0;
    }

    /**
     * True when the balance does not cover what is left to pay after the vouchers.
     */
    public boolean isNeedRecharge() {
        return OrdersCommonBean.toNumber(needPay) > remain;
    }
}
