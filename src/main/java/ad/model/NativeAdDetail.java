/*
 * Flattens a native-format ad JSON into display fields and tracker lists. parse walks the "assets"
 * array inside "native" and takes a title text, image URL and data value from whichever asset
 * objects carry them. It then reads the impression trackers and the "link" object for link type,
 * URL, click trackers and deep links. App name and the download and install trackers come from the
 * top level, outside "native". isDirectLink reports whether the link type equals 1.
 */
package ad.model;

import com.xg.sdk.ad.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdDetail {

    private String title;
    private String imageUrl;

    private String linkUrl;

    private String dataValue;

    private String appName;

    private String deepLink;

    /**
     * From link.type; 0 when the key or the whole link object is absent on a new instance.
     */
    private int linkType;

    private ArrayList<String> clickTrackers;
    private ArrayList<String> impTrackers;
    private ArrayList<String> downloadStartTrackers;
    private ArrayList<String> downloadEndTrackers;
    private ArrayList<String> installTrackers;

    /**
     * A list from "deeplink_urls", kept apart from the single deepLink string; both come from the
     * link object.
     */
    private ArrayList<String> deepLinkUrls;

    public boolean enabled;
    private long timestamp;

    public NativeAdDetail parse(JSONObject jsonObject) {

        // When "native" is absent, only the top-level app name and the download and install
        // trackers are set.
        if (jsonObject != null) {
            JSONObject nativeObj = jsonObject.optJSONObject("native");
            if (nativeObj != null) {
                JSONArray assets = nativeObj.optJSONArray("assets");
                if (assets != null && assets.length() > 0) {
                    // Each asset may hold any of title, img or data. When several assets carry the
                    // same kind, the later one overwrites, e.g. two title assets leave the second
                    // text.
                    for (int i = 0; i < assets.length(); i++) {
                        try {
                            JSONObject assetObj = assets.getJSONObject(i);

                            JSONObject titleObj = assetObj.optJSONObject("title");
                            if (titleObj != null) {
                                title = titleObj.optString("text");
                            }

                            JSONObject imageObj = assetObj.optJSONObject("img");
                            if (imageObj != null) {
                                imageUrl = imageObj.optString("url");
                            }

                            JSONObject dataObj = assetObj.optJSONObject("data");
                            if (dataObj != null) {
                                dataValue = dataObj.optString("value");
                            }

                        } catch (JSONException e) {
                            // An element that is not a JSON object makes getJSONObject throw; it
                            // is logged and the remaining assets are still read.
                            e.printStackTrace();
                        }
                    }
                }

                impTrackers = JsonUtils.parseStringList(nativeObj.optJSONArray("imptracker"));

                // Link fields keep their previous values (null or 0 on a new instance) when "link"
                // is missing.
                JSONObject linkObj = nativeObj.optJSONObject("link");
                if (linkObj != null) {
                    linkType = linkObj.optInt("type");
                    linkUrl = linkObj.optString("url");
                    clickTrackers = JsonUtils.parseStringList(linkObj.optJSONArray("clicktracker"));
                    deepLinkUrls = JsonUtils.parseStringList(linkObj.optJSONArray("deeplink_urls"));
                    deepLink = linkObj.optString("deeplink");
                }
            }

            // These keys sit beside "native" at the top level, not inside it.
            appName = jsonObject.optString("app_name");
            downloadStartTrackers = JsonUtils.parseStringList(jsonObject.optJSONArray("d_start_trackers"));
            downloadEndTrackers = JsonUtils.parseStringList(jsonObject.optJSONArray("d_end_trackers"));
            installTrackers = JsonUtils.parseStringList(jsonObject.optJSONArray("inst_trackers"));
        }


        return this;
    }

    public ArrayList<String> getDeepLinkUrls() {
        return deepLinkUrls;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isDirectLink() {
        return 1 == linkType;
    }


    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDataValue() {
        return dataValue;
    }

    public ArrayList<String> getImpTrackers() {
        return impTrackers;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public ArrayList<String> getClickTrackers() {
        return clickTrackers;
    }

    public ArrayList<String> getDownloadStartTrackers() {
        return downloadStartTrackers;
    }

    public ArrayList<String> getDownloadEndTrackers() {
        return downloadEndTrackers;
    }

    public ArrayList<String> getInstallTrackers() {
        return installTrackers;
    }
}
