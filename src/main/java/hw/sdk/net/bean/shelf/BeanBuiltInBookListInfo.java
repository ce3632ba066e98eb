package hw.sdk.net.bean.shelf;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * The built-in book list reply. Nothing reads its content yet.
 */
public class BeanBuiltInBookListInfo extends HwPublicBean<BeanBuiltInBookListInfo> {

    @Override
    public BeanBuiltInBookListInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        return this;
    }
}
