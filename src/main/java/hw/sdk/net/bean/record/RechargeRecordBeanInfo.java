/*
 * Parses the recharge history response: after the parent class reads the common fields,
 * data.isExist is stored as an integer flag and each object in data.records becomes a
 * RechargeRecordBean in recordBeans. isExistData answers from the parsed list, not from isExist.
 */
package hw.sdk.net.bean.record;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值记录
 *
 */
public class RechargeRecordBeanInfo extends HwPublicBean<RechargeRecordBeanInfo> {
    /**
     * 是否有记录
     */
    public int isExist;
    /**
     * 充值记录
     */
    public List<RechargeRecordBean> recordBeans;

    @Override
    public RechargeRecordBeanInfo parseJSON(JSONObject jo) {
        super.parseJSON(jo);
        // The data object is read whether or not the response reported success. If data is absent,
        // isExist and recordBeans keep their earlier values, which are 0 and null on a new object.
        JSONObject data = jo.optJSONObject("data");
        if (data != null) {
            isExist = data.optInt("isExist");
            JSONArray records = data.optJSONArray("records");
            if (records != null) {
                recordBeans = new ArrayList<>();
                final int size = records.length();
                for (int i = 0; i < size; i++) {
                    final JSONObject joRecord = records.optJSONObject(i);
                    if (joRecord != null) {
                        RechargeRecordBean recordBean = new RechargeRecordBean();
                        recordBeans.add(recordBean.parseJSON(joRecord));
                    }
                }
            }
        }

        return this;
    }

    /**
     * 是否有数据
     */
    public boolean isExistData() {
        return recordBeans != null && recordBeans.size() > 0;
    }
}
