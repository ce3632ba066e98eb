/*
 * Holds one book read from a JSON object that mixes snake_case and camelCase keys, plus derived
 * checks for free status and for having an id. Only parseJSON fills it; the toJSON, cursor and
 * ContentValues hooks return null.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.iss.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @Description:书籍实体
 */

public class BookSimpleBean extends BaseBean<BookSimpleBean> {

    public String bookName;
    public String bookId;
    public String coverWap;
    public String author;
    public String introduction;
    public String degree;
    public int type;
    public int hot;
    public int marketStatus;
    public String shortIntro;
    public List<String> tags;

    /**
     * @return boolean
     * @Description:判断是否为免费书籍
     */
    public boolean isFree() {
        // True only for marketStatus 3; a missing "marketStatus" key reads as 0 through optInt, so
        // such a book counts as not free.
        if (marketStatus == 3) {
            return true;
        }
        return false;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public BookSimpleBean parseJSON(JSONObject jobject) {
        // A null object gives null rather than this bean; missing keys give "" for strings and 0
        // for ints through the opt calls.
        if (jobject == null) {
            return null;
        }
        hot = jobject.optInt("hot");
        type = jobject.optInt("type");
        bookName = jobject.optString("book_name");
        bookId = jobject.optString("book_id");
        coverWap = jobject.optString("cover_wap");
        author = jobject.optString("author");
        introduction = jobject.optString("introduction");
        shortIntro = jobject.optString("shortIntro");
        marketStatus = jobject.optInt("marketStatus");
        degree = jobject.optString("degree");
        try {
            // tags is assigned only for a non-empty array, so it keeps its previous value, null on
            // a fresh bean, when the key is absent or the array is empty.
            JSONArray array = jobject.optJSONArray("tags");
            if (array != null && array.length() > 0) {
                tags = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    tags.add(array.getString(i));
                }
            }
        } catch (JSONException j) {
            // A JSONException from an element is printed and parsing goes on, leaving tags with
            // the elements added before it.
            j.printStackTrace();
        }

        return this;
    }

    @Override
    public BookSimpleBean cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public String toString() {
        return "BookSimpleBean{" +
                "bookName='" + bookName + '\'' +
                ", bookId='" + bookId + '\'' +
                ", coverWap='" + coverWap + '\'' +
                ", author='" + author + '\'' +
                ", introduction='" + introduction + '\'' +
                ", tags=" + tags +
                '}';
    }

    public boolean notEmpty() {
        // After parseJSON a missing "book_id" yields "", so this returns false just as it does for
        // a null id.
        return !TextUtils.isEmpty(bookId);
    }
}
