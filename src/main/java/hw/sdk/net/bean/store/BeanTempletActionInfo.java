package hw.sdk.net.bean.store;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * What a tap does: type (the action kind; "0" means no longer available), the button title and
 * the id of the data it opens.
 */
public class BeanTempletActionInfo extends HwPublicBean<BeanTempletActionInfo> {
    public String type;
    public String title;
    public String dataId;

    /**
     * Reads the action object itself (no envelope). Null input returns null.
     */
    @Override
    public BeanTempletActionInfo parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        type = jsonObject.optString("type");
        title = jsonObject.optString("title");
        dataId = jsonObject.optString("dataId");
        return this;
    }
}
