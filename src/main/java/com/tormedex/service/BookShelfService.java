package com.tormedex.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.lib.utils.ALog;

import app.helper.BookCache;

import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.BeanChapterInfo;
import hw.sdk.net.bean.BeanSingleBookInfo;
import hw.sdk.net.bean.store.BeanGetBookInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts server books and their chapter lists into the local database (BookCache). Chapter files
 * are not downloaded here; catalog.CatalogLoader fetches a chapter when it is opened.
 */
public class BookShelfService {

    /**
     * Stores the book and its chapters and returns the stored book, or null when nothing could be
     * stored. catalogId, when given, becomes the current chapter; otherwise a new book starts at
     * its first chapter. readerFrom is kept as the book's reading source.
     */
    public static BookInfo addBook(Context context, List<BeanChapterInfo> chapters, BeanBookInfo bean,
                                   boolean addToShelf, String catalogId, String readerFrom) {
        if (bean == null || TextUtils.isEmpty(bean.bookId)) {
            return null;
        }
        BookInfo stored = BookCache.findBook(context, bean.bookId);
        BookInfo book = new BookInfo();
        book.bookid = bean.bookId;
        book.bookname = bean.bookName;
        book.coverurl = bean.coverWap;
        book.iconType = bean.iconType;
        book.price = bean.price;
        book.bookfrom = 1;
        book.time = String.valueOf(System.currentTimeMillis());
        book.readerFrom = readerFrom;
        if (addToShelf) {
            book.isAddBook = 2;
        } else if (stored == null) {
            book.isAddBook = 1;
        }
        List<CatalogInfo> catalogs = toCatalogs(bean.bookId, chapters);
        if (!TextUtils.isEmpty(catalogId)) {
            book.currentCatalogId = catalogId;
        } else if ((stored == null || TextUtils.isEmpty(stored.currentCatalogId)) && !catalogs.isEmpty()) {
            book.currentCatalogId = catalogs.get(0).catalogid;
        }
        if (!BookCache.saveBookInfo(context, book)) {
            return null;
        }
        BookCache.saveCatalogs(context, bean.bookId, catalogs);
        return BookCache.findBook(context, bean.bookId);
    }

    /**
     * Adds the first book of the reply to the shelf with its chapters; ghType is recorded as the
     * reading source ("gh_type").
     */
    public static BookInfo addBookToShelf(Activity activity, BeanGetBookInfo bean, String ghType) {
        if (bean == null || !bean.isContainItems()) {
            return null;
        }
        BeanSingleBookInfo single = bean.books.get(0);
        if (single == null) {
            return null;
        }
        String readerFrom = null;
        try {
            JSONObject json = new JSONObject();
            json.put("gh_type", ghType);
            readerFrom = json.toString();
        } catch (JSONException e) {
            ALog.printStackTrace(e);
        }
        return addBook(activity, single.chapterList, single.bookInfo, true, null, readerFrom);
    }

    /**
     * Stores the chapters under bookId (new ones only; stored ones keep their files). catalogId,
     * when given, becomes the stored book's current chapter.
     */
    public static void saveContentList(Context context, List<BeanChapterInfo> chapters, String bookId, String catalogId) {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        BookCache.saveCatalogs(context, bookId, toCatalogs(bookId, chapters));
        if (!TextUtils.isEmpty(catalogId)) {
            BookInfo book = new BookInfo();
            book.bookid = bookId;
            book.currentCatalogId = catalogId;
            BookCache.updateBook(context, book);
        }
    }

    private static List<CatalogInfo> toCatalogs(String bookId, List<BeanChapterInfo> chapters) {
        List<CatalogInfo> catalogs = new ArrayList<>();
        if (chapters == null) {
            return catalogs;
        }
        for (BeanChapterInfo chapter : chapters) {
            if (chapter == null || TextUtils.isEmpty(chapter.chapterId)) {
                continue;
            }
            CatalogInfo catalog = new CatalogInfo();
            catalog.bookid = bookId;
            catalog.catalogid = chapter.chapterId;
            catalog.catalogname = chapter.chapterName;
            catalog.ispay = chapter.isCharge;
            catalog.url = chapter.chapterUrl;
            catalogs.add(catalog);
        }
        return catalogs;
    }
}
