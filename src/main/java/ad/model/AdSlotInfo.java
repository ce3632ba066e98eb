/*
 * Holds one ad slot read from a JSON reply. parse takes the "succ" value from the top level, and
 * the texts, URLs, plan id and the two tracking URL lists from the nested "ads" object. When "ads"
 * is missing only the success value is updated. The ready flag is not touched by parse; the caller
 * sets and reads it through setReady and isReady.
 */
package ad.model;

import com.xg.sdk.ad.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdSlotInfo {

    private boolean ready;

    /**
     * Read from "succ", 0 when the key is absent.
     */
    private int success;
    private String planId;
    private String text;
    private String text2;
    private String gotoUrl;     //前往跳转链接
    private String imgUrl;  //广告图片链接
    private int isLink;
    private ArrayList<String> countUrls;
    private ArrayList<String> clickUrls;

    /**
     * Fields inside "ads" keep their previous values when that object is absent, so a reused
     * instance holds the earlier slot's data for them.
     */
    public AdSlotInfo parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            success = jsonObject.optInt("succ");
            JSONObject adsObj = jsonObject.optJSONObject("ads");
            if (adsObj != null) {
                text = adsObj.optString("wenzi");
                text2 = adsObj.optString("wenzi2");
                gotoUrl = adsObj.optString("gotourl");
                planId = adsObj.optString("planid");
                imgUrl = adsObj.optString("imgurl");
                isLink = adsObj.optInt("is_link");
                countUrls = JsonUtils.parseStringList(adsObj.optJSONArray("count_url"));
                clickUrls = JsonUtils.parseStringList(adsObj.optJSONArray("click_url"));
            }

        }
        return this;
    }

    public String getPlanId() {
        return planId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public ArrayList<String> getCountUrls() {
        return countUrls;
    }

    public ArrayList<String> getClickUrls() {
        return clickUrls;
    }

    public String getText() {
        return text;
    }

    public String getText2() {
        return text2;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }
}
