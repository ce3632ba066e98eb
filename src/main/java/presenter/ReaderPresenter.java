package presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dalreren.recharge.api.UtilRecharge;
import com.dalreren.recharge.bean.RechargeAction;
import com.dalreren.recharge.net.RechargeLibUtils;
import com.dalreren.recharge.netbean.SingleOrderBeanInfo;
import com.iss.db.IssDbFactory;
import com.ishugui.R;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMarkNew;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.database.bean.RecentReadInfo;
import com.tormedex.lib.utils.ALog;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.DzSelection;
import com.tormedex.service.ReadRequest;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import android.util.Pair;

import app.helper.BookCache;
import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.bookDetail.BeanBookDetail;
import hw.sdk.net.bean.reader.MoreRecommendBook;
import base.BasePresenter;
import catalog.CatalogLoader;
import catalog.DownloadResult;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The reader screen's presenter: the open book, its catalogue and the chapter shown. It hands
 * chapters whose text is on the device to the reader view, downloads the others first
 * (CatalogLoader), and saves the reading position in the local database.
 */
public class ReaderPresenter extends BasePresenter {

    private final ReaderActivity view;
    private final Context context;
    private BookInfo book;
    private List<CatalogInfo> catalogs = new ArrayList<>();
    private CatalogInfo current;
    private boolean reading;
    private boolean loading;
    private String countedChapterId;

    public ReaderPresenter(ReaderActivity view) {
        this.view = view;
        this.context = view.getApplicationContext();
    }

    /**
     * Opens the book's chapter at the character position. False when the book or the chapter is
     * not in the local database.
     */
    public boolean open(String bookId, String catalogId, long pos) {
        book = BookCache.findBook(context, bookId);
        catalogs = loadCatalogs(bookId);
        current = BookCache.findCatalog(context, bookId, catalogId);
        if (current == null) {
            return false;
        }
        UserInfoManager.getInstance(context).setReadChapterCount(0);
        openChapter(current, pos);
        return true;
    }

