/*
 * Reads the envelope, then the hot keywords in data.hotKeys through JsonListParser.
 */
package hw.sdk.net.bean.seach;

import app.util.JsonListParser;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The hot search keywords: data.hotKeys.
 */
public class BeanSearchHot extends HwPublicBean<BeanSearchHot> {
    public ArrayList<BeanKeywordHotVo> hotKeys;

    @Override
    public BeanSearchHot parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // The keywords are read only when retCode is 0 and data is an object; otherwise hotKeys
        // stays null.
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                hotKeys = JsonListParser.parseKeywordHotList(data.optJSONArray("hotKeys"));
            }
        }
        return this;
    }

    /**
     * False both when hotKeys is null and when it is empty.
     */
    public boolean isExistData() {
        return !isEmpty(hotKeys);
    }
}
