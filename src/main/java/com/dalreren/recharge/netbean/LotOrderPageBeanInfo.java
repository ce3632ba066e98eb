/*
 * Reads a batch order page reply. Once the envelope is parsed, a successful reply's data object
 * fills the balance, vouchers and units. Each element of the choices array becomes a
 * LotOrderPageBean that is handed the page's balance.
 */
package com.dalreren.recharge.netbean;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The batch order page: data.startChapter, the balance, vouchers and units, and the choices in
 * data.lotOrderPageBeans.
 */
public class LotOrderPageBeanInfo extends HwPublicBean<LotOrderPageBeanInfo> {
    public String startChapter;
    public int remain;
    public int vouchers;
    public String priceUnit;
    public String vUnit;
    public ArrayList<LotOrderPageBean> lotOrderPageBeans;

    @Override
    public LotOrderPageBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                startChapter = data.optString("startChapter");
                remain = data.optInt("remain");
                vouchers = data.optInt("vouchers");
                priceUnit = data.optString("priceUnit");
                vUnit = data.optString("vUnit");
                JSONArray array = data.optJSONArray("lotOrderPageBeans");
                if (array != null) {
                    // The list stays null when the array is absent. Elements that are not objects
                    // are skipped, so the list can end up empty.
                    lotOrderPageBeans = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        LotOrderPageBean bean = new LotOrderPageBean().parseJSON(array.optJSONObject(i));
                        if (bean != null) {
                            // The choice's own parser reads no balance, so it is copied here;
                            // isNeedRecharge compares it with needPay.
                            bean.remain = remain;
                            lotOrderPageBeans.add(bean);
                        }
                    }
                }
            }
        }
        return this;
    }
}
