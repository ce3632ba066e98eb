/*
 * Reads the envelope, then builds the second-level consumption rows from data.list, one
 * ConsumeSecondBean per entry. isExistData tells whether any row was read.
 */
package hw.sdk.net.bean.consume;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of the second-level consumption list: data.list.
 */
public class ConsumeSecondBeanInfo extends HwPublicBean<ConsumeSecondBeanInfo> {
    public ArrayList<ConsumeSecondBean> consumeSecondBeans;

    @Override
    public ConsumeSecondBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONArray array = data.optJSONArray("list");
                if (array != null) {
                    // The list exists only when data.list is an array, so it can be empty or null.
                    // An entry that is not an object yields null from optJSONObject and from
                    // parseJSON, and it is skipped.
                    consumeSecondBeans = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        ConsumeSecondBean bean = new ConsumeSecondBean().parseJSON(array.optJSONObject(i));
                        if (bean != null) {
                            consumeSecondBeans.add(bean);
                        }
                    }
                }
            }
        }
        return this;
    }

    /**
     * False both when the list was never built and when it is empty.
     */
    public boolean isExistData() {
        return !isEmpty(consumeSecondBeans);
    }
}
