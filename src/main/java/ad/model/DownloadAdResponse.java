/*
 * Parses a download-ad reply in which "result" means success at 0 and defaults to -1 when absent.
 * Only then is the "ads" array converted into DownloadAdItem entries. isSuccess also needs a
 * non-empty list, so result 0 with no ads counts as failure.
 */
package ad.model;

import com.xg.sdk.ad.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class DownloadAdResponse {

    private int result;

    private ArrayList<DownloadAdItem> ads;

    public DownloadAdResponse parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            result = jsonObject.optInt("result", -1);
            if (result == 0) {
                ads = JsonUtils.parseAdInfoItems(jsonObject.optJSONArray("ads"));
            }
        }
        return this;
    }

    public boolean isSuccess() {
        return result == 0 && ads != null && ads.size() > 0;
    }

    public ArrayList<DownloadAdItem> getAds() {
        return ads;
    }
}
