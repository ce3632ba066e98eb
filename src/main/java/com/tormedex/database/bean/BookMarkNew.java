/*
 * Holds one bookmark or note and converts it between JSON, a database cursor and ContentValues,
 * using the same nine keys in each. A new field therefore needs all four methods and a
 * @TableColumn. No row id is read or written, so a loaded bean can be matched to its row only
 * through its stored values.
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
 * 书签/笔记
 */
public class BookMarkNew extends BaseBean<BookMarkNew> {

    //书签处的文字
    @TableColumn(type = TableColumn.Types.TEXT)
    public String showText;
    //阅读进度文字，如 12.5%
    @TableColumn(type = TableColumn.Types.TEXT)
    public String percent;
    //更新时间（毫秒）
    @TableColumn(type = TableColumn.Types.TEXT)
    public String updateTime;
    //所属书籍与章节、章节内的位置
    @TableColumn(isIndex = true, type = TableColumn.Types.TEXT)
    public String bookid;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String catalogid;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String catalogname;
    /**
     * startPos, endPos and type are long in Java and INTEGER in the table, so both the JSON and
     * the cursor reads use the long getters.
     */
    @TableColumn(type = TableColumn.Types.INTEGER)
    public long startPos;
    //笔记划线的最后一个字的位置
    @TableColumn(type = TableColumn.Types.INTEGER)
    public long endPos;
    //1 书签，2 笔记
    @TableColumn(type = TableColumn.Types.INTEGER)
    public long type;

    @Override
    public BookMarkNew parseJSON(JSONObject jobject) {
        if (jobject == null) {
            // Null JSON gives null rather than an empty bean, so callers must check the result
            // before using it.
            return null;
        }
        showText = jobject.optString("showText");
        percent = jobject.optString("percent");
        updateTime = jobject.optString("updateTime");
        bookid = jobject.optString("bookid");
        catalogid = jobject.optString("catalogid");
        catalogname = jobject.optString("catalogname");
        // optLong returns 0 for an absent key, so a bookmark saved without endPos reads back as 0.
        startPos = jobject.optLong("startPos");
        endPos = jobject.optLong("endPos");
        type = jobject.optLong("type");
        return this;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("showText", showText);
            jo.put("percent", percent);
            jo.put("updateTime", updateTime);
            jo.put("bookid", bookid);
            jo.put("catalogid", catalogid);
            jo.put("catalogname", catalogname);
            jo.put("startPos", startPos);
            jo.put("endPos", endPos);
            jo.put("type", type);
        } catch (JSONException e) {
            ALog.printStackTrace(e);
            // The partly filled object is dropped and null is returned.
            jo = null;
        }
        return jo;
    }

    @Override
    public BookMarkNew cursorToBean(Cursor cursor) {
        // Every column named here must be in the cursor's projection, since getColumnIndex returns
        // -1 otherwise.
        showText = cursor.getString(cursor.getColumnIndex("showText"));
        percent = cursor.getString(cursor.getColumnIndex("percent"));
        updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
        bookid = cursor.getString(cursor.getColumnIndex("bookid"));
        catalogid = cursor.getString(cursor.getColumnIndex("catalogid"));
        catalogname = cursor.getString(cursor.getColumnIndex("catalogname"));
        startPos = cursor.getLong(cursor.getColumnIndex("startPos"));
        endPos = cursor.getLong(cursor.getColumnIndex("endPos"));
        type = cursor.getLong(cursor.getColumnIndex("type"));
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        ContentValues cv = new ContentValues();
        putContentValue(cv, "showText", showText);
        putContentValue(cv, "percent", percent);
        putContentValue(cv, "updateTime", updateTime);
        putContentValue(cv, "bookid", bookid);
        putContentValue(cv, "catalogid", catalogid);
        putContentValue(cv, "catalogname", catalogname);
        // Positions and type of 0 are written as they are, unlike BookInfo's flags, so a bean with
        // only bookid filled stores 0 in all three.
        putContentValue(cv, "startPos", startPos);
        putContentValue(cv, "endPos", endPos);
        putContentValue(cv, "type", type);
        return cv;
    }
}
