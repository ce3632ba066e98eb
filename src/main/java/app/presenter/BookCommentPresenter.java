/*
 * Loads a book's comments page by page on the IO scheduler and drives a BookCommentView on the
 * main thread. requestCommentsByBook fetches a page, and handleResult passes a success to
 * fillComments or a failed response to handleTokenFailure. An expired token leads to
 * loginThenLoad, which calls requestCommentsByBook again with isRetry true. The pageNum field
 * carries the last kept page between calls and is written from the background thread, and dispose
 * cancels the stored subscriptions.
 */
package app.presenter;


import app.helper.ListUtils;
import mainthread.MainScheduler;
import base.BasePresenter;
import app.net2.ApiRepository;
import scheduler.IoScheduler;
import app.toast.ToastHelper;
import app.helper.LoginChecker;
import app.view.BookCommentView;

import com.tormedex.lib.utils.ALog;
import com.ishugui.R;

import hw.sdk.net.bean.bookDetail.BeanCommentMore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * description ：书评评论
 */
public class BookCommentPresenter extends BasePresenter {

    private BookCommentView view;
    /**
     * Last page kept; it starts at 1, so the first load-more asks for page 2.
     */
    private int pageNum = 1;

    public BookCommentPresenter(BookCommentView view) {
        this.view = view;
    }

    public void requestCommentsByBook(final String bookId,
                                      final int loadType,
                                      final boolean isRetry) {
        // The pipeline starts on subscribeWith; the returned Disposable is stored so dispose can
        // cancel it.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<BeanCommentMore>() {
            @Override
            public void subscribe(ObservableEmitter<BeanCommentMore> e) {
                try {
                    // loadType 3 means load-more and asks for the next page; any other type resets
                    // to page 1. A load-more page is kept only after a successful response, with
                    // 15 items per page.
                    int page = 1;
                    if (loadType == 3) {
                        page = pageNum + 1;
                    } else {
                        pageNum = 1;
                    }
                    BeanCommentMore beanCommentMore = ApiRepository.getInstance().getCommentMore(bookId,page, 15);
                    if (loadType == 3 && beanCommentMore != null && beanCommentMore.isSuccess()) {
                        pageNum = page;
                    }
                    e.onNext(beanCommentMore);
                    e.onComplete();
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                    // Any exception thrown here, including one from the network call, reaches
                    // onError below instead of escaping the subscriber.
                    e.onError(ex);
                }
            }
        })
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribeWith(new DisposableObserver<BeanCommentMore>() {

                    @Override
                    public void onNext(BeanCommentMore beanCommentMore) {
                        onResult(beanCommentMore);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed stream never reaches handleResult, so the view gets only its
                        // error state here, with no empty view or toast.
                        view.dissMissDialog();
                        view.onError();
                        view.stopLoad();
                    }

                    @Override
                    public void onComplete() {
                        // Runs after each emitted result, including the login path where
                        // handleResult returns early, so the dialog is dismissed and loading stops
                        // even then.
                        view.dissMissDialog();
                        view.stopLoad();
                    }

                    public void onResult(BeanCommentMore beanCommentMore) {
                        handleResult(beanCommentMore, loadType, isRetry, bookId);
                    }
                });

        // The key includes isRetry, so the post-login retry is stored as "requestDatatrue", apart
        // from the first request's "requestDatafalse".
        disposables.add("requestData" + isRetry, disposable);
    }

    private void handleResult(BeanCommentMore beanCommentMore,
                              int loadType,
                              boolean isRetry,
                              String bookId) {
        if (beanCommentMore != null) {
            if (beanCommentMore.isSuccess()) {
                fillComments(beanCommentMore, loadType);
            } else if (handleTokenFailure(beanCommentMore,loadType,isRetry,bookId)) {
                return;
            }
        } else {
            view.showEmpty();
            ToastHelper.showToast(R.string.comment_error);
        }
        view.stopLoad();
    }

    private boolean handleTokenFailure(BeanCommentMore beanCommentMore,
                                       int loadType,
                                       boolean isRetry,
                                       String bookId) {
        boolean isContinue = true;
        // Login is offered only on the first attempt; a retry that fails again shows the error
        // instead, so an expired token cannot loop between login and request.
        if (!isRetry && beanCommentMore.isTokenExpireOrNeedLogin()) {
            loginThenLoad(bookId,loadType);
        } else {
            view.showEmpty();
            ToastHelper.showToast(R.string.comment_error);
            isContinue = false;
        }
        return isContinue;
    }

    private void fillComments(BeanCommentMore beanCommentMore, int loadType) {
        // For load-more an empty list means the end was reached, so the current list stays and
        // noMore is shown; for a fresh load it means the book has no comments to show.
        if (loadType == 3) {
            if (ListUtils.isEmpty(beanCommentMore.commentList)) {
                view.noMore();
            } else {
                view.fillData(beanCommentMore, loadType);
            }
        } else {
            if (ListUtils.isEmpty(beanCommentMore.commentList)) {
                view.showEmpty();
            } else {
                view.fillData(beanCommentMore, loadType);
                view.showView();
            }
        }
    }

    public void dispose() {
        disposables.disposeAll();
    }

    /**
     * Cancelling login ends with the empty view and error toast; completing it re-requests the
     * same book and loadType as a retry.
     */
    private void loginThenLoad(final String bookId,final int loadType) {
        LoginChecker.getInstance().checkLogin(view.getContext(), new LoginChecker.LoginCallback() {
            @Override
            public void cancel() {
                view.showEmpty();
                ToastHelper.showToast(R.string.comment_error);
            }

            @Override
            public void loginComplete() {
                requestCommentsByBook(bookId,loadType, true);
            }
        });
    }

}
