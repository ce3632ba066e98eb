/*
 * Shows a book's chapters, bookmarks and notes as three pager tabs whose fragments call back into
 * loadChapters, loadMarks and loadNotes through ReaderListener, and each of these reads rows of
 * the local database by bookId. initView must run first, because it reads the book id, the chapter
 * id and the forResult flag from the intent and builds the pager adapter that the loaders ask for
 * fragments. Every pick goes through open. With forResult set, the chapter id and position go back
 * to the caller. Otherwise the reader starts at once when the chapter is available locally, or
 * after a background chapter load whose subscription is kept in loading and disposed in onDestroy.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.iss.db.IssDbFactory;
import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMarkNew;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.lib.utils.ALog;
import com.tormedex.service.ReadRequest;
import com.tormedex.templet.ReaderChapterFragment;
import com.tormedex.templet.ReaderMarkFragment;
import com.tormedex.templet.ReaderNoteFragment;
import com.tormedex.view.LanviVioCommonTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.helper.BookCache;
import app.presenter.ReaderListener;
import app.toast.ToastHelper;
import app.ui.adapter.ReaderPagerAdapter;
import catalog.CatalogLoader;
import catalog.DownloadResult;
import huawei.widget.HwSubTabWidget;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import mainthread.MainScheduler;
import scheduler.IoScheduler;

/**
 * The book's catalogue, bookmarks and notes in three tabs. Opened from the reader, a pick goes
 * back to the reader; opened from a book's detail, a pick opens the reader.
 */
public class ReaderCatalogActivity extends BaseActivity implements ReaderListener {

    /**
     * Only the request-code launch sets this extra. When it is absent, initView reads false, so
     * picks open the reader instead of returning a result.
     */
    private static final String EXTRA_FOR_RESULT = "forResult";

    private String bookId;
    private String catalogId;
    private boolean forResult;
    private ReaderPagerAdapter pagerAdapter;
    /**
     * Subscription of the background chapter load started by open. It is disposed in onDestroy so
     * its callbacks are not delivered to a destroyed activity.
     */
    private Disposable loading;

    /**
     * Opens the catalogue of a book whose chapters are in the local database.
     */
    public static void launch(Activity activity, String bookId, String catalogId) {
        Intent intent = new Intent(activity, ReaderCatalogActivity.class);
        intent.putExtra(ReaderActivity.EXTRA_BOOK_ID, bookId);
        intent.putExtra(ReaderActivity.EXTRA_CATALOG_ID, catalogId);
        activity.startActivity(intent);
        showActivity(activity);
    }

