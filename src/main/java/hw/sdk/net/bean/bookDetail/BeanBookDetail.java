package hw.sdk.net.bean.bookDetail;

import app.util.JsonListParser;

import hw.sdk.net.bean.BeanChapterInfo;
import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A book's detail: data.chapters, the first chapters stored when the book is added to the shelf.
 */
public class BeanBookDetail extends HwPublicBean<BeanBookDetail> {
    public ArrayList<BeanChapterInfo> chapters;

    @Override
    public BeanBookDetail parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                chapters = JsonListParser.parseChapterList(data.optJSONArray("chapters"));
            }
        }
        return this;
    }
}
