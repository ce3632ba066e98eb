/*
 * Reads a book and its chapter list from the top level of the object, not from a data field and
 * without a success check. bookInfo stays null when there is no "book" object, and the chapter
 * array goes to JsonListParser.parseChapterList.
 */
package hw.sdk.net.bean;

import app.util.JsonListParser;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * BeanSingleBookInfo
 *
 */

public class BeanSingleBookInfo extends HwPublicBean<BeanSingleBookInfo> {

    public BeanBookInfo bookInfo;
    public ArrayList<BeanChapterInfo> chapterList;

    @Override
    public BeanSingleBookInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject json = jsonObject.optJSONObject("book");
        if (json != null) {
            bookInfo = new BeanBookInfo();
            bookInfo.parseJSON(json);
        }

        chapterList = JsonListParser.parseChapterList(jsonObject.optJSONArray("chapterList"));
        return this;
    }
}
