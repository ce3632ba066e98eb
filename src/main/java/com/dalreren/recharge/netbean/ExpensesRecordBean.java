/*
 * Parses a coin spending-record response into ExpensesRecordItemBean entries. After the base
 * parser runs, the "isExist" flag under "data" decides whether the "details" array is turned into
 * items. isAvaliable then tells callers whether any item was produced, which is separate from the
 * flag that isHasData checks.
 */
package com.dalreren.recharge.netbean;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消费记录 bean
 *
 */

public class ExpensesRecordBean extends HwPublicBean<ExpensesRecordBean> {

    public int isExist;

    /**
     * Null until parsing finds isExist 1 and a non-empty details array. It holds entries only for
     * array elements that are JSON objects; nulls and other values are skipped.
     */
    public ArrayList<ExpensesRecordItemBean> beanArrayList;

    public boolean isAvaliable() {
        return beanArrayList != null && beanArrayList.size() > 0;
    }

    public boolean isHasData() {
        return isExist == 1;
    }


    @Override
    public ExpensesRecordBean parseJSON(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        super.parseJSON(jsonObj);
        JSONObject dataJson = jsonObj.optJSONObject("data");
        // A missing "data" object still returns this, with isExist 0 and the list null, so both
        // isHasData and isAvaliable report false.
        if (dataJson == null) {
            return this;
        }
        JSONArray arr = dataJson.optJSONArray("details");
        // optInt gives 0 when the flag is absent or not numeric, which fails the equals-1 test in
        // isHasData.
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
                        beanArrayList.add(new ExpensesRecordItemBean().parseJSON(json));
                    }
                }
            }
        }


        return this;

    }

    /**
     * 金币消费记录
     *
     */
    public static class ExpensesRecordItemBean extends HwPublicBean<ExpensesRecordItemBean> {

        public String id;
        public String name;
        public String bookName;
        public String consumeSum;
        public String time;
        public String consumeId;
        public String bookId;
        public int chapterId;
        public String control;

        /**
         * chapterId is read as an int and is 0 when absent, while bookId, consumeId and id stay
         * strings, empty when absent.
         */
        @Override
        public ExpensesRecordItemBean parseJSON(JSONObject jsonObj) {
            if (jsonObj == null) {
                return null;
            }
            id = jsonObj.optString("id");
            name = jsonObj.optString("name");
            bookName = jsonObj.optString("bookName");
            consumeSum = jsonObj.optString("consumeSum");
            time = jsonObj.optString("time");
            consumeId = jsonObj.optString("consumeId");
            bookId = jsonObj.optString("bookId");
            chapterId = jsonObj.optInt("chapterId");
            return this;
        }

    }
}
