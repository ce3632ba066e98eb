/*
 * Parses up to three top-of-shelf recommendation slots from data.reqJson, each stored as another
 * ShelfTopRecommendBean in firstBean, secondBean or thirdBean. Only the outer instance holds the
 * slots; the nested ones carry just chId, tabId, coverUrl and title. toString returns the raw text
 * of "data" when it was present.
 */
package hw.sdk.net.bean.vip.infoflow;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

public class ShelfTopRecommendBean extends HwPublicBean<ShelfTopRecommendBean> {

    /**
     * Each slot is null when its object (firstObj, secondObj, thirdObj) is absent from reqJson.
     */
    public ShelfTopRecommendBean firstBean;
    public ShelfTopRecommendBean secondBean;
    public ShelfTopRecommendBean thirdBean;
    private String jsonStr;
    private int status;
    public ShelfTopRecommendBean() {
        super();
    }


    public String chId;
    public String tabId;
    public String coverUrl;
    public String title;
    @Override
    public ShelfTopRecommendBean parseJSON(JSONObject json) {
        super.parseJSON(json);

        if (isSuccess()) {
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // Set as soon as data exists, so it is kept even when reqJson is missing.
                jsonStr= data.toString();
            JSONObject jsonObject = data.optJSONObject("reqJson");
            status = data.optInt("status",0);
            if (jsonObject != null) {
                JSONObject firstObj = jsonObject.optJSONObject("firstObj");
                if (firstObj != null) {
                    firstBean = new ShelfTopRecommendBean();
                    firstBean.tabId = firstObj.optString("tabId");
                    // chId is read from the "channelId" key.
                    firstBean.chId = firstObj.optString("channelId");
                    firstBean.coverUrl = firstObj.optString("coverUrl");
                    firstBean.title = firstObj.optString("title");
                }
                JSONObject secondObj = jsonObject.optJSONObject("secondObj");
                if (secondObj != null) {
                    // The second slot reads only coverUrl and title, so its chId and tabId stay
                    // null.
                    secondBean = new ShelfTopRecommendBean();
                    secondBean.coverUrl = secondObj.optString("coverUrl");
                    secondBean.title = secondObj.optString("title");
                }
                JSONObject thirdObj = jsonObject.optJSONObject("thirdObj");
                if (thirdObj != null) {
                    thirdBean = new ShelfTopRecommendBean();
                    thirdBean.tabId = thirdObj.optString("tabId");
                    thirdBean.chId = thirdObj.optString("channelId");
                    thirdBean.coverUrl = thirdObj.optString("coverUrl");
                    thirdBean.title = thirdObj.optString("title");
                }

                }
            }

        }

        return this;
    }

    @Override
    public String toString() {
        return jsonStr;
    }
}