    /**
     * From the reader: the picked chapter and position come back as the result.
     */
    static void launch(Activity activity, String bookId, String catalogId, int requestCode) {
        Intent intent = new Intent(activity, ReaderCatalogActivity.class);
        intent.putExtra(ReaderActivity.EXTRA_BOOK_ID, bookId);
        intent.putExtra(ReaderActivity.EXTRA_CATALOG_ID, catalogId);
        intent.putExtra(EXTRA_FOR_RESULT, true);
        // The caller receives the picked chapter id and position in onActivityResult under this
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_catalog);
    }

    @Override
    protected void initView() {
        bookId = getIntent().getStringExtra(ReaderActivity.EXTRA_BOOK_ID);
        catalogId = getIntent().getStringExtra(ReaderActivity.EXTRA_CATALOG_ID);
        forResult = getIntent().getBooleanExtra(EXTRA_FOR_RESULT, false);

        LanviVioCommonTitle title = findViewById(R.id.commontitle);
        BookInfo book = BookCache.findBook(this, bookId);
        // Falls back to the generic catalogue label when the book is not in the cache or its name
        // is empty.
        title.setTitle(book != null && !TextUtils.isEmpty(book.bookname) ? book.bookname : getString(R.string.reader_catalog));

        ViewPager pager = findViewById(R.id.viewPager_catalog);
        HwSubTabWidget tabs = findViewById(R.id.subTab_catalog);
        pagerAdapter = new ReaderPagerAdapter(this, pager, tabs);
        ReaderChapterFragment chapters = new ReaderChapterFragment();
        chapters.setReaderListener(this);
        ReaderMarkFragment marks = new ReaderMarkFragment();
        marks.setReaderListener(this);
        ReaderNoteFragment notes = new ReaderNoteFragment();
        notes.setReaderListener(this);
        // Tabs are added in this order, so the catalogue is the first tab, then bookmarks, then
        // notes.
        pagerAdapter.addTab(getString(R.string.reader_catalog), chapters, true);
        pagerAdapter.addTab(getString(R.string.reader_tab_marks), marks, false);
        pagerAdapter.addTab(getString(R.string.reader_tab_notes), notes, false);
    }

    // ------------------------------------------------------------------ tabs

    @Override
    public void loadChapters() {
        // Returns early when the adapter has no chapter fragment, so a call made before the tabs
        // exist does nothing.
        ReaderChapterFragment fragment = pagerAdapter.getChapterFragment();
        if (fragment == null) {
            return;
        }
        // Lists every chapter of the book in ascending _id order. A failed or null query yields an
        // empty list instead.
        List<CatalogInfo> chapters = query(CatalogInfo.class, "bookid = ?", new String[]{bookId}, "_id ASC");
        fragment.setChapters(chapters, true);
        // Scrolls to the chapter the caller was on. With no catalogId, the list keeps its default
        // position.
        if (!TextUtils.isEmpty(catalogId)) {
            fragment.scrollToChapter(catalogId);
        }
    }

    @Override
    public void loadMarks() {
        ReaderMarkFragment fragment = pagerAdapter.getMarkFragment();
        if (fragment != null) {
            // Rows of type "1" fill the bookmark tab, newest first because they are sorted by _id
            // descending.
            fragment.setBookMarks(query(BookMarkNew.class, "bookid = ? AND type = ?", new String[]{bookId, "1"}, "_id DESC"), true);
        }
    }

    @Override
    public void loadNotes() {
        ReaderNoteFragment fragment = pagerAdapter.getNoteFragment();
        if (fragment != null) {
            // Reads the same table as the bookmarks, filtered to type "2" for this tab, newest
            // first.
            fragment.setNotes(query(BookMarkNew.class, "bookid = ? AND type = ?", new String[]{bookId, "2"}, "_id DESC"), true);
        }
    }

    /**
     * Wraps the database query so callers never get null. An exception is logged and, like a null
     * result, becomes a new empty list.
     */
    private <T extends com.iss.bean.BaseBean<T>> List<T> query(Class<T> type, String selection, String[] args, String order) {
        try {
            List<T> list = IssDbFactory.init(this).query(type, selection, args, order, null);
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return new ArrayList<>();
    }

    // ------------------------------------------------------------------ picks

    public void onChapterItemClick(CatalogInfo catalog) {
        if (catalog != null) {
            // A chapter pick starts at position 0, the beginning of the chapter.
            open(catalog.catalogid, 0);
        }
    }

    public void onBookMarkItemClick(BookMarkNew mark) {
        if (mark != null) {
            // A bookmark pick resumes at the bookmark's saved start position.
            open(mark.catalogid, mark.startPos);
        }
    }

    /**
     * A long press deletes the bookmark.
     */
    public void onBookMarkItemLongClick(BookMarkNew mark) {
        if (mark == null) {
            return;
        }
        try {
            // Deletes by book, chapter, start position and update time together, so every stored
            // row matching all four values is removed.
            IssDbFactory.init(this).delete(BookMarkNew.class, "bookid = ? AND catalogid = ? AND startPos = ? AND updateTime = ?",
                    new String[]{mark.bookid, mark.catalogid, String.valueOf(mark.startPos), mark.updateTime});
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        // The toast and the reloads run after the delete whether or not it threw, since the
        // exception is only logged.
        ToastHelper.showToast(R.string.reader_mark_deleted);
        loadMarks();
        // Notes are reloaded as well because they live in the same BookMarkNew table as the
        // bookmarks.
        loadNotes();
    }

    /**
     * Routes a pick according to how the screen was opened. pos is final because the background
     * callbacks below capture it.
     */
    private void open(String pickedCatalogId, final long pos) {
        if (forResult) {
            Intent data = new Intent();
            data.putExtra(ReaderActivity.EXTRA_CATALOG_ID, pickedCatalogId);
            data.putExtra(ReaderActivity.EXTRA_POS, pos);
            // Hands the pick back to the reader that started this screen and closes, without
            // looking the chapter up locally.
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        final CatalogInfo catalog = BookCache.findCatalog(this, bookId, pickedCatalogId);
        final BookInfo book = BookCache.findBook(this, bookId);
        // Without the chapter or the book in the cache there is nothing to open, so the pick is
        // ignored.
        if (catalog == null || book == null) {
            return;
        }
        // A chapter that is usable locally opens the reader at once, and this screen closes.
        if (ReaderUtils.allowOpenDirect(catalog)) {
            ReaderUtils.intoReader(this, catalog, pos);
            finish();
            return;
        }
        // Shows the waiting dialog; the success consumer and the error consumer below each dismiss
        // it first.
        showDialogByType(2);
        // The chapter load runs on the IO scheduler and its result is handled on the main thread.
        // The subscription is stored so that onDestroy can dispose it.
        loading = Observable.fromCallable(new Callable<DownloadResult>() {
            @Override
            public DownloadResult call() {
                return CatalogLoader.getInstance().loadChapter(getApplicationContext(), book, catalog, new ReadRequest("1", book));
            }
        }).subscribeOn(IoScheduler.getScheduler()).observeOn(MainScheduler.getScheduler()).subscribe(new Consumer<DownloadResult>() {
            @Override
            public void accept(DownloadResult result) {
                dissMissDialog();
                // A successful load opens the reader with the chapter info returned by the load,
                // not the cached copy.
                if (result.isSuccess() && result.catalogInfo != null) {
                    ReaderUtils.intoReader(ReaderCatalogActivity.this, result.catalogInfo, pos);
                    finish();
                } else if ("1".equals(catalog.ispay)) {
                    // A locked chapter: the reader opens its order sheet, as for a pick in its own catalogue.
                    ReaderUtils.intoReader(ReaderCatalogActivity.this, catalog, pos);
                    finish();
                } else {
                    // In every other case the load's error message is shown as a toast while the
                    // activity is alive, and this screen stays open.
                    ReaderUtils.dialogOrToast(ReaderCatalogActivity.this, result.getErrorMessage(ReaderCatalogActivity.this), true, bookId);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                ALog.printStackTrace(throwable);
                dissMissDialog();
                // When the load throws, the no-network dialog is shown and the screen stays open.
                showNotNetDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // loading is still null when no background load has been started.
        if (loading != null) {
            loading.dispose();
        }
        super.onDestroy();
    }
}
