/*
 * Holds one row of the local bookshelf table and converts it between JSON, a database cursor and
 * ContentValues. All four conversions use the same fifteen stored fields under the same key names,
 * so a new column must be added to each of them and given a @TableColumn. The is-methods turn the
 * coded int and text flags into booleans for the shelf. The extra constructors build shelf entries
 * that are not books, and their marker fields live only in memory.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.tormedex.lib.utils.ALog;
import com.iss.bean.BaseBean;
import com.iss.db.TableColumn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍信息（本地书架）
 * <p>
 * The int flags use 1 for "no" and 2 for "yes"; 0 means "not set" and is not written, so a bean
 * that carries only bookid and a few fields updates just those columns.
 */
public class BookInfo extends BaseBean<BookInfo> {

    @TableColumn(isIndex = true, type = TableColumn.Types.TEXT)
    public String bookid;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String bookname;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String coverurl;
    //本地书格式：1 EPUB，2 TXT
    @TableColumn(type = TableColumn.Types.INTEGER)
    public int format;
    //1 网络书，2 本地导入（书籍id为文件路径）
    @TableColumn(type = TableColumn.Types.INTEGER)
    public int bookfrom;
    //加入书架或最近阅读的时间（毫秒），书架按它倒序
    @TableColumn(type = TableColumn.Types.TEXT)
    public String time;
    /**
     * Stored as text; a key missing from the JSON parses to an empty string rather than null.
     */
    @TableColumn(type = TableColumn.Types.TEXT)
    public String currentCatalogId;
    //2 有更新
    @TableColumn(type = TableColumn.Types.INTEGER)
    public int isUpdate;
    //2 在书架上
    @TableColumn(type = TableColumn.Types.INTEGER)
    public int isAddBook;
    //2 读过
    @TableColumn(type = TableColumn.Types.INTEGER)
    public int hasRead;
    //1 在架，2 下架，3 下架且须从书架删除
    @TableColumn(type = TableColumn.Types.INTEGER)
    public int bookstatus;
    //1 无，2 限时免费，3 会员免费
    @TableColumn(type = TableColumn.Types.INTEGER)
    public int freeStatus;
    //10 收费，15 免费
    @TableColumn(type = TableColumn.Types.TEXT)
    public String iconType;
    @TableColumn(type = TableColumn.Types.TEXT)
    public String price;
    //阅读来源（JSON文本）
    @TableColumn(type = TableColumn.Types.TEXT)
    public String readerFrom;

    /**
     * 书架上的状态，不存库
     */
    public boolean blnIsChecked;
    public boolean isActionButton;
    public boolean isAdvertising;
    //1 今日必读，3 运营位
    public int jumpAction;
    private boolean addButton;

    public BookInfo() {
    }

    /**
     * 书架上的活动位（如今日必读）
     */
    public BookInfo(String name, int jumpAction) {
        // Only the name and jumpAction are set, and every stored flag stays 0, so the is-methods
        // report this entry as not local, not read and not off-shelf.
        this.bookname = name;
        this.jumpAction = jumpAction;
        this.isActionButton = true;
    }

    /**
     * 书架上的运营位
     */
    public BookInfo(String name, int jumpAction, boolean isAdvertising) {
        // Unlike the two-argument form, this leaves isActionButton false, so the two kinds of
        // entry differ by which flag is true.
        this.bookname = name;
        this.jumpAction = jumpAction;
        this.isAdvertising = isAdvertising;
    }

    /**
     * 书架上的添加书籍占位
     */
    public BookInfo(String name, boolean isAddButton) {
        // Neither isActionButton nor isAdvertising is set, so isAddButton is the only marker of
        // this placeholder.
        this.bookname = name;
        this.addButton = isAddButton;
    }

    public boolean isAddButton() {
        return addButton;
    }

    public boolean isLocalBook() {
        // Both bookfrom 1 and an unset 0 give false.
        return bookfrom == 2;
    }

    /**
     * The context is taken for callers; the state comes from the stored flags only.
     */
    public boolean isShowOffShelf(Context context) {
        // Only 2 counts here; a book in state 3 returns false and is reported by isMustDeleteBook
        // instead.
        return bookstatus == 2;
    }

    public boolean isMustDeleteBook(Context context) {
        return bookstatus == 3;
    }

    public boolean isVipFree(Context context) {
        // freeStatus holds a single value, so this check and isShowFreeStatus are never true at
        // the same time.
        return freeStatus == 3;
    }

    public boolean isShowFreeStatus(Context context) {
        return freeStatus == 2;
    }

    public boolean isChargeBook() {
        // TextUtils.equals accepts null, so a missing iconType makes both this and isFreeBook
        // false.
        return TextUtils.equals("10", iconType);
    }

