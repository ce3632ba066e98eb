/*
 * Parses a free-coin balance-history response into FreeCoinRecordItemBean entries. After the base
 * parser runs, the "isExist" flag under "data" must equal 1 before each object in the
 * "balanceDetails" array becomes an item. Each item's amount is passed through
 * StringUtils.formatAmount.
 */
package com.dalreren.recharge.netbean;

import com.tormedex.lib.utils.StringUtils;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 钱包 金币数据
 *
 */

public class FreeCoinRecordBean extends HwPublicBean<FreeCoinRecordBean> {

    public int isExist;
    public ArrayList<FreeCoinRecordItemBean> beanArrayList;

    public boolean isAvaliable() {
        return beanArrayList != null && beanArrayList.size() > 0;
    }

    public boolean isHasData() {
        return isExist == 1;
    }

    @Override
    public FreeCoinRecordBean parseJSON(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        super.parseJSON(jsonObj);
        JSONObject dataJson = jsonObj.optJSONObject("data");
        if (dataJson == null) {
            return this;
        }
        // Read before the isExist check but used only when the flag is 1.
        JSONArray arr = dataJson.optJSONArray("balanceDetails");
        isExist = dataJson.optInt("isExist");
        if (!isHasData()) {
            return this;
        }
        if ((arr != null)) {
            int size = arr.length();
            // The list is created only for a non-empty array, so an empty balanceDetails leaves it
            // null and isAvaliable false.
            if (size > 0) {
                beanArrayList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    final JSONObject json = arr.optJSONObject(i);
                    if (json != null) {
                        // 后面可以自定义解析成新的bean
                        beanArrayList.add(new FreeCoinRecordItemBean().parseJSON(json));
                    }
                }
            }
        }
        return this;
    }

    public static class FreeCoinRecordItemBean extends HwPublicBean<FreeCoinRecordItemBean> {

        public String amount;
        public String sceneDesc;
        public String ctime;
        public String cdate;


        /**
         * paserJson
         *
         * @param jsonObj json
         */
        @Override
        public FreeCoinRecordItemBean parseJSON(JSONObject jsonObj) {
            // Expects a non-null object; the outer loop calls it only for array elements that are
            // JSON objects.
            amount = jsonObj.optString("amount");
            sceneDesc = jsonObj.optString("sceneDesc");
            ctime = jsonObj.optString("ctime");
            cdate = jsonObj.optString("cdate");
            // Only amount is reformatted; ctime and cdate keep the server's strings, empty when
            // absent.
            amount = StringUtils.formatAmount(amount);
            return this;
        }
    }

}
