/*
 * Parses the marquee response into two string lists, the scrolling draw messages and the carousel
 * texts, filling them only when isSuccess() is true after the base parse.
 */
package hw.sdk.net.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanMarqueeData extends HwPublicBean<BeanMarqueeData> {

    /*** 跑马灯滚动信息 */
    public ArrayList<String> drawLoopInfoList;

    /*** 抽奖成功提现成功 文案 */
    public ArrayList<String> carouselData;

    @Override
    public BeanMarqueeData parseJSON(JSONObject rootJson) {
        // The base parse runs before the null check, so a null root reaches it before this method
        // returns null.
        super.parseJSON(rootJson);
        if (rootJson == null) {
            return null;
        }
        JSONObject dataJson = null;
        JSONArray infoListJson = null;
        JSONArray carouselJson = null;
        if (isSuccess()) {
            dataJson = rootJson.optJSONObject("data");
            // Missing data returns early with both lists left null, which callers can tell apart
            // from an empty array, which gives an empty list.
            if (dataJson == null) {
                return this;
            }
            infoListJson = dataJson.optJSONArray("drawLoopInfoList");
            if (infoListJson != null) {
                drawLoopInfoList = new ArrayList<>();
                for (int i = 0; i < infoListJson.length(); i++) {
                    // Every index adds exactly one entry through optString, so list size and order
                    // match the JSON array.
                    String optString = infoListJson.optString(i);
                    drawLoopInfoList.add(optString);
                }
            }

            carouselJson = dataJson.optJSONArray("carouselData");
            if (carouselJson != null) {
                carouselData = new ArrayList<>();
                // The carousel list is built independently, so one array can be present while the
                // other list stays null.
                for (int i = 0; i < carouselJson.length(); i++) {
                    String optString = carouselJson.optString(i);
                    carouselData.add(optString);
                }
            }
        }
        return this;
    }
}
