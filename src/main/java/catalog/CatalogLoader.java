/*
 * Fills the local book database for reading. load fetches the book's details, pages through its
 * whole chapter list, picks the chapter to open, saves the book and catalog through BookCache,
 * then fetches that chapter's file. loadChapter fetches one chapter file of a book already stored.
 * Both end in downloadChapter, which streams to a .tmp file and renames it into place before
 * recording the path. One lazily created instance is shared. The extra load names and the four
 * ParamsBuilder getters only forward.
 */
package catalog;

import android.content.Context;
import android.text.TextUtils;

import com.dalreren.recharge.bean.RechargeMsgResult;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.lib.utils.ALog;
import com.tormedex.service.ReadRequest;

import app.helper.BookCache;
import app.helper.NetworkUtil;
import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import app.net2.ServerConfig;

import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.BeanChapterInfo;
import hw.sdk.net.bean.BeanSingleBookInfo;
import hw.sdk.net.bean.store.BeanGetBookInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads a book into the local database and its chapter files into the app's files: the book
 * from the server (getBookInfoById), its whole catalog page by page (getChapterList), then the
 * chapter to open, downloaded from the chapter's url into booksPath/bookId/catalogId.
 * <p>
 * Every load blocks (call it off the main thread) and returns a DownloadResult: code 1 with the
 * stored catalogInfo on success; 25 offline; 21 the catalog could not be loaded; 22 the book is
 * not available; 18 the chapter file could not be downloaded.
 */
public class CatalogLoader extends ChapterCatalogHelper {

    /**
     * Chapters asked for per page; a page with fewer than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 200;
    /**
     * Used both as the connect timeout and as the timeout of each read of the chapter download.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CatalogLoader instance;

    private final ParamsBuilder paramsBuilder = new ParamsBuilder();

    private CatalogLoader(Context context) {
        super(context);
    }

    public static CatalogLoader getInstance() {
        if (instance == null) {
            // The second null check inside the lock makes two threads that both passed the first
            // check create only one instance.
            synchronized (CatalogLoader.class) {
                if (instance == null) {
                    instance = new CatalogLoader(app.context.AppContext2.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Loads the book and its catalog and downloads the book's current chapter (the first one for
     * a new book). addToShelf puts the book on the shelf; false leaves a shelved book shelved.
     */
    public DownloadResult loadCatalog(Context context, String bookId, boolean addToShelf) {
        return load(context, bookId, null, addToShelf);
    }

    public DownloadResult downloadCatalog(Context context, String bookId, boolean addToShelf) {
        return loadCatalog(context, bookId, addToShelf);
    }

    public DownloadResult loadBook(Context context, String bookId, boolean addToShelf) {
        return loadCatalog(context, bookId, addToShelf);
    }

    public DownloadResult load(Context context, String bookId, boolean addToShelf) {
        return loadCatalog(context, bookId, addToShelf);
    }

    /**
     * Like loadCatalog, but opens catalogId (when the catalog has it) and makes it the book's
     * current chapter.
     */
    public DownloadResult load(Context context, String bookId, String catalogId, boolean addToShelf) {
        // An empty bookId gets 21 before the network is even checked.
        if (TextUtils.isEmpty(bookId)) {
            return new DownloadResult(21);
        }
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            return new DownloadResult(25);
        }
        logLoadTag("load book " + bookId + " catalog " + catalogId);

        // The local copy of the book, or null. It serves as the fallback when the server gives no
        // details, decides the shelf flag, and supplies the chapter to reopen.
        BookInfo stored = BookCache.findBook(context, bookId);
        BookInfo book = new BookInfo();
        book.bookid = bookId;

