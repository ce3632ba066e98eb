package hw.sdk.net.bean.cloudshelf;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * A page of the cloud shelf; only the envelope is read.
 */
public class BeanCloudShelfPageListInfo extends HwPublicBean<BeanCloudShelfPageListInfo> {

    @Override
    public BeanCloudShelfPageListInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        return this;
    }
}
