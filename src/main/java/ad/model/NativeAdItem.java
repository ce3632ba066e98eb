/*
 * Parses a compact ad JSON with short keys into display and tracking data. Top-level keys give the
 * logo, action code, two texts, click URLs, the result URL lists and the action URL, which falls
 * back to "fallback" when "al" is empty. The "es" object supplies an image URL list, and the
 * nested "native" object a title, description and first image. isDownloadAction treats action 2 as
 * a download, and parse returns the same instance.
 */
package ad.model;

import android.text.TextUtils;

import com.xg.sdk.ad.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdItem {

    private String adLogo;
    /**
     * From "act", 0 when missing; 2 marks a download.
     */
    private int action;
    private String primaryText;
    private String secondaryText;
    private ArrayList<String> clickUrls;
    /**
     * Filled from "es", independent of imageUrl, which holds only the first image under
     * native.images.
     */
    private ArrayList<String> imageUrls;

    private String title;
    private String desc;
    private String actionUrl;
    private String deepLink;
    private String imageUrl;

    private ArrayList<String> successUrls;
    private ArrayList<String> failUrls;
    private ArrayList<String> installUrls;
    private ArrayList<String> openUrls;

    public boolean enabled;
    private long timestamp;

    /**
     * Null input leaves every field unchanged. Title, description and imageUrl keep their previous
     * values when "native" is missing.
     */
    public NativeAdItem parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            adLogo = jsonObject.optString("adLogo");
            action = jsonObject.optInt("act");
            primaryText = jsonObject.optString("dan");
            secondaryText = jsonObject.optString("dai");
            clickUrls = JsonUtils.parseStringList(jsonObject.optJSONArray("ec"));

            // Only key "0" of the "es" object is read, as a list of image URLs; other keys are
            // ignored.
            JSONObject esObj = jsonObject.optJSONObject("es");
            if (esObj != null) {
                imageUrls = JsonUtils.parseStringList(esObj.optJSONArray("0"));
            }
            successUrls = JsonUtils.parseStringList(jsonObject.optJSONArray("surl"));
            failUrls = JsonUtils.parseStringList(jsonObject.optJSONArray("furl"));
            installUrls = JsonUtils.parseStringList(jsonObject.optJSONArray("iurl"));
            openUrls = JsonUtils.parseStringList(jsonObject.optJSONArray("ourl"));
            actionUrl = jsonObject.optString("al");
            deepLink = jsonObject.optString("dl");
            // optString returns an empty string for a missing key, so this covers both an absent
            // and an empty "al"; e.g. {"fallback":"x"} with no "al" gives actionUrl "x".
            if (TextUtils.isEmpty(actionUrl)){
                actionUrl = jsonObject.optString("fallback");
            }

            JSONObject nativeObj = jsonObject.optJSONObject("native");
            if (nativeObj != null) {
                title = nativeObj.optString("title");
                desc = nativeObj.optString("desc");

                // Only the first element of "images" is used. If that element is not an object,
                // the exception is logged and imageUrl stays unchanged.
                JSONArray imagesArray = nativeObj.optJSONArray("images");
                if (imagesArray != null && imagesArray.length() > 0) {
                    try {
                        JSONObject imageObj = imagesArray.getJSONObject(0);
                        if (imageObj != null) {
                            imageUrl = imageObj.optString("url");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return this;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public boolean isDownloadAction() {
        return 2 == action;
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

    public String getDesc() {
        return desc;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public int getAction() {
        return action;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public ArrayList<String> getClickUrls() {
        return clickUrls;
    }

    public ArrayList<String> getSuccessUrls() {
        return successUrls;
    }

    public ArrayList<String> getFailUrls() {
        return failUrls;
    }


    public ArrayList<String> getInstallUrls() {
        return installUrls;
    }
}
