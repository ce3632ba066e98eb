/*
 * Holds one recently read book and moves it among JSON, a database row and ContentValues, using
 * the same nine field names as JSON keys and as column names. The TableColumn annotations declare
 * the columns, with catalogId and bookId indexed. Parsing from JSON rejects records without a book
 * id, and a cursor read that throws IllegalStateException makes it ask IssDbFactory to update the
 * table for this class.
 */
package com.tormedex.database.bean;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.tormedex.lib.utils.ALog;
import com.iss.bean.BaseBean;
import com.iss.db.IssDbFactory;
import com.iss.db.TableColumn;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近阅读信息
 */
public class RecentReadInfo extends BaseBean<RecentReadInfo> {

    @TableColumn(type = TableColumn.Types.TEXT)
    public String bookName;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String authorName;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String readTime;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String catalogName;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String coverUrl;
    @TableColumn(isIndex = true, type = TableColumn.Types.TEXT)
    public String catalogId;
    @TableColumn(isIndex = true, type = TableColumn.Types.TEXT)
    public String bookId;

    //10 收费，15 免费
    @TableColumn(type = TableColumn.Types.TEXT)
    public String iconType;
    //收费/免费等描述文本
    @TableColumn(type = TableColumn.Types.TEXT)
    public String iconDesc;

    @Override
    public RecentReadInfo parseJSON(JSONObject jobject) {
        if (jobject != null) {
            bookName = jobject.optString("bookName");
            authorName = jobject.optString("authorName");
            readTime = jobject.optString("readTime");
            catalogName = jobject.optString("catalogName");
            bookId = jobject.optString("bookId");
            catalogId = jobject.optString("catalogId");
            coverUrl = jobject.optString("coverUrl");
            iconType = jobject.optString("iconType");
            iconDesc = jobject.optString("iconDesc");

            // The fields are already overwritten when an empty bookId makes this return null, so a
            // reused instance keeps the rejected values.
            if (TextUtils.isEmpty(bookId)) {
                return null;
            }
        } else {
            return null;
        }

        return this;
    }


    @Override
    public RecentReadInfo cursorToBean(Cursor cursor) {
        // Columns are read by name; if a read throws IllegalStateException, fields read before it
        // keep their new values, the rest keep their old ones, and the bean is still returned.
        try {
            bookId = cursor.getString(cursor.getColumnIndex("bookId"));
            bookName = cursor.getString(cursor.getColumnIndex("bookName"));
            authorName = cursor.getString(cursor.getColumnIndex("authorName"));
            readTime = cursor.getString(cursor.getColumnIndex("readTime"));
            catalogName = cursor.getString(cursor.getColumnIndex("catalogName"));
            catalogId = cursor.getString(cursor.getColumnIndex("catalogId"));
            coverUrl = cursor.getString(cursor.getColumnIndex("coverUrl"));
            iconType = cursor.getString(cursor.getColumnIndex("iconType"));
            iconDesc = cursor.getString(cursor.getColumnIndex("iconDesc"));
        } catch (IllegalStateException e) {
            try {
                // A failure of the table update is swallowed and does not reach the caller.
                IssDbFactory.getInstance().updateTable(getClass());
            } catch (Exception e1) {

            }
        }
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        // Keys match the column names that cursorToBean reads, so a saved row reads back into the
        // same fields.
        ContentValues cv = new ContentValues();
        putContentValue(cv, "bookId", bookId);
        putContentValue(cv, "bookName", bookName);
        putContentValue(cv, "authorName", authorName);
        putContentValue(cv, "readTime", readTime);
        putContentValue(cv, "catalogName", catalogName);
        putContentValue(cv, "catalogId", catalogId);
        putContentValue(cv, "coverUrl", coverUrl);
        putContentValue(cv, "iconType", iconType);
        putContentValue(cv, "iconDesc", iconDesc);

        return cv;
    }

    @SuppressLint("SimpleDateFormat")
    public String getShowReadTime() {
        // readTime must hold epoch milliseconds as decimal digits; a null or non-numeric value
        // makes Long.parseLong throw NumberFormatException. The result uses the default time zone,
        // to the minute.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return format.format(Long.parseLong(readTime));
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("bookName", bookName);
            jo.put("authorName", authorName);
            jo.put("readTime", readTime);
            jo.put("catalogName", catalogName);
            jo.put("bookId", bookId);
            jo.put("catalogId", catalogId);
            jo.put("coverUrl", coverUrl);
            jo.put("iconType", iconType);
            jo.put("iconDesc", iconDesc);
        } catch (JSONException e) {
            ALog.printStackTrace(e);
            // On a JSONException the partly filled object is dropped and null is returned after
            // logging.
            jo = null;
        }
        return jo;
    }

    public boolean isChargeBook() {
        // Exact string match, so a null or padded value such as " 10" counts as neither a charge
        // book nor a free book.
        return TextUtils.equals("10", iconType);
    }

    public boolean isFreeBook() {
        return TextUtils.equals("15", iconType);
    }
}
