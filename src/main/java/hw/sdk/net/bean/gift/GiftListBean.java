package hw.sdk.net.bean.gift;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * One gift of the gift list.
 */
public class GiftListBean extends HwPublicBean<GiftListBean> {

    /** The gift's name, what it holds, and when it was got ("yyyy-MM-dd HH:mm:ss"). */
    public String giftName;
    public String content;
    public String time;

    /**
     * Reads the item object itself (no envelope). Null input returns null.
     */
    @Override
    public GiftListBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        giftName = jsonObject.optString("giftName");
        content = jsonObject.optString("content");
        time = jsonObject.optString("time");
        return this;
    }
}
