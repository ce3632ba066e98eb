/*
 * Reads the envelope, then, on success, the city, province, share and download links and an
 * optional activity from data.
 */
package hw.sdk.net.bean.shelf;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * The shelf-update reply: the user's city and province, the reader share and download links,
 * and an optional activity.
 */
public class BeanBookUpdateInfo extends HwPublicBean<BeanBookUpdateInfo> {
    public String city;
    public String prov;
    public String rdShareUrl;
    public String downloadUrl;
    public BeanShelfActivityInfo activity;

    @Override
    public BeanBookUpdateInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // All fields stay null unless retCode is 0 and data is an object. With data present, a
        // missing string key reads as the empty string, because optString returns "" for missing
        // keys.
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                city = data.optString("city");
                prov = data.optString("prov");
                rdShareUrl = data.optString("rdShareUrl");
                downloadUrl = data.optString("downloadUrl");
                JSONObject activityJson = data.optJSONObject("activity");
                // The activity is parsed only when data.activity is a JSON object; otherwise it
                // stays null.
                if (activityJson != null) {
                    activity = new BeanShelfActivityInfo().parseJSON(activityJson);
                }
            }
        }
        return this;
    }

    /**
     * True only when an activity was read.
     */
    public boolean isContainActivity() {
        return activity != null;
    }
}
