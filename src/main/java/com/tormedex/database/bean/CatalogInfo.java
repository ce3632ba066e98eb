/*
 * Holds one chapter of a book's catalog and converts it between JSON, a database cursor and
 * ContentValues. The seven annotated columns appear in all four conversions. The row id is extra:
 * only cursorToBean reads it, from "_id", so it is 0 on new beans and on beans built from JSON,
 * and it is never written. isAvailable checks the downloaded chapter file on disk each time it is
 * called.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.tormedex.lib.utils.ALog;
import com.iss.bean.BaseBean;
import com.iss.db.TableColumn;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 章节目录信息
 */
public class CatalogInfo extends BaseBean<CatalogInfo> {

    /**
     * Row id. Chapters are stored in catalog order, so a larger id is a later chapter.
     */
    public long id;
    @TableColumn(isIndex = true, type = TableColumn.Types.TEXT)
    public String bookid;
    @TableColumn(isIndex = true, type = TableColumn.Types.TEXT)
    public String catalogid;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String catalogname;
    //0 免费，1 收费
    @TableColumn(type = TableColumn.Types.TEXT)
    public String ispay;
    //章节内容下载地址
    @TableColumn(type = TableColumn.Types.TEXT)
    public String url;
    //已下载的章节文件
    @TableColumn(type = TableColumn.Types.TEXT)
    public String path;
    //章节内的阅读位置
    @TableColumn(type = TableColumn.Types.INTEGER)
    public long currentPos;

    public CatalogInfo() {
    }

    /**
     * 章节文件已下载且仍在
     */
    public boolean isAvailable() {
        // The file is checked on every call, so deleting a chapter file turns this false without
        // any database change; an empty or null path gives false without touching the disk.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    @Override
    public CatalogInfo parseJSON(JSONObject jobject) {
        if (jobject == null) {
            // Null in, null out, so callers must check the result.
            return null;
        }
        bookid = jobject.optString("bookid");
        catalogid = jobject.optString("catalogid");
        catalogname = jobject.optString("catalogname");
        ispay = jobject.optString("ispay");
        url = jobject.optString("url");
        path = jobject.optString("path");
        // optLong gives 0 for an absent key, so a chapter with no saved position reads 0.
        currentPos = jobject.optLong("currentPos");
        return this;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("bookid", bookid);
            jo.put("catalogid", catalogid);
            jo.put("catalogname", catalogname);
            jo.put("ispay", ispay);
            jo.put("url", url);
            jo.put("path", path);
            jo.put("currentPos", currentPos);
        } catch (JSONException e) {
            ALog.printStackTrace(e);
            jo = null;
        }
        return jo;
    }

    @Override
    public CatalogInfo cursorToBean(Cursor cursor) {
        // "_id" is not one of the annotated columns, so the cursor's projection must include it or
        // getColumnIndex returns -1.
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        bookid = cursor.getString(cursor.getColumnIndex("bookid"));
        catalogid = cursor.getString(cursor.getColumnIndex("catalogid"));
        catalogname = cursor.getString(cursor.getColumnIndex("catalogname"));
        ispay = cursor.getString(cursor.getColumnIndex("ispay"));
        url = cursor.getString(cursor.getColumnIndex("url"));
        path = cursor.getString(cursor.getColumnIndex("path"));
        currentPos = cursor.getLong(cursor.getColumnIndex("currentPos"));
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        ContentValues cv = new ContentValues();
        putContentValue(cv, "bookid", bookid);
        putContentValue(cv, "catalogid", catalogid);
        putContentValue(cv, "catalogname", catalogname);
        putContentValue(cv, "ispay", ispay);
        putContentValue(cv, "url", url);
        putContentValue(cv, "path", path);
        // id is not put, so writing a bean never sets or changes the row id.
        putContentValue(cv, "currentPos", currentPos);
        return cv;
    }
}
