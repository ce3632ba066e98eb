/*
 * Parses a quick-open reply from data of a successful response into the book, a chapter list and a
 * content list, with both lists built by JsonListParser.parseChapterList. isAValid then tells
 * callers whether both lists hold data.
 */
package hw.sdk.net.bean;

import app.util.JsonListParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 快速打开 bean
 * <p>
 */

public class FastOpenBook extends HwPublicBean<FastOpenBook> {

    public BeanBookInfo book;
    public ArrayList<BeanChapterInfo> chapterList;
    public ArrayList<BeanChapterInfo> contentList;

    @Override
    public FastOpenBook parseJSON(JSONObject json) {
        super.parseJSON(json);

        if (isSuccess()) {
            JSONObject dataJson = json.optJSONObject("data");
            if (dataJson != null) {
                JSONObject bookInfoJson = dataJson.optJSONObject("book");
                // Called even when data has no "book" object, so book holds whatever
                // BeanBookInfo.parseJSON returns for a null argument.
                book = new BeanBookInfo().parseJSON(bookInfoJson);
                JSONArray threeChapterJsonArray = dataJson.optJSONArray("chapterList");
                chapterList = JsonListParser.parseChapterList(threeChapterJsonArray);
                JSONArray fullChapterJsonArray = dataJson.optJSONArray("contentList");
                contentList = JsonListParser.parseChapterList(fullChapterJsonArray);
            }
        }
        return this;
    }

    public boolean isAValid() {
        // False when isEmpty reports either list as empty; the book field is not checked.
        if (isEmpty(chapterList) || isEmpty(contentList)) {
            return false;
        }
        return true;
    }
}
