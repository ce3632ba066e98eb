package hw.sdk.net.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The activity-center reply; its entries are CenterInfoBean.
 */
public class ActivityCenterBean extends HwPublicBean<ActivityCenterBean> {

    @Override
    public ActivityCenterBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        return this;
    }

    /**
     * One activity of the activity center.
     */
    public static class CenterInfoBean implements Serializable {
    }
}
