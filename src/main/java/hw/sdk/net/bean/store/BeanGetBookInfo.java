/*
 * Reads the reply to a fetch of books by id. After the base parse, and only when isSuccess holds
 * and a data object is present, it copies status, message and the books list out of data.
 * isGetSuccess and isContainItems only read those fields, so they are meaningful only after
 * parseJSON has run.
 */
package hw.sdk.net.bean.store;

import android.text.TextUtils;

import app.util.JsonListParser;

import hw.sdk.net.bean.BeanSingleBookInfo;
import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Books fetched (or received) by id: data.status ("1" got), data.message and data.books, each
 * {book, chapterList}.
 */
public class BeanGetBookInfo extends HwPublicBean<BeanGetBookInfo> {
    public String status;
    public String message;
    public ArrayList<BeanSingleBookInfo> books;

    @Override
    public BeanGetBookInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                status = data.optString("status");
                message = data.optString("message");
                books = JsonListParser.parseSingleBookList(data.optJSONArray("books"));
            }
        }
        return this;
    }

    public boolean isGetSuccess() {
        // TextUtils.equals accepts a null status, so this is false before parsing or when data was
        // missing; "01" or " 1" are also false.
        return TextUtils.equals("1", status);
    }

    public boolean isContainItems() {
        return !isEmpty(books);
    }
}
