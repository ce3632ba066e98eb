/*
 * Reads the envelope, then the recommend rows in data.recommendList through JsonListParser.
 */
package hw.sdk.net.bean.reader;

import app.util.JsonListParser;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A book's recommend rows: data.recommendList.
 */
public class BeanBookRecomment extends HwPublicBean<BeanBookRecomment> {
    public ArrayList<BeanRecommentBookInfo> recommendList;

    @Override
    public BeanBookRecomment parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // The rows are read only when retCode is 0 and data is an object; otherwise recommendList
        // stays null. Null input returns this, with retCode -1, rather than null.
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                recommendList = JsonListParser.parseRecommendBookList(data.optJSONArray("recommendList"));
            }
        }
        return this;
    }
}
