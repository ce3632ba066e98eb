/*
 * Reads an image URL, a removal flag and a URL list straight from the top-level object, without
 * checking retCode.
 */
package com.ixlero.bean;

import com.ixlero.utils.JsonListParser;

import java.util.List;

import org.json.JSONObject;

public class ADMainItem extends PublicBean<ADMainItem> {
    private String imgUrl;
    private boolean isRemove;
    private List<String> urls;

    @Override
    public ADMainItem parseJSON(JSONObject jsonItem) {
        super.parseJSON(jsonItem);
        if (null != jsonItem) {
            imgUrl = jsonItem.optString("imgUrl");
            // A missing or non-boolean isRemove counts as true, so items are treated as removable
            // unless the JSON says false.
            isRemove = jsonItem.optBoolean("isRemove",true);
            urls = JsonListParser.parseStringList(jsonItem.optJSONArray("urls"));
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
