/*
 * Parses a page of the VIP opening history. On a successful reply that has data.list, each entry
 * becomes a VipContinueOpenHisBean, and isExsitData reports whether any were kept. The record bean
 * reads no fields, so the list only reflects how many object entries data.list holds.
 */
package hw.sdk.net.bean.vip;

import hw.sdk.net.bean.HwPublicBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of the VIP opening history: data.list.
 */
public class VipContinueOpenHisBeanInfo extends HwPublicBean<VipContinueOpenHisBeanInfo> {
    public ArrayList<VipContinueOpenHisBean> vipContinueOpenHisBeans;

    @Override
    public VipContinueOpenHisBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONArray array = data.optJSONArray("list");
                if (array != null) {
                    // A present but empty list gives an empty ArrayList; a missing list leaves the
                    // field null.
                    vipContinueOpenHisBeans = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        VipContinueOpenHisBean bean = new VipContinueOpenHisBean().parseJSON(array.optJSONObject(i));
                        if (bean != null) {
                            vipContinueOpenHisBeans.add(bean);
                        }
                    }
                }
            }
        }
        return this;
    }

    public boolean isExsitData() {
        // Applies the base isEmpty to the list, which stays null whenever parsing did not reach
        // data.list.
        return !isEmpty(vipContinueOpenHisBeans);
    }

    /**
     * One opening record.
     */
    public static class VipContinueOpenHisBean implements Serializable {

        /**
         * Null input returns null.
         */
        public VipContinueOpenHisBean parseJSON(JSONObject jsonObject) {
            // A non-object entry reaches here as null, and returning null makes the loop skip it.
            // For example, [{}, 5, {}] gives two records.
            if (jsonObject == null) {
                return null;
            }
            return this;
        }
    }
}