    private List<CatalogInfo> loadCatalogs(String bookId) {
        try {
            List<CatalogInfo> list = IssDbFactory.init(context).query(CatalogInfo.class, "bookid = ?", new String[]{bookId}, "_id ASC", null);
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return new ArrayList<>();
    }

    public String getBookId() {
        return current == null ? null : current.bookid;
    }

    public String getBookName() {
        if (book != null && !TextUtils.isEmpty(book.bookname)) {
            return book.bookname;
        }
        return current == null ? null : new File(current.bookid).getName();
    }

    public String getChapterId() {
        return current == null ? null : current.catalogid;
    }

    public String getChapterName() {
        return current == null ? null : current.catalogname;
    }

    /**
     * True while a chapter is shown on screen.
     */
    public boolean isReading() {
        return reading;
    }

    /**
     * Reader ads are on; the ad policy decides what the slot shows.
     */
    public boolean isAdDisabled() {
        return false;
    }

    public String getAdSourceId() {
        return "";
    }

    /**
     * The ad-unlock overlay's button: nothing to unlock while reader ads are off.
     */
    public void onUnlockClick() {
    }

    // ------------------------------------------------------------------ chapters

    private int indexOf(String catalogId) {
        for (int i = 0; i < catalogs.size(); i++) {
            if (TextUtils.equals(catalogs.get(i).catalogid, catalogId)) {
                return i;
            }
        }
        return -1;
    }

    private CatalogInfo neighbour(int step) {
        if (current == null) {
            return null;
        }
        int index = indexOf(current.catalogid);
        if (index < 0 || index + step < 0 || index + step >= catalogs.size()) {
            return null;
        }
        // Fresh from the database: the chapter file may have been downloaded since.
        CatalogInfo stored = catalogs.get(index + step);
        CatalogInfo fresh = BookCache.findCatalog(context, stored.bookid, stored.catalogid);
        return fresh != null ? fresh : stored;
    }

    /**
     * The chapter file on the device: the stored path, or for a local book the file named by the
     * catalogue id.
     */
    private static String localPath(CatalogInfo catalog) {
        if (catalog.isAvailable()) {
            return catalog.path;
        }
        if (!TextUtils.isEmpty(catalog.catalogid) && new File(catalog.catalogid).isFile()) {
            return catalog.catalogid;
        }
        return null;
    }

    private AkDocInfo toDoc(CatalogInfo catalog, String path, long pos) {
        return new AkDocInfo(catalog.bookid, getBookName(), catalog.catalogid, catalog.catalogname, path, pos);
    }

    /**
     * The next chapter's document when its file is on the device, for turning straight into it.
     */
    public AkDocInfo getNextDocInfo() {
        CatalogInfo next = neighbour(1);
        String path = next == null ? null : localPath(next);
        return path == null ? null : toDoc(next, path, 0);
    }

    public AkDocInfo getPreDocInfo() {
        CatalogInfo previous = neighbour(-1);
        String path = previous == null ? null : localPath(previous);
        return path == null ? null : toDoc(previous, path, Long.MAX_VALUE);
    }

    /**
     * Opens the next chapter at its start; false on the last chapter.
     */
    public boolean nextChapter() {
        CatalogInfo next = neighbour(1);
        if (next == null) {
            return false;
        }
        openChapter(next, 0);
        return true;
    }

    /**
     * Opens the previous chapter at its last page (atEnd) or its start; false on the first.
     */
    public boolean preChapter(boolean atEnd) {
        CatalogInfo previous = neighbour(-1);
        if (previous == null) {
            return false;
        }
        openChapter(previous, atEnd ? Long.MAX_VALUE : 0);
        return true;
    }

    /**
     * Shows the chapter, downloading its file first when it is not on the device.
     */
    public void openChapter(final CatalogInfo catalog, final long pos) {
        if (loading) {
            return;
        }
        String path = localPath(catalog);
        if (path != null) {
            view.loadDocument(toDoc(catalog, path, pos));
            return;
        }
        if (book == null) {
            view.showError(context.getString(R.string.preload_load_fail));
            return;
        }
        loading = true;
        view.showLoading();
        Disposable disposable = Observable.fromCallable(new Callable<DownloadResult>() {
            @Override
            public DownloadResult call() {
                return CatalogLoader.getInstance().loadChapter(context, book, catalog, new ReadRequest("1", book));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DownloadResult>() {
            @Override
            public void accept(DownloadResult result) {
                loading = false;
                if (result.isSuccess() && result.catalogInfo != null && localPath(result.catalogInfo) != null) {
                    view.loadDocument(toDoc(result.catalogInfo, localPath(result.catalogInfo), pos));
                } else if ("1".equals(catalog.ispay)) {
                    order(catalog, pos);
                } else {
                    String message = result.getErrorMessage(context);
                    view.showError(TextUtils.isEmpty(message) ? context.getString(R.string.download_chapter_error) : message);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                loading = false;
                ALog.printStackTrace(throwable);
                view.showError(context.getString(R.string.download_chapter_error));
            }
        });
        disposables.put("openChapter", disposable);
    }

    /**
     * A charged chapter that could not be had: its order page says whether the chapter or the whole
     * book is sold, and that order sheet opens (price, balance, buy); when the server answers paid
     * the chapter opens, otherwise the reader says it must be bought first.
     */
    private void order(final CatalogInfo catalog, final long pos) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("bookId", catalog.bookid);
        params.put("chapterId", catalog.catalogid);
        params.put("operate_from", "ReaderActivity");
        Disposable disposable = Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return RechargeLibUtils.getInstance().getSingleOrderPageJson(catalog.bookid, catalog.catalogid);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                // The sheet shows this page instead of asking for it again.
                SingleOrderBeanInfo info = new SingleOrderBeanInfo().parseJSON(new JSONObject(json));
                params.put("recharge_list_json", json);
                if (info.orderPage != null && info.orderPage.isSingleBook()) {
                    params.put("singleBook", "1");
                }
                UtilRecharge.getDefault().execute(view, params, RechargeAction.PAY.ordinal(), new RechargeObserver(view, new Listener() {
                    @Override
                    public void onSuccess(int what, HashMap<String, String> result) {
                        openChapter(catalog, pos);
                    }

                    @Override
                    public void onFail(HashMap<String, String> result) {
                        view.showError(context.getString(R.string.pay_by_chapter_to_read));
                    }
                }, RechargeAction.PAY));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.showError(context.getString(R.string.download_chapter_error));
            }
        });
        disposables.put("orderPage", disposable);
    }

    /**
     * Opens the catalogue's chapter with this id (picked in the catalogue screen).
     */
    public void openChapter(String catalogId, long pos) {
        int index = indexOf(catalogId);
        if (index < 0) {
            return;
        }
        CatalogInfo stored = catalogs.get(index);
        CatalogInfo fresh = BookCache.findCatalog(context, stored.bookid, stored.catalogid);
        openChapter(fresh != null ? fresh : stored, pos);
    }

    /**
     * Stores a bookmark at the shown page: its opening words and how far into the chapter it is.
     */
    public void addBookMark(AkDocInfo doc, String pageText, int pageIndex, int pageCount) {
        if (doc != null) {
            saveMark(doc, 1, pageText, doc.currentPos, doc.currentPos, pageIndex, pageCount);
        }
    }

    /**
     * Stores the selected text as a note at its position (its first to its last character).
     */
    public void addNote(AkDocInfo doc, String text, long position, long endPosition, int pageIndex, int pageCount) {
        saveMark(doc, 2, text, position, endPosition, pageIndex, pageCount);
    }

