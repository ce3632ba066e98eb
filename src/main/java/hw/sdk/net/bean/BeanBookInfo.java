/*
 * Fills a book's fields from the given JSON object itself, not from an envelope's data. Each text
 * field uses optString, so a missing key leaves an empty string rather than null, while the tag
 * and chapter lists come from JsonListParser. isChargeBook and isFreeBook test the same iconType
 * text, so at most one is true, and any other value makes both false.
 */
package hw.sdk.net.bean;

import android.text.TextUtils;

import app.util.JsonListParser;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A book as the server describes it (detail, search, recommend and task lists).
 */
public class BeanBookInfo extends HwPublicBean<BeanBookInfo> {
    public String bookId;
    public String bookName;
    public String author;
    public String introduction;
    //封面
    public String coverWap;
    //价格
    public String price;
    //标签
    public ArrayList<String> tagList;
    //在读人数
    public String readingPeople;
    //评分
    public String score;
    //收藏人数
    public String favouriteNum;
    //推荐星级
    public String rating;
    //10 收费书 15 免费书
    public String iconType;
    //免费试读的章节内容
    public ArrayList<BeanChapterInfo> contentList;

    /**
     * Reads the book object itself (no envelope). Null input returns null.
     */
    @Override
    public BeanBookInfo parseJSON(JSONObject jsonObject) {
        // super.parseJSON is never called here, so retCode stays -1 and isSuccess stays false even
        // on a book that parsed.
        if (jsonObject == null) {
            return null;
        }
        bookId = jsonObject.optString("bookId");
        bookName = jsonObject.optString("bookName");
        author = jsonObject.optString("author");
        introduction = jsonObject.optString("introduction");
        coverWap = jsonObject.optString("coverWap");
        price = jsonObject.optString("price");
        tagList = JsonListParser.parseStringList(jsonObject.optJSONArray("tagList"));
        readingPeople = jsonObject.optString("readingPeople");
        score = jsonObject.optString("score");
        favouriteNum = jsonObject.optString("favouriteNum");
        rating = jsonObject.optString("rating");
        iconType = jsonObject.optString("iconType");
        contentList = JsonListParser.parseChapterList(jsonObject.optJSONArray("contentList"));
        return this;
    }

    public boolean isChargeBook() {
        // optString turns a JSON number 10 into the text "10" as well, so either form of iconType
        // matches.
        return TextUtils.equals("10", iconType);
    }

    public boolean isFreeBook() {
        return TextUtils.equals("15", iconType);
    }
}
