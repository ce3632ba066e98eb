/*
 * Parses a list reply in which "res" defaults to -1 when missing. The "ad" array is turned into
 * NativeAdItem entries only when that code is 1, and isSuccess needs both code 1 and at least one
 * parsed ad.
 */
package ad.model;

import com.xg.sdk.ad.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdListResponse {

    private int resultCode;

    private ArrayList<NativeAdItem> ads;

    public AdListResponse parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            resultCode = jsonObject.optInt("res", -1);
            if (resultCode == 1) {
                ads = JsonUtils.parseAdBannerItems(jsonObject.optJSONArray("ad"));
            }
        }
        return this;
    }

    public boolean isSuccess() {
        return resultCode == 1 && ads != null && ads.size() > 0;
    }

    public ArrayList<NativeAdItem> getAds() {
        return ads;
    }
}
