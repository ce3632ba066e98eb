package hw.sdk.net.bean.store;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * The user's VIP state shown at the top of the VIP store.
 */
public class BeanVipInfo extends HwPublicBean<BeanVipInfo> {
    public String vipIcon;
    public String vipName;
    public String vipTime;
    //1 是VIP
    public int isVip;

    /**
     * Reads the object itself (no envelope). Null input returns null.
     */
    @Override
    public BeanVipInfo parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        vipIcon = jsonObject.optString("vipIcon");
        vipName = jsonObject.optString("vipName");
        vipTime = jsonObject.optString("vipTime");
        isVip = jsonObject.optInt("isVip");
        return this;
    }
}
