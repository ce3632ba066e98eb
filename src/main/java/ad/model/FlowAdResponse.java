/*
 * Reads the nested "flowinfo" object of a reply, taking its logo string and converting its "ads"
 * array into InteractionAdItem entries. With no "flowinfo", both stay unset and hasAds reports
 * false. There is no result code; success is judged only by whether at least one ad was parsed.
 */
package ad.model;

import com.xg.sdk.ad.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class FlowAdResponse {

    private String adLogo;
    private ArrayList<InteractionAdItem> ads;

    public FlowAdResponse parse(JSONObject jsonObject) {

        if (jsonObject != null) {
            JSONObject flowInfoObj = jsonObject.optJSONObject("flowinfo");
            if (flowInfoObj != null) {
                adLogo = flowInfoObj.optString("adLogo");
                ads = JsonUtils.parseAdTrackItems(flowInfoObj.optJSONArray("ads"));
            }
        }

        return this;
    }

    public boolean hasAds() {
        return ads != null && ads.size() > 0;
    }


    public String getAdLogo() {
        return adLogo;
    }

    public ArrayList<InteractionAdItem> getAds() {
        return ads;
    }
}