    /**
     * The book's stored notes as the underlines the reader shows.
     */
    public List<DzSelection> getNoteSelections(String bookId) {
        List<DzSelection> selections = new ArrayList<>();
        try {
            List<BookMarkNew> notes = IssDbFactory.init(context).query(BookMarkNew.class, "bookid = ? AND type = ?", new String[]{bookId, "2"}, "_id ASC", null);
            if (notes != null) {
                for (BookMarkNew note : notes) {
                    selections.add(new DzSelection(note.catalogid, note.startPos, Math.max(note.startPos, note.endPos), note.showText, ""));
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return selections;
    }

    /**
     * A cleared underline: the note stored for it goes too.
     */
    public void deleteNote(DzSelection selection) {
        try {
            IssDbFactory.init(context).delete(BookMarkNew.class, "bookid = ? AND catalogid = ? AND startPos = ? AND type = ?",
                    new String[]{getBookId(), selection.chapterId, String.valueOf(selection.startPosition), "2"});
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    private void saveMark(AkDocInfo doc, int type, String pageText, long position, long endPosition, int pageIndex, int pageCount) {
        BookMarkNew mark = new BookMarkNew();
        mark.bookid = doc.bookId;
        mark.catalogid = doc.chapterId;
        mark.catalogname = doc.chapterName;
        mark.startPos = position;
        mark.endPos = endPosition;
        mark.type = type;
        String text = pageText == null ? "" : pageText.trim();
        mark.showText = text.length() > 60 ? text.substring(0, 60) : text;
        float percent = pageCount <= 0 ? 0 : (pageIndex + 1) * 100f / pageCount;
        mark.percent = String.format(Locale.US, "%.1f%%", percent);
        mark.updateTime = String.valueOf(System.currentTimeMillis());
        try {
            IssDbFactory.init(context).insert(mark);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * The chapter on screen changed (opened or turned into).
     */
    public void onDocumentShown(AkDocInfo doc) {
        if (doc == null) {
            return;
        }
        reading = true;
        // Fresh from the database, so saving the position keeps the downloaded file's path.
        CatalogInfo shown = BookCache.findCatalog(context, doc.bookId, doc.chapterId);
        if (shown != null) {
            current = shown;
        }
        savePosition(doc);
        addRecentRead();
        if (!TextUtils.equals(doc.chapterId, countedChapterId)) {
            // The chapters read since the book was opened, for the quit-reader retain screen.
            countedChapterId = doc.chapterId;
            UserInfoManager userInfo = UserInfoManager.getInstance(context);
            userInfo.setReadChapterCount(userInfo.getReadChapterCount() + 1);
        }
    }

    /**
     * A book the server recommends for this one (moreRecommend), with its chapters (bookDetail)
     * for adding it to the shelf, shown under the last line of the shown chapter. None for a
     * local book.
     */
    public void loadChapterEndRecommend() {
        if (book == null || current == null || book.isLocalBook()) {
            return;
        }
        final String bookId = book.bookid;
        final String chapterId = current.catalogid;
        final int bookEnd = indexOf(chapterId) == catalogs.size() - 1 ? 1 : 0;
        Disposable disposable = Observable.fromCallable(new Callable<Pair<BeanBookInfo, BeanBookDetail>>() {
            @Override
            public Pair<BeanBookInfo, BeanBookDetail> call() throws Exception {
                MoreRecommendBook more = ApiRepository.getInstance().getMoreRecommend(bookId, bookEnd, 1, 1);
                if (more.books == null || more.books.isEmpty()) {
                    return new Pair<>(null, null);
                }
                BeanBookInfo recommended = more.books.get(0);
                return new Pair<>(recommended, ApiRepository.getInstance().getBookDetail(recommended.bookId));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<BeanBookInfo, BeanBookDetail>>() {
            @Override
            public void accept(Pair<BeanBookInfo, BeanBookDetail> result) {
                if (result.first != null && result.second.isSuccess()) {
                    view.showChapterEndRecommend(chapterId, result.second, result.first);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                ALog.printStackTrace(throwable);
            }
        });
        disposables.put("chapterEndRecommend", disposable);
    }

    /**
     * Keeps the chapter and the position in it as the book's reading position.
     */
    public void savePosition(AkDocInfo doc) {
        if (doc == null || current == null || !TextUtils.equals(doc.chapterId, current.catalogid)) {
            return;
        }
        current.currentPos = doc.currentPos;
        BookCache.updateCatalog(context, current);
        if (book != null) {
            book.currentCatalogId = current.catalogid;
            book.time = String.valueOf(System.currentTimeMillis());
            book.hasRead = 2;
            BookCache.updateBook(context, book);
        }
    }

    private void addRecentRead() {
        if (book == null || current == null) {
            return;
        }
        RecentReadInfo info = new RecentReadInfo();
        info.bookId = book.bookid;
        info.bookName = book.bookname;
        info.coverUrl = book.coverurl;
        info.catalogId = current.catalogid;
        info.catalogName = current.catalogname;
        info.iconType = book.iconType;
        info.readTime = String.valueOf(System.currentTimeMillis());
        BookCache.addRecentRead(context, info);
    }

    /**
     * Where the shown chapter stands in the catalogue, e.g. 3/120.
     */
    public int getChapterIndex() {
        return current == null ? -1 : indexOf(current.catalogid);
    }

    public int getChapterCount() {
        return catalogs.size();
    }

    public void destroy() {
        disposables.disposeAll();
    }
}