    public boolean isFreeBook() {
        return TextUtils.equals("15", iconType);
    }

    public boolean isRead() {
        return hasRead == 2;
    }

    @Override
    public BookInfo parseJSON(JSONObject jobject) {
        if (jobject == null) {
            return null;
        }
        bookid = jobject.optString("bookid");
        bookname = jobject.optString("bookname");
        coverurl = jobject.optString("coverurl");
        // optInt returns 0 for an absent or non-numeric key, and beanToValues treats 0 as not set;
        // for example, JSON without "bookstatus" saves no bookstatus column.
        format = jobject.optInt("format");
        bookfrom = jobject.optInt("bookfrom");
        time = jobject.optString("time");
        currentCatalogId = jobject.optString("currentCatalogId");
        isUpdate = jobject.optInt("isUpdate");
        isAddBook = jobject.optInt("isAddBook");
        hasRead = jobject.optInt("hasRead");
        bookstatus = jobject.optInt("bookstatus");
        freeStatus = jobject.optInt("freeStatus");
        iconType = jobject.optString("iconType");
        price = jobject.optString("price");
        readerFrom = jobject.optString("readerFrom");
        return this;
    }

    @Override
    public JSONObject toJSON() {
        // On a JSONException the object is dropped and null is returned, so callers get either
        // every field or nothing.
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("bookid", bookid);
            jo.put("bookname", bookname);
            jo.put("coverurl", coverurl);
            jo.put("format", format);
            jo.put("bookfrom", bookfrom);
            jo.put("time", time);
            jo.put("currentCatalogId", currentCatalogId);
            jo.put("isUpdate", isUpdate);
            jo.put("isAddBook", isAddBook);
            jo.put("hasRead", hasRead);
            jo.put("bookstatus", bookstatus);
            jo.put("freeStatus", freeStatus);
            jo.put("iconType", iconType);
            jo.put("price", price);
            jo.put("readerFrom", readerFrom);
        } catch (JSONException e) {
            ALog.printStackTrace(e);
            jo = null;
        }
        return jo;
    }

    @Override
    public BookInfo cursorToBean(Cursor cursor) {
        // getColumnIndex returns -1 for an absent column, so the cursor must include every column
        // named here; the row id is not read.
        bookid = cursor.getString(cursor.getColumnIndex("bookid"));
        bookname = cursor.getString(cursor.getColumnIndex("bookname"));
        coverurl = cursor.getString(cursor.getColumnIndex("coverurl"));
        format = cursor.getInt(cursor.getColumnIndex("format"));
        bookfrom = cursor.getInt(cursor.getColumnIndex("bookfrom"));
        time = cursor.getString(cursor.getColumnIndex("time"));
        currentCatalogId = cursor.getString(cursor.getColumnIndex("currentCatalogId"));
        isUpdate = cursor.getInt(cursor.getColumnIndex("isUpdate"));
        isAddBook = cursor.getInt(cursor.getColumnIndex("isAddBook"));
        hasRead = cursor.getInt(cursor.getColumnIndex("hasRead"));
        bookstatus = cursor.getInt(cursor.getColumnIndex("bookstatus"));
        freeStatus = cursor.getInt(cursor.getColumnIndex("freeStatus"));
        iconType = cursor.getString(cursor.getColumnIndex("iconType"));
        price = cursor.getString(cursor.getColumnIndex("price"));
        readerFrom = cursor.getString(cursor.getColumnIndex("readerFrom"));
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        ContentValues cv = new ContentValues();
        putContentValue(cv, "bookid", bookid);
        putContentValue(cv, "bookname", bookname);
        putContentValue(cv, "coverurl", coverurl);
        // format and bookfrom also go through putFlag, so a bean with format 0 keeps whatever
        // format is already stored.
        putFlag(cv, "format", format);
        putFlag(cv, "bookfrom", bookfrom);
        putContentValue(cv, "time", time);
        putContentValue(cv, "currentCatalogId", currentCatalogId);
        putFlag(cv, "isUpdate", isUpdate);
        putFlag(cv, "isAddBook", isAddBook);
        putFlag(cv, "hasRead", hasRead);
        putFlag(cv, "bookstatus", bookstatus);
        putFlag(cv, "freeStatus", freeStatus);
        putContentValue(cv, "iconType", iconType);
        putContentValue(cv, "price", price);
        putContentValue(cv, "readerFrom", readerFrom);
        return cv;
    }

    /**
     * 0 is "not set" and is left out.
     */
    private void putFlag(ContentValues cv, String key, int value) {
        // Example: with hasRead 2 and isUpdate 0, only hasRead is put, so an update leaves the
        // stored isUpdate unchanged.
        if (value != 0) {
            putContentValue(cv, key, value);
        }
    }
}
