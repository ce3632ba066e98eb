/*
 * Reads the envelope, then builds the third-level consumption rows from data.list, one
 * ConsumeThirdBean per entry.
 */
package hw.sdk.net.bean.consume;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of the third-level consumption list: data.list.
 */
public class ConsumeThirdBeanInfo extends HwPublicBean<ConsumeThirdBeanInfo> {
    public ArrayList<ConsumeThirdBean> consumeThirdBeans;

    @Override
    public ConsumeThirdBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONArray array = data.optJSONArray("list");
                if (array != null) {
                    // The list is created only when retCode is 0, data is an object and data.list
                    // is an array; otherwise consumeThirdBeans stays null. Entries that are not
                    // objects parse to null and are dropped.
                    consumeThirdBeans = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        ConsumeThirdBean bean = new ConsumeThirdBean().parseJSON(array.optJSONObject(i));
                        if (bean != null) {
                            consumeThirdBeans.add(bean);
                        }
                    }
                }
            }
        }
        return this;
    }
}
