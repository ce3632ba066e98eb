/*
 * Holds one cached API response, keyed by the request url, and converts it between JSON, a
 * database cursor and ContentValues with the same three keys in each. gmt_create is stored as
 * text, so any age check must parse it before comparing.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.tormedex.lib.utils.ALog;
import com.iss.bean.BaseBean;
import com.iss.db.TableColumn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回缓存：url 为缓存键，response 为原始返回文本
 */
public class HttpCacheInfo extends BaseBean<HttpCacheInfo> {

    @TableColumn(isIndex = true, type = TableColumn.Types.TEXT)
    public String url;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String response;
    //写入时间（毫秒）
    @TableColumn(type = TableColumn.Types.TEXT)
    public String gmt_create;

    @Override
    public HttpCacheInfo parseJSON(JSONObject jobject) {
        if (jobject == null) {
            return null;
        }
        // optString turns absent keys into empty strings, so an entry parsed from incomplete JSON
        // holds "" rather than null.
        url = jobject.optString("url");
        response = jobject.optString("response");
        gmt_create = jobject.optString("gmt_create");
        return this;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("url", url);
            jo.put("response", response);
            jo.put("gmt_create", gmt_create);
        } catch (JSONException e) {
            // A JSONException drops the object and returns null, so callers must check for it.
            ALog.printStackTrace(e);
            jo = null;
        }
        return jo;
    }

    @Override
    public HttpCacheInfo cursorToBean(Cursor cursor) {
        // All three columns must be in the cursor's projection, since getColumnIndex returns -1
        // for a missing one.
        url = cursor.getString(cursor.getColumnIndex("url"));
        response = cursor.getString(cursor.getColumnIndex("response"));
        gmt_create = cursor.getString(cursor.getColumnIndex("gmt_create"));
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        ContentValues cv = new ContentValues();
        putContentValue(cv, "url", url);
        putContentValue(cv, "response", response);
        putContentValue(cv, "gmt_create", gmt_create);
        return cv;
    }
}
