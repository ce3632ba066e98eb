/*
 * Builds one ad entry from a JSON object. parse fills the tracker lists, link, deep link and
 * action code from top-level keys, then walks the "image" and "word" arrays and keeps URLs and
 * texts by their numeric type. Getters expose the values, and isDownloadAction and hasDeepLink
 * derive flags from them. parse stamps createdAt on each non-null input, while timestamp changes
 * only through setTimestamp. parse returns the same instance so it can be chained after
 * construction.
 */
package ad.model;

import android.text.TextUtils;

import com.xg.sdk.ad.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdActionItem {

    private String descText;
    private String titleText;
    private String largeImageUrl;
    private String smallImageUrl;
    private String link;
    private String deepLink; // deep link scheme

    private ArrayList<String> clickTrackers;
    private ArrayList<String> impTrackers;

    private int action; // 2: download app

    public boolean enabled;
    /**
     * Written only through setTimestamp, unlike createdAt, which parse sets to the current time.
     */
    private long timestamp;
    private long createdAt;

    /**
     * Null input leaves every field as it was. Otherwise the scalar fields are overwritten, and
     * optString yields an empty string for a missing key, so link and deepLink end up empty rather
     * than null.
     */
    public AdActionItem parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            createdAt = System.currentTimeMillis();
            action = jsonObject.optInt("action");
            deepLink = jsonObject.optString("deeplink");
            clickTrackers = JsonUtils.parseStringList(jsonObject.optJSONArray("clicktk"));
            impTrackers = JsonUtils.parseStringList(jsonObject.optJSONArray("imptk"));

             link = jsonObject.optString("link");

            JSONArray imageArray = jsonObject.optJSONArray("image");
            if (JsonUtils.hasItems(imageArray)) {
                for (int i = 0; i < imageArray.length(); i++) {
                    try {
                        JSONObject imgObj = imageArray.getJSONObject(i);
                        if (imgObj != null) {
                            int type = imgObj.optInt("type");
                            // Types 101–199 set the small image and 301–399 the large one; 201–299
                            // and all other values are skipped. A later entry in the same range
                            // wins, e.g. types 101 then 150 leave the URL of the 150 entry.
                            if (type >= 101 && type <= 199) {
                                smallImageUrl = imgObj.optString("iurl");
                            } else if (type >= 201 && type <= 299) {
                                //do nothing
                            } else if (type >= 301 && type <= 399) {
                                largeImageUrl = imgObj.optString("iurl");
                            }

                        }
                    } catch (JSONException e) {
                        // A non-object element makes getJSONObject throw; it is logged and the
                        // loop goes on with the next element.
                        e.printStackTrace();
                    }
                }
            }

            JSONArray wordArray = jsonObject.optJSONArray("word");
            if (JsonUtils.hasItems(wordArray)) {
                for (int i = 0; i < wordArray.length(); i++) {
                    try {
                        JSONObject wordObj = wordArray.getJSONObject(i);
                        if (wordObj != null) {
                            int type = wordObj.optInt("type");
                            // Type 1 sets the title and type 3 the description, type 2 is read but
                            // ignored, and a later entry of the same type replaces an earlier one.
                            if (type == 1) {
                                titleText = wordObj.optString("text");
                            }else if (type == 2){

                            }else if (type == 3){
                                descText = wordObj.optString("text");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        return this;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public String getLink() {
        return link;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public boolean isDownloadAction() {
        return 2 == action;
    }


    /**
     * An absent "deeplink" key gives an empty string from optString, so this returns false in that
     * case.
     */
    public boolean hasDeepLink() {
        return !TextUtils.isEmpty(deepLink);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitleText() {
        return titleText;
    }


    public String getLargeImageUrl() {
        return largeImageUrl;
    }


    public String getDescText() {
        return descText;
    }

    public ArrayList<String> getImpTrackers() {
        return impTrackers;
    }

    public int getAction() {
        return action;
    }


    public ArrayList<String> getClickTrackers() {
        return clickTrackers;
    }


}
