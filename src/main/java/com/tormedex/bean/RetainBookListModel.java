package com.tormedex.bean;

import app.util.JsonListParser;

import com.tormedex.lib.utils.ALog;

import hw.sdk.net.bean.BeanBookInfo;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The books offered on the quit-reader retain screen, held as a JSON array of book objects.
 */
public class RetainBookListModel {
    private final String bookListJson;

    public RetainBookListModel(String bookListJson) {
        this.bookListJson = bookListJson;
    }

    /**
     * An empty or unreadable list gives an empty result, never null.
     */
    public ArrayList<BeanBookInfo> getBookList() {
        ArrayList<BeanBookInfo> list = null;
        try {
            list = JsonListParser.parseBookInfoList(new JSONArray(bookListJson));
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return list != null ? list : new ArrayList<BeanBookInfo>();
    }
}
