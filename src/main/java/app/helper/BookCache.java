/*
 * Static helpers over the IssDbFactory tables for books, chapters, recent reads and HTTP
 * responses. Rows are matched by bookid, catalogid, bookId or url, passed as bound arguments.
 * Writes update in place, or delete and then insert, to keep one row per key. Chapter order is
 * row-id order: saveCatalogs inserts new chapters in list order, and getFirstCatalog and
 * countReadChapters read that order. addRecentRead also marks the book as read in the books table.
 */
package app.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iss.db.IssDbFactory;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMarkNew;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.database.bean.RecentReadInfo;
import com.tormedex.lib.utils.ALog;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库入口：书架书籍、章节目录、最近阅读、接口缓存。
 * <p>
 * Every method opens the database through the given context and catches database errors:
 * lookups then return null (or 0), writes return false.
 */
public class BookCache {

    /**
     * Called for every operation; this class keeps no reference to the factory it returns.
     */
    private static IssDbFactory db(Context context) {
        return IssDbFactory.init(context);
    }

    // ---------------------------------------------------------------- books

    /**
     * 书籍，未缓存时返回 null
     */
    public static BookInfo findBook(Context context, String bookId) {
        // A null or empty id returns null before the database is opened.
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        try {
            return db(context).queryFirst(BookInfo.class, "bookid = ?", new String[]{bookId}, null);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return null;
        }
    }

    /**
     * Same lookup as findBook, as are getBook and findBookInfo.
     */
    public static BookInfo getBookInfo(Context context, String bookId) {
        return findBook(context, bookId);
    }

    public static BookInfo getBook(Context context, String bookId) {
        return findBook(context, bookId);
    }

    public static BookInfo findBookInfo(Context context, String bookId) {
        return findBook(context, bookId);
    }

    /**
     * 书架上的书籍，最近的在前
     */
    public static List<BookInfo> getBookList(Context context) {
        try {
            // A book is on the shelf when isAddBook is "2". time is cast to integer so it sorts
            // numerically: as text, "900" would come before "1000" in descending order, but cast,
            // 1000 comes first.
            return db(context).query(BookInfo.class, "isAddBook = ?", new String[]{"2"},
                    "CAST(time AS INTEGER) DESC", null);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return null;
        }
    }

    /**
     * 书架上书名含 key 的书籍
     */
    public static List<BookInfo> findBooksByKey(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The backslash is escaped first so the escapes added for % and _ are not doubled. The key
        // "50%_off" becomes %50\%\_off%, which matches those characters literally anywhere in the
        // name.
        String pattern = "%" + key.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        try {
            return db(context).query(BookInfo.class, "isAddBook = ? AND bookname LIKE ? ESCAPE '\\'",
                    new String[]{"2", pattern}, "CAST(time AS INTEGER) DESC", null);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return null;
        }
    }

