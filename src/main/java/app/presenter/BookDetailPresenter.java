/*
 * Runs the detail screen's server and disk work on the IO scheduler and delivers each result to
 * the view on the main scheduler. A successful loadBook stores the book in the bookInfo field,
 * which every later action reads. Shelf changes and chapter loads return early until that load
 * succeeds. Both requests are kept in the base class's disposables under fixed keys, and destroy
 * disposes them together.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.lib.utils.ALog;
import com.tormedex.pay.LoadBookListener;
import com.tormedex.service.ReadRequest;

import java.util.concurrent.Callable;

import app.bookinfo.BookInfoLoader;
import app.helper.BookCache;
import app.net2.ApiRepository;
import base.BasePresenter;
import catalog.CatalogLoader;
import catalog.DownloadResult;
import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.BeanSingleBookInfo;
import hw.sdk.net.bean.store.BeanGetBookInfo;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import mainthread.MainScheduler;
import scheduler.IoScheduler;

/**
 * The book detail screen's presenter: the book's info from the server, adding it to the shelf,
 * and loading its catalogue and current chapter before the reader or the catalogue opens.
 */
public class BookDetailPresenter extends BasePresenter {

    private final BookDetailActivity view;
    private final Context context;
    /**
     * Null until loadBook succeeds; a failed load leaves the previous value in place.
     */
    private BeanBookInfo bookInfo;
    private int chapterCount;

    public BookDetailPresenter(BookDetailActivity view) {
        this.view = view;
        this.context = view.getApplicationContext();
    }

    public BeanBookInfo getBookInfo() {
        return bookInfo;
    }

    /**
     * Asks the server for the book (with its chapter list).
     */
    public void loadBook(final String bookId) {
        view.showDialogByType(2);
        Disposable disposable = Observable.fromCallable(new Callable<BeanGetBookInfo>() {
            @Override
            public BeanGetBookInfo call() throws Exception {
                return ApiRepository.getInstance().getBookInfoById(bookId);
            }
        }).subscribeOn(IoScheduler.getScheduler()).observeOn(MainScheduler.getScheduler()).subscribe(new Consumer<BeanGetBookInfo>() {
            @Override
            public void accept(BeanGetBookInfo bean) {
                view.dissMissDialog();
                // Only the first returned book is used; an unsuccessful or empty response yields
                // null and takes the failure branch.
                BeanSingleBookInfo single = bean.isSuccess() && bean.isContainItems() ? bean.books.get(0) : null;
                if (single == null || single.bookInfo == null) {
                    // The server's message is passed on only when the request succeeded but
                    // carried no usable book; otherwise the view gets null.
                    view.showLoadFailed(bean.isSuccess() && !TextUtils.isEmpty(bean.message) ? bean.message : null);
                    return;
                }
                bookInfo = single.bookInfo;
                // A missing chapter list counts as zero chapters rather than failing.
                chapterCount = single.chapterList == null ? 0 : single.chapterList.size();
                view.bindBook(bookInfo, chapterCount, isOnShelf(), hasRead());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                ALog.printStackTrace(throwable);
                view.dissMissDialog();
                view.showLoadFailed(null);
            }
        });
        disposables.put("loadBook", disposable);
    }

    public boolean isOnShelf() {
        if (bookInfo == null) {
            return false;
        }
        BookInfo book = BookCache.findBook(context, bookInfo.bookId);
        // Only a cached row whose isAddBook is 2 counts as shelved; a cached book with any other
        // value, or none at all, gives false.
        return book != null && book.isAddBook == 2;
    }

    /**
     * Reads bookInfo without a null check, so it must only run after bookInfo is set, as it does
     * in loadBook's success path.
     */
    private boolean hasRead() {
        BookInfo book = BookCache.findBook(context, bookInfo.bookId);
        return book != null && book.isRead();
    }

    /**
     * Adds the book (and its chapter list) to the shelf.
     */
    public void addToShelf(Activity activity) {
        // Skips the request when no book is loaded yet or the book is already shelved, so repeated
        // taps do not add it twice.
        if (bookInfo == null || isOnShelf()) {
            return;
        }
        BookInfoLoader.getInstance().loadBookInfo(activity, bookInfo.bookId, "", "1", new LoadBookListener() {
            @Override
            public void success(String id, String msg, BeanBookInfo info) {
                // The shelf state is re-read from the cache instead of being assumed, so the view
                // shows what was actually stored.
                view.onShelfChanged(isOnShelf());
            }

            @Override
            public void fail(String id, String msg) {
                view.showMessage(msg);
            }
        });
    }

    /**
     * Loads the catalogue and downloads the book's current chapter (the first for a new book),
     * then hands it to the view: read opens the reader, otherwise the catalogue.
     */
    public void loadCurrentChapter(final boolean read) {
        if (bookInfo == null) {
            return;
        }
        final String bookId = bookInfo.bookId;
        view.showDialogByType(2);
        Disposable disposable = Observable.fromCallable(new Callable<DownloadResult>() {
            @Override
            public DownloadResult call() {
                DownloadResult result = CatalogLoader.getInstance().loadCatalog(context, bookId, false);
                if (!result.isSuccess()) {
                    // Offline or the server failed: a chapter already on the device still opens.
                    BookInfo book = BookCache.findBook(context, bookId);
                    // The fallback needs both a cached book and its current chapter's catalogue
                    // row; if either is missing, the original failed result is returned.
                    CatalogInfo catalog = book == null ? null : BookCache.findCatalog(context, bookId, book.currentCatalogId);
                    if (catalog != null) {
                        DownloadResult local = CatalogLoader.getInstance().loadChapter(context, book, catalog, new ReadRequest("1", book));
                        if (local.isSuccess()) {
                            return local;
                        }
                    }
                }
                // If the local chapter load also fails, the catalogue failure is what the view
                // reports.
                return result;
            }
        }).subscribeOn(IoScheduler.getScheduler()).observeOn(MainScheduler.getScheduler()).subscribe(new Consumer<DownloadResult>() {
            @Override
            public void accept(DownloadResult result) {
                view.dissMissDialog();
                if (result.isSuccess() && result.catalogInfo != null) {
                    // The catalogue row is re-read from the cache after the download and preferred
                    // over the copy in the result; the result's copy is used only when no row is
                    // found.
                    CatalogInfo catalog = BookCache.findCatalog(context, result.catalogInfo.bookid, result.catalogInfo.catalogid);
                    view.onChapterReady(catalog != null ? catalog : result.catalogInfo, read);
                } else {
                    view.showMessage(result.getErrorMessage(context));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                ALog.printStackTrace(throwable);
                view.dissMissDialog();
                // Any exception thrown in the chain shows the no-network dialog, whatever its
                // cause.
                view.showNotNetDialog();
            }
        });
        disposables.put("loadChapter", disposable);
    }

    public void destroy() {
        // Disposing stops pending callbacks, so results arriving after the screen closes never
        // reach the view.
        disposables.disposeAll();
    }
}