        BeanGetBookInfo bookResponse = null;
        // A failing request is logged and treated as no response, so the stored book can still be
        // used.
        try {
            bookResponse = ApiRepository.getInstance().getBookInfoById(bookId);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        // The server answered but says the book cannot be had: code 22, carrying the server's
        // message when there is one.
        if (bookResponse != null && bookResponse.isSuccess() && !bookResponse.isGetSuccess()) {
            DownloadResult result = new DownloadResult(22);
            if (!TextUtils.isEmpty(bookResponse.message)) {
                result.message = bookResponse.message;
            }
            return result;
        }
        BeanBookInfo beanBook = null;
        if (bookResponse != null && bookResponse.isSuccess() && bookResponse.isContainItems()) {
            BeanSingleBookInfo single = bookResponse.books.get(0);
            if (single != null) {
                beanBook = single.bookInfo;
            }
        }
        // Without server details but with a local copy, loading goes on with bookname, cover,
        // iconType and price left unset on the new record.
        if (beanBook == null && stored == null) {
            return new DownloadResult(21);
        }
        if (beanBook != null) {
            book.bookname = beanBook.bookName;
            book.coverurl = beanBook.coverWap;
            book.iconType = beanBook.iconType;
            book.price = beanBook.price;
        }
        book.bookfrom = 1;
        book.time = String.valueOf(System.currentTimeMillis());
        // The flag resolves as follows: addToShelf true gives 2; false with no stored book gives
        // 1; false with a stored book leaves it unset.
        if (addToShelf) {
            book.isAddBook = 2;
        } else if (stored == null) {
            book.isAddBook = 1;
        }

        // fetchCatalogs also returns null when no page yields a chapter with an id; both cases end
        // as 21.
        List<CatalogInfo> catalogs = fetchCatalogs(book);
        if (catalogs == null) {
            return new DownloadResult(21);
        }

        CatalogInfo target = null;
        // An explicit catalogId wins, else the stored current chapter. For example, catalogId null
        // with a stored current "c5" opens c5 if the fresh list still has it, otherwise the first
        // chapter.
        String wantedId = catalogId;
        if (TextUtils.isEmpty(wantedId) && stored != null) {
            wantedId = stored.currentCatalogId;
        }
        for (CatalogInfo catalog : catalogs) {
            if (TextUtils.equals(wantedId, catalog.catalogid)) {
                target = catalog;
                break;
            }
        }
        if (target == null) {
            // Safe because fetchCatalogs never returns an empty list.
            target = catalogs.get(0);
        }
        book.currentCatalogId = target.catalogid;

        // If saveBookInfo fails, saveCatalogs is not run; either failure gives 21.
        if (!BookCache.saveBookInfo(context, book) || !BookCache.saveCatalogs(context, bookId, catalogs)) {
            return new DownloadResult(21);
        }
        // The records built from the server carry no path. Reading the stored one back lets
        // downloadChapter's isAvailable check see what is already on disk.
        CatalogInfo storedTarget = BookCache.findCatalog(context, bookId, target.catalogid);
        if (storedTarget == null) {
            return new DownloadResult(21);
        }
        return downloadChapter(context, storedTarget);
    }

