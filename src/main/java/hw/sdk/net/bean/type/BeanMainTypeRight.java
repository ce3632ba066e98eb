package hw.sdk.net.bean.type;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * A second-level category: its id, title and picture.
 */
public class BeanMainTypeRight extends HwPublicBean<BeanMainTypeRight> {
    public String cid;
    public String title;
    public String imgUrl;

    /**
     * Reads the category object itself (no envelope). Null input returns null.
     */
    @Override
    public BeanMainTypeRight parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        cid = jsonObject.optString("cid");
        title = jsonObject.optString("title");
        imgUrl = jsonObject.optString("imgUrl");
        return this;
    }
}
