/*
 * Parses a native ad reply in which "code" defaults to -1. Only code 0 leads to converting the
 * "ads" array into NativeAdDetail entries, and callers check the outcome through getCode.
 */
package ad.model;

import com.xg.sdk.ad.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class NativeAdResponse2 {

    private int code;

    private List<NativeAdDetail> ads;

    public NativeAdResponse2 parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            code = jsonObject.optInt("code", -1);
            if (code == 0){
                ads = JsonUtils.parseAdConfigItems(jsonObject.optJSONArray("ads"));
            }
        }

        return this;
    }


    public int getCode() {
        return code;
    }

    public List<NativeAdDetail> getAds() {
        return ads;
    }
}
