/*
 * Maps a flat JSON ad description into fields: scalar keys for action, image, deep link, target
 * URL, title, description and download file name, plus five tracker URL lists for click,
 * impression, download start, download end and install events. parse fills all of them in one pass
 * and returns the instance. Getters return the stored list references, so callers share them.
 * isDownloadAction treats action code 6 as a download, unlike the code 2 checked by AdActionItem
 * and NativeAdItem.
 */
package ad.model;

import com.xg.sdk.ad.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class DownloadAdItem {


    /**
     * Raw code from "action", 0 when missing; only 6 counts as a download here.
     */
    private int action;
    private String imageUrl;
    private String deepLinkUrl;
    private String targetUrl;
    private String title;
    private String desc;
    private String fileName;


    private ArrayList<String> clickTrackers;
    private ArrayList<String> impTrackers;
    private ArrayList<String> downloadBeginTrackers;
    private ArrayList<String> downloadEndTrackers;
    private ArrayList<String> installedTrackers;

    public boolean enabled;
    /**
     * Written only through setTimestamp.
     */
    private long timestamp;


    /**
     * Null input leaves all fields as they were; missing string keys become empty strings through
     * optString.
     */
    public DownloadAdItem parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            action = jsonObject.optInt("action");
            imageUrl = jsonObject.optString("image_url");
            deepLinkUrl = jsonObject.optString("deeplink_url");
            targetUrl = jsonObject.optString("target_url");
            title = jsonObject.optString("title");
            desc = jsonObject.optString("desc");
            fileName = jsonObject.optString("download_file_name");

            clickTrackers = JsonUtils.parseStringList(jsonObject.optJSONArray("click_trackers"));
            impTrackers = JsonUtils.parseStringList(jsonObject.optJSONArray("imp_trackers"));

            downloadBeginTrackers = JsonUtils.parseStringList(jsonObject.optJSONArray("download_begin_trackers"));
            downloadEndTrackers = JsonUtils.parseStringList(jsonObject.optJSONArray("download_end_trackers"));

            installedTrackers = JsonUtils.parseStringList(jsonObject.optJSONArray("installed_trackers"));
        }

        return this;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isDownloadAction() {
        return 6 == action;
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

    public ArrayList<String> getImpTrackers() {
        return impTrackers;
    }

    public int getAction() {
        return action;
    }

    public ArrayList<String> getClickTrackers() {
        return clickTrackers;
    }

    public ArrayList<String> getDownloadBeginTrackers() {
        return downloadBeginTrackers;
    }

    public ArrayList<String> getDownloadEndTrackers() {
        return downloadEndTrackers;
    }

    public ArrayList<String> getInstalledTrackers() {
        return installedTrackers;
    }
}
