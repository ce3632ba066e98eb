/*
 * Fetches a book's chapter list through the shared API repository and sends two kinds of
 * statistics events about chapter content downloads, keyed by book id and catalog id. Errors while
 * fetching are logged and turned into a null result instead of being thrown. Both reporting
 * methods send nothing when the catalog argument is null.
 */
package catalog;

import android.content.Context;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.PrefsHelper;

import app.helper.ListUtils;
import app.net2.ApiRepository;

import statistics.StatisticsManager;

import hw.sdk.net.bean.BeanChapterCatalog;
import hw.sdk.net.bean.BeanChapterInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ChapterCatalogHelper {
    /**
     * Both paths are built from the stored root path: the static one once when the class loads,
     * the instance one for each new helper.
     */
    public final static String booksPath = PrefsHelper.getInstance().getRootPath() + File.separator + ".ishugui/books/";
    public final String baseDirPath = PrefsHelper.getInstance().getRootPath() + File.separator + ".ishugui/";
    protected Context context;

    public ChapterCatalogHelper(Context context) {
        this.context = context;
    }

    /**
     * 章节目录，失败或为空时返回null
     */
    public List<BeanChapterInfo> getChapterList(BookInfo bookInfo, String url, String sort) {
        BeanChapterCatalog catalog = null;

        try {
            String bookId = "";
            if (bookInfo != null) {
                bookId = bookInfo.bookid;
            }
            // A null bookInfo sends an empty book id; any exception from the request is logged and
            // leaves catalog null.
            catalog = ApiRepository.getInstance().getChapterCatalog(bookId, url, sort, "", "");
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }

        // A missing catalog and an empty chapter list both give null, so callers need only one
        // null check.
        if (catalog == null || ListUtils.isEmpty(catalog.chapterInfoList)) {
            return null;
        } else {
            return catalog.chapterInfoList;
        }
    }


    void logLoadTag(String text) {
        ALog.log("load_tag", text);
    }

    /**
     * 打点：下载内容失败
     */
    void reportDownloadError(CatalogInfo catalog, String backupUrl, Object exception, String responseCode,
                             String contentLengthHeard, String totalLength, String extra) {
        // Each argument is stored under its own key, and the exception object goes into the map as
        // given.
        if (catalog != null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("bid", catalog.bookid);
            hashMap.put("cid", catalog.catalogid);
            hashMap.put("url", backupUrl);
            hashMap.put("exception", exception);
            hashMap.put("response_code", responseCode);
            hashMap.put("net_size", contentLengthHeard);
            hashMap.put("dldsize", totalLength);
            hashMap.put("des", extra);
            StatisticsManager.getInstance().logEvent("xznrsb", hashMap, "");
        }

    }

    /**
     * 打点发现后备URL错误
     */
    void reportBackUrlError(CatalogInfo catalogInfo, String mainUrl, List<String> backupUrls) {
        // The backup URL list is put into the map as the list object itself under back_urls, next
        // to the main URL.
        if (catalogInfo != null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("bid", catalogInfo.bookid);
            hashMap.put("cid", catalogInfo.catalogid);
            hashMap.put("url", mainUrl);
            hashMap.put("back_urls", backupUrls);
            StatisticsManager.getInstance().logEvent("csxznrsb", hashMap, "");
        }
    }
}
