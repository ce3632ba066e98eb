/*
 * Shows a recommended book at the end of reading as a card with cover, title, author, intro and an
 * add-to-shelf button. bind stores the detail and book info, fills the views and starts a shelf
 * check. Shelf lookup and adding run on the IO scheduler, and their results reach setBookShelfMenu
 * on the main scheduler. The button state therefore follows whatever bookInfo and bookDetail hold
 * when each background task runs. Subscriptions are kept in a keyed DisposableManager so that
 * dispose can cancel them together.
 */
package com.tormedex.view.reader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tormedex.AppContext2;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.service.BookShelfService;
import com.tormedex.view.common.BookImageView;
import com.ishugui.R;

import app.helper.ActivityUtil;
import app.helper.BookCache;
import app.helper.ImageLoader;
import app.toast.ToastHelper;

import disposable.DisposableManager;

import mainthread.MainScheduler;
import scheduler.IoScheduler;

import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.bookDetail.BeanBookDetail;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import org.json.JSONObject;

public class ReaderRecommendView extends FrameLayout {

    private BookImageView coverView;
    private TextView bookNameView;
    private TextView authorView;
    private TextView descView;
    private TextView addShelfView;

    /**
     * Holds the in-flight shelf subscriptions under the keys "refreshMenu" and "addToShelf".
     */
    private DisposableManager disposables = new DisposableManager();
    private BeanBookInfo bookInfo;
    private BeanBookDetail bookDetail;

    public ReaderRecommendView(Context context) {
        this(context, null);
    }

    public ReaderRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must run before bindListeners, because the listeners attach to addShelfView,
        // which is null until it is looked up.
        initViews(context);
        bindListeners();
    }

    public void dispose() {
        // Cancels the tracked subscriptions, so a disposed observer gets no later onNext and does
        // not update the button.
        disposables.disposeAll();
    }

    private void bindListeners() {
        addShelfView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.reportEvent("reader_recommend_book", null, getContext());
                addToShelf();
            }
        });
        // A tap anywhere on the card opens the book detail screen, but only after bind has
        // supplied a book.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookInfo != null) {
                    ActivityUtil.reportEvent("reader_recommend_book",
                            null, getContext());
                    BookDetailActivity.launch(getContext(), bookInfo.bookId, bookInfo.bookName);
                }
            }
        });
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_recommend, this, true);
        coverView = (BookImageView) findViewById(R.id.imageView_cover);
        bookNameView = (TextView) findViewById(R.id.tv_bookName);
        authorView = (TextView) findViewById(R.id.tv_author);
        descView = (TextView) findViewById(R.id.tv_desc);
        addShelfView = (TextView) findViewById(R.id.tv_add_shelf);
    }

    /**
     * Does nothing until a detail has been bound. bind itself calls updateBookShelfMenu whether or
     * not a detail was given.
     */
    public void refreshShelfStatus() {
        if (bookDetail != null) {
            updateBookShelfMenu();
        }
    }

    /**
     * A null argument keeps the previously bound value. Each text field is set only when its new
     * value is non-empty, so an empty author leaves the earlier text on screen.
     */
    public void bind(BeanBookDetail detail, BeanBookInfo bookInfo) {
        if (detail != null) {
            this.bookDetail = detail;
        }
        if (bookInfo != null) {
            this.bookInfo = bookInfo;
            if (!TextUtils.isEmpty(this.bookInfo.bookName)) {
                bookNameView.setText(this.bookInfo.bookName);
            }
            if (!TextUtils.isEmpty(this.bookInfo.author)) {
                authorView.setText(this.bookInfo.author);
            }
            if (!TextUtils.isEmpty(this.bookInfo.introduction)) {
                descView.setText(this.bookInfo.introduction);
            }
            if (!TextUtils.isEmpty(this.bookInfo.coverWap)) {
                ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), coverView, this.bookInfo.coverWap, R.drawable.book_detail_cover_default);
            }
            // The charge mark takes priority. A book that is neither charge nor free has its mark
            // hidden.
            if (bookInfo.isChargeBook()) {
                coverView.showChargeMark();
            } else if (bookInfo.isFreeBook()) {
                coverView.showFreeMark();
            } else {
                coverView.hideMark();
            }
        }
        // Runs on every bind, even when both arguments are null, so the button reflects the
        // current bookInfo.
        updateBookShelfMenu();

    }

    /**
     * Checks in the background whether the book is on the shelf and updates the add button.
     */
    public void updateBookShelfMenu() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // Reads the field on the IO thread when the task subscribes. With no book, the
                // result is false, which leaves the button enabled as addable.
                if (bookInfo == null) {
                    emitter.onNext(false);
                } else {
                    BookInfo shelfBook = BookCache.findBook(AppContext2.get(), bookInfo.bookId);
                    if (shelfBook != null) {
                        // 2 marks a book that is already on the shelf
                        emitter.onNext(shelfBook.isAddBook == 2);
                    } else {
                        emitter.onNext(false);
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(IoScheduler.get()).observeOn(MainScheduler.get())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean value) {
                        // The value is inverted: true (already on shelf) becomes canAdd = false,
                        // and false becomes canAdd = true.
                        setBookShelfMenu(!value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposables.put("refreshMenu", disposable);
    }

    public void addToShelf() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<BookInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookInfo> emitter) {
                // Both the book info and the detail's chapter list are needed, so a missing one
                // ends the stream with an error instead of a result.
                if (bookInfo == null || bookDetail == null) {
                    emitter.onError(new RuntimeException("数据不全"));
                } else {
                    // The context is cast to Activity to build the reader-origin extras. A null
                    // JSON result is passed on as null extras.
                    JSONObject extrasJson = ActivityUtil.buildReaderFrom((Activity) getContext(), null);
                    String extras = extrasJson != null ? extrasJson.toString() : null;
                    BookInfo addedBook = BookShelfService
                            .addBook(AppContext2.get(), bookDetail.chapters, bookInfo, true, null, extras);
                    emitter.onNext(addedBook);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(IoScheduler.get()).observeOn(MainScheduler.get())
                .subscribeWith(new DisposableObserver<BookInfo>() {
                    @Override
                    public void onNext(BookInfo info) {
                        onResult(info);
                    }

                    public void onResult(BookInfo value) {
                        // A non-null book means the add succeeded, and the button switches to its
                        // already-added state. A null book shows the failure toast and leaves the
                        // button as it was.
                        if (value != null) {
                            setBookShelfMenu(false);
                        } else {
                            ToastHelper.showToast(R.string.add_bookshelf_fail);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        disposables.put("addToShelf", disposable);
    }

    /**
     * Enables the add button while the book can still be added to the shelf.
     */
    public void setBookShelfMenu(boolean canAdd) {
        // For example, canAdd = false makes the button disabled, selected and labelled
        // add_bookshelf_has_add; true reverses all three.
        addShelfView.setEnabled(canAdd);
        addShelfView.setSelected(!canAdd);
        if (canAdd) {
            addShelfView.setText(getResources().getString(R.string.add_book_shelf));
        } else {
            addShelfView.setText(getResources().getString(R.string.add_bookshelf_has_add));
        }
    }
}
