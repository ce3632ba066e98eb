/*
 * Loads a paged comment list that is not tied to a book, fetching on the IO scheduler and updating
 * a CommentView on the main thread. loadCommentPage starts a first attempt through
 * requestComments. Its inline onResult fills the view or shows the empty and end-of-list states.
 * On an expired token it calls loginThenLoad, which repeats the same request once with isRetry
 * true. The pageNum field keeps the last page that returned successfully.
 */
package app.presenter;


import app.helper.ListUtils;
import mainthread.MainScheduler;
import base.BasePresenter;
import scheduler.IoScheduler;
import app.toast.ToastHelper;
import app.helper.LoginChecker;
import app.view.CommentView;

import com.tormedex.lib.utils.ALog;
import com.ishugui.R;

import hw.sdk.net.bean.bookDetail.BeanCommentMore;

import app.net2.ApiRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * 评论列表
 */
public class CommentPresenter extends BasePresenter {

    private CommentView view;
    /**
     * Shared between requests and written on the background thread; 1 means the next load-more
     * asks for page 2.
     */
    private int pageNum = 1;

    public CommentPresenter(CommentView view) {
        this.view = view;
    }

    /**
     * Entry point for the view; it is always a first attempt, so a token failure may still trigger
     * login.
     */
    public void loadCommentPage(int loadType) {
        requestComments(loadType, false);
    }

    /**
     * 请求评论
     *
     * @param loadType 加载类型
     * @param isRetry  是否是登陆后重试
     */
    public void requestComments(final int loadType, final boolean isRetry) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<BeanCommentMore>() {
            @Override
            public void subscribe(ObservableEmitter<BeanCommentMore> e) {
                try {
                    // loadType 3 means load-more and moves to the next page; any other type starts
                    // again at page 1. A load-more page is kept only after a successful response,
                    // with 15 items per page.
                    int page = 1;
                    if (loadType == 3) {
                        page = pageNum + 1;
                    } else {
                        pageNum = 1;
                    }
                    BeanCommentMore beanCommentMore = ApiRepository.getInstance().getCommentMoreByPage(page, 15);
                    // Unlike the per-book presenter this stores the page on any success, but a
                    // request that is not load-more already uses page 1, so pageNum ends at 1
                    // either way.
                    if (beanCommentMore != null && beanCommentMore.isSuccess()) {
                        pageNum = page;
                    }
                    e.onNext(beanCommentMore);
                    e.onComplete();
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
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
                        // Besides the error callback, the view is also put into its network-error
                        // status, which the per-book presenter does not do.
                        view.dissMissDialog();
                        view.onError();
                        view.initNetErrorStatus();
                        view.stopLoad();
                    }

                    @Override
                    public void onComplete() {
                        view.dissMissDialog();
                        view.stopLoad();
                    }

                    public void onResult(BeanCommentMore beanCommentMore) {

                        if (beanCommentMore != null) {
                            if (beanCommentMore.isSuccess()) {
                                // With loadType 3 an empty page only reports noMore and keeps the
                                // current list; otherwise an empty page replaces the screen with
                                // the empty view.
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
                            } else {
                                // Login is offered only on a first attempt; returning early skips
                                // stopLoad because the retry ends the load itself, while
                                // onComplete still runs afterwards.
                                if (!isRetry && beanCommentMore.isTokenExpireOrNeedLogin()) {
                                    loginThenLoad(loadType);
                                    return;
                                } else {
                                    view.showEmpty();
                                    ToastHelper.showToast(R.string.comment_error);
                                }
                            }
                        } else {
                            // A null body is handled the same way as a failure that cannot be
                            // retried.
                            view.showEmpty();
                            ToastHelper.showToast(R.string.comment_error);
                        }
                        view.stopLoad();

                    }
                });

        // The key depends on isRetry, so the first request and its post-login retry are kept under
        // separate entries.
        disposables.add("requestData" + isRetry, disposable);
    }

    public void dispose() {
        disposables.disposeAll();
    }

    /**
     * Cancelling login leaves the empty view and error toast; completing it reruns requestComments
     * with the same loadType as a retry.
     */
    private void loginThenLoad(final int loadType) {
        LoginChecker.getInstance().checkLogin(view.getContext(), new LoginChecker.LoginCallback() {
            @Override
            public void cancel() {
                view.showEmpty();
                ToastHelper.showToast(R.string.comment_error);
            }

            @Override
            public void loginComplete() {
                requestComments(loadType, true);
            }
        });
    }

}
