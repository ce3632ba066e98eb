/*
 * Parses a book's cover, author, name, introduction and icon type from "data.book" of a successful
 * response. When the response failed, or "data" or "book" is missing, the fields stay null, and
 * isvailable reports false.
 */
package com.dz.ad.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class BookDetail extends PublicBean<BookDetail>{
    private String coverWap;    //图书封面
    private String author;      //作家
    private String bookName;    //书名
    private String introduction;//简介
    private String iconType;

    @Override
    public BookDetail parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()){
            JSONObject data=jsonObject.optJSONObject("data");
            if (data!=null){
                JSONObject book=data.optJSONObject("book");
                if (book!=null){
                    coverWap=book.optString("coverWap");
                    author =book.optString("author");
                    bookName =book.optString("bookName");
                    introduction=book.optString("introduction");
                    iconType =book.optString("iconType");
                }
            }
        }
        return this;
    }
    /**
     * True only when cover, author, name and introduction are all non-null and non-empty. A key
     * missing from "book" is read by optString as an empty string, so it fails this check.
     * iconType is not required here.
     */
    public boolean isvailable(){
        return !TextUtils.isEmpty(coverWap) && !TextUtils.isEmpty(author)
                && !TextUtils.isEmpty(bookName) && !TextUtils.isEmpty(introduction);
    }

    public boolean isReCharge() {
        return "10".equals(iconType);
    }

    public String getCoverWap() {
        return coverWap;
    }

    public String getAuthor() {
        return author;
    }

    public String getBookName() {
        return bookName;
    }

    public String getIntroduction() {
        return introduction;
    }


}