    /**
     * Downloads the chapter file unless it is already there.
     */
    public DownloadResult loadChapter(Context context, BookInfo book, CatalogInfo catalog, ReadRequest readRequest) {
        // A null book or catalog gets 21 without touching the network.
        if (book == null || catalog == null) {
            return new DownloadResult(21);
        }
        logLoadTag("load chapter " + catalog.catalogid + " " + readRequest);
        CatalogInfo stored = BookCache.findCatalog(context, book.bookid, catalog.catalogid);
        if (stored == null) {
            return new DownloadResult(21);
        }
        // An available chapter returns 1 even when offline, because connectivity is checked only
        // afterwards.
        if (stored.isAvailable()) {
            DownloadResult result = new DownloadResult(1);
            result.catalogInfo = stored;
            return result;
        }
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            return new DownloadResult(25);
        }
        return downloadChapter(context, stored);
    }

    /**
     * The whole catalog in order, or null when its first page cannot be had.
     */
    private List<CatalogInfo> fetchCatalogs(BookInfo book) {
        // Ids already taken. A repeated id, in the same page or a later one, is skipped and not
        // counted as added.
        List<CatalogInfo> catalogs = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        int offset = 0;
        while (true) {
            // getChapterList passes its second and third arguments on as offset and num.
            List<BeanChapterInfo> page = getChapterList(book, String.valueOf(offset), String.valueOf(PAGE_SIZE));
            // A failing page ends paging with what was gathered so far. A failure on the first
            // page leaves the list empty, so the method returns null.
            if (page == null) {
                break;
            }
            int added = 0;
            for (BeanChapterInfo chapter : page) {
                if (chapter == null || TextUtils.isEmpty(chapter.chapterId) || !seen.add(chapter.chapterId)) {
                    continue;
                }
                CatalogInfo catalog = new CatalogInfo();
                catalog.bookid = book.bookid;
                catalog.catalogid = chapter.chapterId;
                catalog.catalogname = chapter.chapterName;
                catalog.ispay = chapter.isCharge;
                catalog.url = chapter.chapterUrl;
                catalogs.add(catalog);
                added++;
            }
            // A short page is the last one; a page with nothing new means the server ignores
            // paging and has sent everything.
            if (page.size() < PAGE_SIZE || added == 0) {
                break;
            }
            // The offset advances by the page's raw size, skipped entries included. Pages of 200,
            // 200 and 37 use offsets 0, 200 and 400, and the loop stops after the page of 37.
            offset += page.size();
        }
        return catalogs.isEmpty() ? null : catalogs;
    }

    private DownloadResult downloadChapter(Context context, CatalogInfo catalog) {
        if (catalog.isAvailable()) {
            DownloadResult result = new DownloadResult(1);
            result.catalogInfo = catalog;
            return result;
        }
        // A chapter with no url is reported and gets 18, with no directory or connection made.
        if (TextUtils.isEmpty(catalog.url)) {
            reportDownloadError(catalog, catalog.url, "no url", "", "", "", "");
            return new DownloadResult(18);
        }
        // booksPath is joined to the book id by plain string concatenation.
        File dir = new File(booksPath + catalog.bookid);
        File file = new File(dir, catalog.catalogid);
        File temp = new File(dir, catalog.catalogid + ".tmp");
        HttpURLConnection connection = null;
        // These are kept outside the try, so the error reports show how far the download got; -1
        // means no response arrived.
        int responseCode = -1;
        long total = 0;
        try {
            // A missing directory that cannot be created returns 20 without a report; the finally
            // block still runs with a null connection.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return new DownloadResult(20);
            }
            // A relative chapter url is resolved against the server's base url.
            URL url = catalog.url.startsWith("http") ? new URL(catalog.url) : new URL(new URL(ServerConfig.getBaseUrl()), catalog.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            responseCode = connection.getResponseCode();
            // A non-2xx answer is reported with its content length and zero bytes, and nothing is
            // written.
            if (responseCode < 200 || responseCode >= 300) {
                reportDownloadError(catalog, catalog.url, "http " + responseCode, String.valueOf(responseCode),
                        String.valueOf(connection.getContentLength()), "0", "");
                return new DownloadResult(18);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                }
            } finally {
                out.close();
                in.close();
            }
            // Renamed only when complete, so isAvailable never sees a partial file.
            if (file.exists()) {
                file.delete();
            }
            if (!temp.renameTo(file)) {
                reportDownloadError(catalog, catalog.url, "rename failed", String.valueOf(responseCode), "", "" + total, "");
                return new DownloadResult(18);
            }
        } catch (Exception e) {
            // Any exception (a bad url, an IO error or a timeout) deletes the temp file and
            // reports the response code and bytes received so far, then returns 18.
            ALog.printStackTrace(e);
            temp.delete();
            reportDownloadError(catalog, catalog.url, e, String.valueOf(responseCode), "", "" + total, "");
            return new DownloadResult(18);
        } finally {
            // Runs on every return inside the try, the early ones included.
            if (connection != null) {
                connection.disconnect();
            }
        }

        // The path is recorded and the database updated only after the complete file has been
        // renamed into place.
        catalog.path = file.getAbsolutePath();
        BookCache.updateCatalog(context, catalog);
        DownloadResult result = new DownloadResult(1);
        result.catalogInfo = catalog;
        return result;
    }

    /**
     * All four getters return the same builder instance.
     */
    public ParamsBuilder getParamsBuilder() {
        return paramsBuilder;
    }

    public ParamsBuilder getParamBuilder() {
        return paramsBuilder;
    }

    public ParamsBuilder getParamsProvider() {
        return paramsBuilder;
    }

    public ParamsBuilder getCatalogParams() {
        return paramsBuilder;
    }

    /**
     * Starting parameters of a recharge or VIP payment; callers add the rest.
     */
    public static class ParamsBuilder {

        /**
         * sourceWhere, itemId and wayId are left out when empty.
         */
        public HashMap<String, String> build(Context context, String sourceWhere, String itemId, String wayId) {
            // userId is put unconditionally. The other three keys are added only when non-empty:
            // sourceWhere "x", itemId "" and wayId "3" give userId, sourceWhere and
            // recharge_way_id.
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", UserInfoManager.getInstance(context).getUserId());
            putIfNotEmpty(params, "sourceWhere", sourceWhere);
            putIfNotEmpty(params, "recharge_item_id", itemId);
            putIfNotEmpty(params, "recharge_way_id", wayId);
            return params;
        }

        public HashMap<String, String> buildParams(Context context, String sourceWhere, String itemId, String wayId) {
            return build(context, sourceWhere, itemId, wayId);
        }

        public HashMap<String, String> buildRechargeParams(Context context, String sourceWhere, String itemId, String wayId) {
            return build(context, sourceWhere, itemId, wayId);
        }

        /** A VIP order carries chongzhi_type "2", as RechargePresenter's does (coins are "1"). */
        public HashMap<String, String> buildVipPayParams(Context context, String sourceWhere, String itemId, String wayId) {
            HashMap<String, String> params = build(context, sourceWhere, itemId, wayId);
            params.put(RechargeMsgResult.RECHARGE_CHONGZHI_TYPE, "2");
            return params;
        }

        private static void putIfNotEmpty(HashMap<String, String> params, String key, String value) {
            // null and "" are both skipped, so an absent key tells the caller the value was not
            // given.
            if (!TextUtils.isEmpty(value)) {
                params.put(key, value);
            }
        }
    }
}
