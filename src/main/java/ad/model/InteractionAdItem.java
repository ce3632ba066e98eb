/*
 * Models an interaction ad read from JSON. parse takes the interaction code, the first URL of the
 * "imgs" list as the image, the click URL, title, description and package name, and six lists of
 * notice URLs for clicks, callbacks and the download and install stages. Getters return the stored
 * values and lists as they are, and isInteractive treats interaction code 2 as interactive. The
 * timestamp changes only through setTimestamp.
 */
package ad.model;

import com.xg.sdk.ad.utils.JsonUtils;
import com.xg.sdk.ad.utils.ListUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 广告数据模型。
 *
 */
public class InteractionAdItem {

    private String title; // 标题
    private String imageUrl; // 广告图地址
    private String desc; // 描述
    private String clickUrl; // 点击地址
    private String packageName; // 包名

    /**
     * Raw code from "interaction", 0 when missing; isInteractive checks it against 2.
     */
    private int interaction;

    private ArrayList<String> clickNoticeUrls; //点击通知
    private ArrayList<String> callbackNoticeUrls;
    private ArrayList<String> downloadStartUrls; //开始下载
    private ArrayList<String> downloadSuccessUrls; //下载完成
    private ArrayList<String> installStartUrls; //开始安装
    private ArrayList<String> installSuccessUrls; //安装完成

    public boolean enabled;
    private long timestamp;

    /**
     * Parse the ad from the json object.
     *
     * @param jsonObject json obj
     * @return this item
     */
    public InteractionAdItem parse(JSONObject jsonObject) {

        if (jsonObject != null) {

            interaction = jsonObject.optInt("interaction");

            // Only the first image URL is kept. When ListUtils.isEmpty reports the list empty,
            // imageUrl is left as it was, which is null on a fresh instance.
            ArrayList<String> imgs = JsonUtils.parseStringList(jsonObject.optJSONArray("imgs"));
            if (!ListUtils.isEmpty(imgs)) {
                imageUrl = imgs.get(0);
            }

            clickUrl = jsonObject.optString("clcUrl");
            title = jsonObject.optString("title");
            desc = jsonObject.optString("desc");
            packageName = jsonObject.optString("pkgname");

            callbackNoticeUrls = JsonUtils.parseStringList(jsonObject.optJSONArray("callbackNoticeUrls"));
            clickNoticeUrls = JsonUtils.parseStringList(jsonObject.optJSONArray("clickNoticeUrls"));

            // Stage lists come from short keys: "downstart" and "downsucc" give download start and
            // success, and "inststart" and "instsucc" give install start and success.
            downloadStartUrls = JsonUtils.parseStringList(jsonObject.optJSONArray("downstart"));
            downloadSuccessUrls = JsonUtils.parseStringList(jsonObject.optJSONArray("downsucc"));
            installSuccessUrls = JsonUtils.parseStringList(jsonObject.optJSONArray("instsucc"));
            installStartUrls = JsonUtils.parseStringList(jsonObject.optJSONArray("inststart"));

        }
        return this;
    }

    public ArrayList<String> getInstallStartUrls() {
        return installStartUrls;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isInteractive() {
        return 2 == interaction;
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

    public ArrayList<String> getCallbackNoticeUrls() {
        return callbackNoticeUrls;
    }

    public int getInteraction() {
        return interaction;
    }

    public ArrayList<String> getClickNoticeUrls() {
        return clickNoticeUrls;
    }

    public ArrayList<String> getDownloadStartUrls() {
        return downloadStartUrls;
    }

    public ArrayList<String> getDownloadSuccessUrls() {
        return downloadSuccessUrls;
    }


    public ArrayList<String> getInstallSuccessUrls() {
        return installSuccessUrls;
    }
}
