/*
 * Parses the VIP page reply. Only when isSuccess holds and data is present does it build the user
 * info from data.userInfo, the packages from data.payList and the book groups from data.bookList.
 * Each list entry goes through its item parser, and entries that parse to null are skipped. Any
 * part the parse does not reach stays null, so callers must null-check all three fields.
 */
package hw.sdk.net.bean.vip;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The VIP page: data.userInfo, data.payList (the packages) and data.bookList (book groups).
 */
public class VipBeanInfo extends HwPublicBean<VipBeanInfo> {
    public VipUserInfoBean vipUserInfoBeans;
    public ArrayList<VipUserPayBean> vipUserPayBeans;
    public ArrayList<VipBookInfo> vipBookInfoList;

    @Override
    public VipBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                // Stays null when userInfo is absent or not an object, since
                // VipUserInfoBean.parseJSON returns null on null input.
                vipUserInfoBeans = new VipUserInfoBean().parseJSON(data.optJSONObject("userInfo"));
                JSONArray payArray = data.optJSONArray("payList");
                if (payArray != null) {
                    vipUserPayBeans = new ArrayList<>();
                    // Example: payList [{...}, 7, {...}] keeps two packages, because
                    // optJSONObject(1) is null and the item parser returns null for it.
                    for (int i = 0; i < payArray.length(); i++) {
                        VipUserPayBean bean = new VipUserPayBean().parseJSON(payArray.optJSONObject(i));
                        if (bean != null) {
                            vipUserPayBeans.add(bean);
                        }
                    }
                }
                JSONArray bookArray = data.optJSONArray("bookList");
                if (bookArray != null) {
                    vipBookInfoList = new ArrayList<>();
                    for (int i = 0; i < bookArray.length(); i++) {
                        VipBookInfo bean = new VipBookInfo().parseJSON(bookArray.optJSONObject(i));
                        if (bean != null) {
                            vipBookInfoList.add(bean);
                        }
                    }
                }
            }
        }
        return this;
    }
}
