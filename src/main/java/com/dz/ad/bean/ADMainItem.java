/*
 * Reads one ad item from a JSON object: an image URL, a list of URL strings from the "urls" array,
 * and a removal flag, all read without checking retCode.
 */
package com.dz.ad.bean;

import com.xg.sdk.ad.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class ADMainItem extends PublicBean<ADMainItem> {
    private String imgUrl;
    private boolean isRemove;
    private List<String> urls;

    @Override
    public ADMainItem parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (jsonObject != null) {
            imgUrl = jsonObject.optString("imgUrl");
            // The flag defaults to true when the key is absent or is not a boolean, so an item
            // with no "isRemove" counts as removable.
            isRemove = jsonObject.optBoolean("isRemove", true);
            urls = JsonUtils.parseStringList(jsonObject.optJSONArray("urls"));
        }
        return this;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getUrls() {
        return urls;
    }
}
