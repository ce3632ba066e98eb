package com.dalreren.recharge.netbean;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * The order reply for a chapter or a book: data.bookId, data.orderPage and data.readPage (an
 * optional activity shown on the pay page).
 */
public class SingleOrderBeanInfo extends HwPublicBean<SingleOrderBeanInfo> {
    public String bookId;
    public SingleOrderPageBean orderPage;
    public SingleReadPageBean readPage;

    @Override
    public SingleOrderBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                bookId = data.optString("bookId");
                orderPage = new SingleOrderPageBean().parseJSON(data.optJSONObject("orderPage"));
                readPage = new SingleReadPageBean().parseJSON(data.optJSONObject("readPage"));
            }
        }
        return this;
    }
}
