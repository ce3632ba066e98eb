/*
 * Reads one VIP package from its own object, as an entry of the VIP page's payList, with no
 * envelope check. Missing keys leave the strings empty and isAuto and award at 0, so a package
 * without isAuto counts as not auto-renewing.
 */
package hw.sdk.net.bean.vip;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * One VIP package on sale.
 */
public class VipUserPayBean extends HwPublicBean<VipUserPayBean> {
    public String id;
    public String title;
    //1 自动续费
    public int isAuto;
    public String money;
    public String originPrice;
    //月均价标签
    public String recomIcon;
    //赠送代金券
    public int award;
    //开通月数
    public String costMonth;

    /**
     * Reads the object itself (no envelope). Null input returns null.
     */
    @Override
    public VipUserPayBean parseJSON(JSONObject jsonObject) {
        // Returning null is how VipBeanInfo skips payList entries that are not objects.
        if (jsonObject == null) {
            return null;
        }
        id = jsonObject.optString("id");
        title = jsonObject.optString("title");
        isAuto = jsonObject.optInt("isAuto");
        money = jsonObject.optString("money");
        originPrice = jsonObject.optString("originPrice");
        recomIcon = jsonObject.optString("recomIcon");
        award = jsonObject.optInt("award");
        costMonth = jsonObject.optString("costMonth");
        return this;
    }
}
