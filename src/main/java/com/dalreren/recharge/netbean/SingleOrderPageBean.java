package com.dalreren.recharge.netbean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The order page of a chapter or a whole book: prices, the user's balance and vouchers, and the
 * chapter shown above the pay button.
 */
public class SingleOrderPageBean implements Serializable {
    //1 整本购买
    public int singleBook;
    public String orderName;
    public String author;
    public String chapterName;
    public String chapterContent;
    //原价
    public String oldPrice;
    //折扣说明
    public String disTips;
    //售价
    public String price;
    //需支付（抵扣后）
    public String needPay;
    //抵用券抵扣
    public String deduction;
    //余额
    public int remain;
    //抵用券余额
    public int vouchers;
    public String priceUnit;
    public String vUnit;
    //开通VIP提示
    public String vipTips;
    //批量购买按钮文案
    public String lotTips;

    /**
     * Null input returns null.
     */
    public SingleOrderPageBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        singleBook = jsonObject.optInt("singleBook");
        orderName = jsonObject.optString("orderName");
        author = jsonObject.optString("author");
        chapterName = jsonObject.optString("chapterName");
        chapterContent = jsonObject.optString("chapterContent");
        oldPrice = jsonObject.optString("oldPrice");
        disTips = jsonObject.optString("disTips");
        price = jsonObject.optString("price");
        needPay = jsonObject.optString("needPay");
        deduction = jsonObject.optString("deduction");
        remain = jsonObject.optInt("remain");
        vouchers = jsonObject.optInt("vouchers");
        priceUnit = jsonObject.optString("priceUnit");
        vUnit = jsonObject.optString("vUnit");
        vipTips = jsonObject.optString("vipTips");
        lotTips = jsonObject.optString("lotTips");
        return this;
    }

    public boolean isSingleBook() {
        return singleBook == 1;
    }

    /**
     * True when the balance does not cover what is left to pay after the vouchers.
     */
    public boolean isNeedRecharge() {
        return OrdersCommonBean.toNumber(needPay) > remain;
    }
}
