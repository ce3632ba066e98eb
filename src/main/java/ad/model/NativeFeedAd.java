/*
 * Parses a feed ad JSON into title, body, icon, click URL, tracker lists and a target URL, and
 * derives a type code from which link fields are present. The target is the download URL when one
 * exists, else the landing page URL. A non-empty deep link then sets the type to 3 without
 * changing the target. hasRequiredFields checks that both the click URL and the target URL are
 * non-empty.
 */
package ad.model;

import android.text.TextUtils;

import com.xg.sdk.ad.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class NativeFeedAd {

    /**
     * 1 for download, 2 for landing page, 3 for deep link; 0 until parse runs on a non-null
     * object.
     */
    private int type;

    private String title;
    private String body;
    private String clickUrl;
    private String targetUrl;
    private String iconUrl;
    private String deepLink;
    private String packageName;

    private ArrayList<String> clickUrls;
    private ArrayList<String> impressionUrls;

    public boolean enabled;
    private long timestamp;


    public NativeFeedAd parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            impressionUrls = JsonUtils.parseStringList(jsonObject.optJSONArray("pm"));
            clickUrls = JsonUtils.parseStringList(jsonObject.optJSONArray("cm"));
            title = jsonObject.optString("title");
            body = jsonObject.optString("body");
            clickUrl = jsonObject.optString("adurl");
            iconUrl = jsonObject.optString("app_icon");


            String landUrl = jsonObject.optString("landingpage_url");
            String downloadUrl = jsonObject.optString("app_download_url");
            deepLink = jsonObject.optString("deeplink");
            // With download URL "d", landing URL "l" and an empty deep link, type becomes 1 and
            // target "d". Adding deep link "x" keeps target "d" but sets type 3, so isDownload
            // then returns false.
            if (!TextUtils.isEmpty(downloadUrl)) {
                type = 1;
                targetUrl = downloadUrl;
            } else {
                targetUrl = landUrl;
                type = 2;
            }
            if (!TextUtils.isEmpty(deepLink)) {
                type = 3;
            }

        }
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isDownload() {
        return 1 == type;
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getBody() {
        return body;
    }

    public ArrayList<String> getImpressionUrls() {
        return impressionUrls;
    }

    public int getType() {
        return type;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public ArrayList<String> getClickUrls() {
        return clickUrls;
    }

    public boolean hasRequiredFields() {
        return !TextUtils.isEmpty(clickUrl) && !TextUtils.isEmpty(targetUrl);
    }
}
