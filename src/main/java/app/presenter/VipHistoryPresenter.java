/*
 * Fetches pages of the user's VIP renewal history on the IO scheduler and shows them in a
 * ShareHelper view on the main thread. The caller sets the page with updatePageIndex, then calls
 * loadVipHistory. cleanList tells the view whether to replace its list, and it also decides how an
 * empty or failed page is shown. dispose cancels the stored request.
 */
package app.presenter;

import mainthread.MainScheduler;
import base.BasePresenter;
import app.net2.ApiRepository;
import scheduler.IoScheduler;
import app.view.ShareHelper;

import com.tormedex.lib.utils.ALog;
import com.ishugui.R;

import hw.sdk.net.bean.vip.VipContinueOpenHisBeanInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * description ：用户订阅历史数据
 */

public class VipHistoryPresenter extends BasePresenter {
    private ShareHelper view;
    /**
     * Read on the background thread when the request runs, so updatePageIndex must be called
     * before loadVipHistory to choose the page.
     */
    private int pageIndex = 1;


    public VipHistoryPresenter(ShareHelper view) {
        this.view = view;
    }

    public void loadVipHistory(final boolean cleanList, final boolean isLoadProgress) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<VipContinueOpenHisBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<VipContinueOpenHisBeanInfo> e) throws Exception {
                // Exceptions are swallowed and null is emitted; RxJava 2 turns a null onNext into
                // an error, which onError below routes back to onResult(null).
                VipContinueOpenHisBeanInfo vipContinueOpenHisBeanInfo = null;
                try {
                    vipContinueOpenHisBeanInfo = ApiRepository.getInstance().getVipContinueOpenHis(String.valueOf(pageIndex));
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                }
                e.onNext(vipContinueOpenHisBeanInfo);
                e.onComplete();
            }
        })
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribeWith(new DisposableObserver<VipContinueOpenHisBeanInfo>() {
                    @Override
                    protected void onStart() {
                        // The progress indicator appears only when asked for, but onResult
                        // dismisses it unconditionally.
                        if (isLoadProgress) {
                            view.showLoadProgress();
                        }
                    }

                    @Override
                    public void onNext(VipContinueOpenHisBeanInfo o) {
                        onResult(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onResult(null);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onResult(VipContinueOpenHisBeanInfo vipContinueOpenHisBeanInfo) {
                        view.dismissLoadProgress();
                        if (vipContinueOpenHisBeanInfo != null
                                && vipContinueOpenHisBeanInfo.isSuccess()) {
                            // Data present means more may follow, so hasMore stays true; no data
                            // ends paging and shows the empty view on a fresh list or a
                            // no-more-data message on load-more.
                            if (vipContinueOpenHisBeanInfo.isExsitData()) {
                                view.setHasMore(true);
                                view.setVipList(vipContinueOpenHisBeanInfo.vipContinueOpenHisBeans, cleanList);
                            } else {
                                view.setHasMore(false);
                                if (cleanList) {
                                    view.showEmptyView();
                                } else {
                                    view.showMessage(R.string.no_more_data);
                                }
                            }
                        } else {
                            // On failure a fresh list shows the no-network view, while load-more
                            // keeps hasMore true so the user can try the next page again.
                            if (cleanList) {
                                view.showNoNetView();
                            } else {
                                view.setHasMore(true);
                                view.showMessage(R.string.request_data_failed);
                            }
                        }
                        // Called for every outcome that reaches onResult, success or failure, so
                        // the load-more indicator stops each time.
                        view.stopLoadMore();
                    }
                });

        // A fixed key, so every call files its subscription under the same name.
        disposables.add("getVipStateDataFromNet", disposable);
    }

    public void updatePageIndex(boolean isLoadMore) {
        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
    }

    public void dispose() {
        disposables.disposeAll();
    }

}
