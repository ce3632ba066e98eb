/*
 * Holds the partner id and ad id that subclasses pass to listeners, and turns them into a
 * JSONObject with keys adPartnerId and adId. A put failure is only printed, and the object is
 * returned with whatever was added.
 */
package ad.reward;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReportPayload {
    protected String partnerId;
    protected String adId;

    public AdReportPayload(String partnerId, String adId) {
        this.partnerId = partnerId;
        this.adId = adId;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("adPartnerId", partnerId);
            json.put("adId", adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
