package hw.sdk.net.bean.seach;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * One hot search keyword.
 */
public class BeanKeywordHotVo extends HwPublicBean<BeanKeywordHotVo> {
    public String keyword;
    public String tag;
    public String type;

    /**
     * Reads the item object itself (no envelope). Null input returns null.
     */
    @Override
    public BeanKeywordHotVo parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        keyword = jsonObject.optString("keyword");
        tag = jsonObject.optString("tag");
        type = jsonObject.optString("type");
        return this;
    }
}
