/*
 * Parses a gift list response: the parent class reads the common fields, then each object in
 * data.gifts is parsed into a GiftListBean, and isExistData reports whether any gift was
 * collected.
 */
package hw.sdk.net.bean.gift;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼物
 *
 */
public class GiftListBeanInfo extends HwPublicBean<GiftListBeanInfo> {
    public List<GiftListBean> giftListBeans;

    @Override
    public GiftListBeanInfo parseJSON(JSONObject jo) {
        super.parseJSON(jo);
        JSONObject data = jo.optJSONObject("data");
        if (data != null) {
            final JSONArray gifts = data.optJSONArray("gifts");
            if (gifts != null) {
                // The list is created only when a gifts array is present, so it stays null without
                // data or gifts, and a repeat parse replaces it rather than appending.
                giftListBeans = new ArrayList<>();
                final int size = gifts.length();
                for (int i = 0; i < size; i++) {
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    final JSONObject joGift = gifts.optJSONObject(i);
                    if (joGift != null) {
                        GiftListBean gift = new GiftListBean();
                        giftListBeans.add(gift.parseJSON(joGift));
                    }
                }
            }
        }

        return this;
    }

    /**
     * 是否有礼物数据
     */
    public boolean isExistData() {
        return giftListBeans != null && giftListBeans.size() > 0;
    }
}