    /**
     * Adds the book, or writes the fields it carries over the stored one with the same bookid.
     */
    public static boolean saveBookInfo(Context context, BookInfo bookInfo) {
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.bookid)) {
            return false;
        }
        try {
            IssDbFactory factory = db(context);
            // A count above 0 means the stored row was overwritten, so no insert runs and no
            // second row with this bookid is made.
            if (factory.update(bookInfo, "bookid = ?", new String[]{bookInfo.bookid}) > 0) {
                return true;
            }
            // An insert result of -1 means it failed, which gives false.
            return factory.insert(bookInfo) != -1;
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return false;
        }
    }

    /**
     * Writes the fields the book carries over the stored one; a book not stored is not added.
     */
    public static boolean updateBook(Context context, BookInfo bookInfo) {
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.bookid)) {
            return false;
        }
        try {
            return db(context).update(bookInfo, "bookid = ?", new String[]{bookInfo.bookid}) > 0;
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return false;
        }
    }

    public static boolean deleteBook(Context context, BookInfo bookInfo) {
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.bookid)) {
            return false;
        }
        try {
            return db(context).delete(BookInfo.class, "bookid = ?", new String[]{bookInfo.bookid}) > 0;
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return false;
        }
    }

    // ---------------------------------------------------------------- catalogs

    /**
     * 章节，未缓存时返回 null
     */
    public static CatalogInfo findCatalog(Context context, String bookId, String catalogId) {
        // Only a null catalogId is refused; an empty one is still looked up, unlike an empty
        // bookId.
        if (TextUtils.isEmpty(bookId) || catalogId == null) {
            return null;
        }
        try {
            return db(context).queryFirst(CatalogInfo.class, "bookid = ? AND catalogid = ?",
                    new String[]{bookId, catalogId}, null);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return null;
        }
    }

    public static CatalogInfo getCatalogInfo(Context context, String bookId, String catalogId) {
        return findCatalog(context, bookId, catalogId);
    }

    public static CatalogInfo getCatalog(Context context, String bookId, String catalogId) {
        return findCatalog(context, bookId, catalogId);
    }

    public static CatalogInfo findBook(Context context, String bookId, String catalogId) {
        return findCatalog(context, bookId, catalogId);
    }

    /**
     * 书籍的第一章，没有目录时返回 null
     */
    public static CatalogInfo getFirstCatalog(Context context, String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        try {
            // Sorted by row id, so the first chapter is the earliest inserted row for the book.
            return db(context).queryFirst(CatalogInfo.class, "bookid = ?", new String[]{bookId}, "_id ASC");
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return null;
        }
    }

    /**
     * Stores the chapters not stored yet, in list order; stored chapters keep their row, file
     * and position, and take the new name, pay flag and url.
     */
    public static boolean saveCatalogs(Context context, String bookId, List<CatalogInfo> catalogs) {
        if (TextUtils.isEmpty(bookId) || catalogs == null) {
            return false;
        }
        try {
            IssDbFactory factory = db(context);
            SQLiteDatabase database = factory.getDatabase();
            // Creates the table before the transaction starts.
            factory.count(CatalogInfo.class, "bookid = ?", new String[]{bookId});
            // One transaction for the whole list. If any write throws, endTransaction runs without
            // setTransactionSuccessful, none of this call's writes are kept, and the method
            // returns false.
            database.beginTransaction();
            try {
                for (CatalogInfo catalog : catalogs) {
                    // Null entries and entries without a catalogid are skipped without failing the
                    // rest of the list.
                    if (catalog == null || TextUtils.isEmpty(catalog.catalogid)) {
                        continue;
                    }
                    // The chapter is tied to the bookId argument whatever it carried, so both the
                    // match and an inserted row use that book.
                    catalog.bookid = bookId;
                    // Only these three columns are updated, so the path and currentPos written by
                    // updateCatalog survive a refresh of the catalog.
                    ContentValues values = new ContentValues();
                    values.put("catalogname", catalog.catalogname);
                    values.put("ispay", catalog.ispay);
                    values.put("url", catalog.url);
                    int updated = factory.update(CatalogInfo.class, values, "bookid = ? AND catalogid = ?",
                            new String[]{bookId, catalog.catalogid});
                    // No row updated means the chapter is new. Inserting it inside the loop keeps
                    // the list's order among the new chapters.
                    if (updated == 0) {
                        factory.insert(catalog);
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            return true;
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return false;
        }
    }

    /**
     * Writes the chapter's file path and reading position.
     */
    public static boolean updateCatalog(Context context, CatalogInfo catalog) {
        if (catalog == null || TextUtils.isEmpty(catalog.bookid) || TextUtils.isEmpty(catalog.catalogid)) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            // Only path and currentPos are written; name, pay flag and url stay as saveCatalogs
            // stored them.
            values.put("path", catalog.path);
            values.put("currentPos", catalog.currentPos);
            return db(context).update(CatalogInfo.class, values, "bookid = ? AND catalogid = ?",
                    new String[]{catalog.bookid, catalog.catalogid}) > 0;
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return false;
        }
    }

    public static boolean deleteCatalogs(Context context, String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return false;
        }
        try {
            return db(context).delete(CatalogInfo.class, "bookid = ?", new String[]{bookId}) > 0;
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return false;
        }
    }

    /**
     * 已读章数：目录中从第一章到 catalogRowId 这一章（含）的章数
     */
    public static int countReadChapters(Context context, String bookId, long catalogRowId) {
        if (TextUtils.isEmpty(bookId)) {
            return 0;
        }
        try {
            // Counts the book's rows up to and including the given row id. If the chapters have
            // row ids 10, 11 and 12 and catalogRowId is 11, the result is 2.
            return (int) db(context).count(CatalogInfo.class, "bookid = ? AND _id <= ?",
                    new String[]{bookId, String.valueOf(catalogRowId)});
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return 0;
        }
    }

    // ---------------------------------------------------------------- recent reads

    /**
     * Keeps one record per book: the book's older record is replaced, and the book is marked
     * read.
     */
    public static boolean addRecentRead(Context context, RecentReadInfo info) {
        if (info == null || TextUtils.isEmpty(info.bookId)) {
            return false;
        }
        try {
            IssDbFactory factory = db(context);
            // Deleting before the insert leaves one record per book. The new record takes a newer
            // _id, and getRecentReadList's _id DESC order lists it first.
            factory.delete(RecentReadInfo.class, "bookId = ?", new String[]{info.bookId});
            boolean added = factory.insert(info) != -1;
            ContentValues values = new ContentValues();
            values.put("hasRead", 2);
            // The result of this update is not checked, so a book missing from the books table
            // still lets the method return true when the insert worked.
            factory.update(BookInfo.class, values, "bookid = ?", new String[]{info.bookId});
            return added;
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return false;
        }
    }

    /**
     * 最近阅读记录，最近的在前；出错时返回 null
     */
    public static ArrayList<RecentReadInfo> getRecentReadList(Context context) {
        try {
            // No filter, so every record is returned, newest first.
            return db(context).query(RecentReadInfo.class, null, null, "_id DESC", null);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return null;
        }
    }

    /**
     * 最近阅读过且仍在库中的书籍，最近的在前
     */
    public static ArrayList<BookInfo> getRecentReadBooks(Context context) {
        ArrayList<RecentReadInfo> records = getRecentReadList(context);
        if (records == null) {
            return null;
        }
        ArrayList<BookInfo> books = new ArrayList<>();
        for (RecentReadInfo record : records) {
            // One lookup per record. Records whose book is no longer stored are left out, and null
            // is never added to the list.
            BookInfo book = findBook(context, record.bookId);
            if (book != null) {
                books.add(book);
            }
        }
        return books;
    }

    public static boolean clearRecentRead(Context context) {
        try {
            // The delete count is ignored, so an already empty table still gives true.
            db(context).delete(RecentReadInfo.class, null, null);
            return true;
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return false;
        }
    }

    // ---------------------------------------------------------------- http cache

    /**
     * Keeps one response per url.
     */
    public static boolean saveHttpCache(Context context, HttpCacheInfo info) {
        if (info == null || TextUtils.isEmpty(info.url)) {
            return false;
        }
        try {
            IssDbFactory factory = db(context);
            // Delete then insert leaves at most one row per url. If the insert fails, the old
            // response has already been removed.
            factory.delete(HttpCacheInfo.class, "url = ?", new String[]{info.url});
            return factory.insert(info) != -1;
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return false;
        }
    }

    public static boolean saveCache(Context context, HttpCacheInfo info) {
        return saveHttpCache(context, info);
    }

    public static HttpCacheInfo getHttpCache(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return db(context).queryFirst(HttpCacheInfo.class, "url = ?", new String[]{url}, null);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return null;
        }
    }

    // ---------------------------------------------------------------- all

    /**
     * 清空本地库（注销账号后）：书籍、目录、书签、最近阅读、接口缓存。下载的章节文件不删。
     */
    public static boolean clearCache(Context context) {
        try {
            IssDbFactory factory = db(context);
            // The deletes run one after another without a transaction. An exception stops the rest
            // and returns false, and the tables cleared before it stay cleared.
            factory.delete(BookInfo.class, null, null);
            factory.delete(CatalogInfo.class, null, null);
            factory.delete(BookMarkNew.class, null, null);
            factory.delete(RecentReadInfo.class, null, null);
            factory.delete(HttpCacheInfo.class, null, null);
            return true;
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return false;
        }
    }
}
