/*
 * Parses a recommendation response into a list of book id strings found at data.reqJson.books, and
 * picks one of them at random. The list is set only on a successful response with both nested
 * objects present; otherwise it stays null and isValid reports false, which getBookId checks
 * before touching the list.
 */
package com.tormedex.bean;

import com.xg.sdk.ad.bean.PublicBean;

import app.helper.ListUtils;

import app.util.JsonListParser;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * @description:章末推荐
 */
public class ChapterEndRecommendBean extends PublicBean<ChapterEndRecommendBean> {

    private List<String> books;

    @Override
    public ChapterEndRecommendBean parseJSON(JSONObject jobject) {
        super.parseJSON(jobject);
        if (isSuccess()) {
            JSONObject data = jobject.optJSONObject("data");
            if (data != null) {
                JSONObject reqJson = data.optJSONObject("reqJson");
                if (reqJson != null) {
                    books = JsonListParser.parseStringList(reqJson.optJSONArray("books"));
                }
            }
        }
        return this;
    }

    public List<String> getList() {
        return books;
    }

    /**
     * 获取一个随机的bookid
     *
     * @return String
     */
    public String getBookId() {
        if (!isValid()) {
            return "";
        }
        // Shuffling reorders the stored list in place, so later getList callers see the new order;
        // the first element after the shuffle is the random pick.
        Collections.shuffle(books);
        return books.get(0);
    }

    /**
     * 判断当前数据是否有效
     *
     * @return boolean
     */
    public boolean isValid() {
        return !ListUtils.isEmpty(getList());
    }
}
