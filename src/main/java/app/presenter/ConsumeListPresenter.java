/*
 * Loads one account's consumption records a page at a time and pushes them to a ConsumeSecondView.
 * initFromIntent must run first, because it reads the record type and nextId that every request
 * sends. After that, loadConsumeData(true) fetches page 1 and loadNextPage fetches each later
 * page. Each request runs on the io scheduler, and its result comes back on the main thread to
 * handleConsumeResult, which chooses between the list, empty, no-network and end-of-list views.
 * The pageIndex counter is shared by these calls and is rolled back when a later page fails.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.tormedex.activity.account.ConsumeThirdActivity;
import com.tormedex.lib.utils.ALog;
import com.ishugui.R;

import app.view.ConsumeSecondView;
import app.net2.ApiRepository;
import base.BasePresenter;
import mainthread.MainScheduler;
import scheduler.IoScheduler;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import hw.sdk.net.bean.consume.ConsumeSecondBeanInfo;

public class ConsumeListPresenter extends BasePresenter {

    private ConsumeSecondView view;
    private String type;
    private String nextId;
    /**
     * One-based page number sent with each request; it is raised before a next-page request and
     * reset to 1 on refresh.
     */
    private int pageIndex = 1;
    /**
     * Kept as a string because getConsumeSecond takes both the page index and the page size as
     * strings.
     */
    private String pageSize = "20";

    public ConsumeListPresenter(ConsumeSecondView view) {
        this.view = view;
    }

    public void initFromIntent() {
        Intent intent = view.getActivity().getIntent();

        if (intent != null) {
            type = intent.getStringExtra("type");
            nextId = intent.getStringExtra("nextId");
        }

        // A missing extra becomes an empty string, so the request never sends null for nextId.
        if (nextId == null) {
            nextId = "";
        }

        // Without a type there is nothing to request, so the screen is closed; the method itself
        // still returns normally.
        if (TextUtils.isEmpty(type)) {
            view.finish();
        }
    }

    public String getType() {
        return type;
    }

    public void loadNextPage() {
        // The counter moves before the request, and handleConsumeResult lowers it again if the
        // page fails. So from page 3, a failed attempt at 4 leaves 3, and the next call retries 4.
        pageIndex++;
        loadConsumeData(false);
    }

    public void loadConsumeData(final boolean refresh) {
        if (refresh) {
            pageIndex = 1;
        }
        Disposable disposable = Observable.create(new ObservableOnSubscribe<ConsumeSecondBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ConsumeSecondBeanInfo> emitter) throws Exception {
                ConsumeSecondBeanInfo costdetailBeanResult = null;
                // A request that throws is logged and leaves the result null, which later takes
                // the same failure path as an unsuccessful response.
                try {
                    costdetailBeanResult = ApiRepository.getInstance().getConsumeSecond(type, nextId, "" + pageIndex, pageSize);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(costdetailBeanResult);
                emitter.onComplete();
            }
        }).observeOn(MainScheduler.mainThread())
                .subscribeOn(IoScheduler.io())
                .subscribeWith(new DisposableObserver<ConsumeSecondBeanInfo>() {
                    @Override
                    protected void onStart() {
                        // Only a refresh shows the full-screen progress; paging relies on the
                        // list's load-more indicator, which onComplete and onError stop.
                        if (refresh) {
                            view.showLoadProgress();
                        }
                    }

                    @Override
                    public void onNext(ConsumeSecondBeanInfo consumeListBeanInfo) {
                        handleConsumeData(consumeListBeanInfo);
                    }

                    public void handleConsumeData(ConsumeSecondBeanInfo consumeListBeanInfo) {
                        handleConsumeResult(consumeListBeanInfo, refresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors take the same failure branch as a null result, so a failed page
                        // also rolls back pageIndex here.
                        handleConsumeResult(null, refresh);
                        if (!refresh) {
                            view.stopLoadMore();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!refresh) {
                            view.stopLoadMore();
                        }
                    }
                });
        // Kept in the base presenter's manager so that release can cancel a request still in
        // flight.
        disposableManager.put("getNetConsumeData", disposable);
    }

    private void handleConsumeResult(ConsumeSecondBeanInfo consumeSecondBeanInfo, boolean refresh) {
        if (refresh) {
            view.dismissLoadProgress();
        }

        // A failed refresh shows the no-network view. A failed page keeps more pages enabled so
        // the user can retry, and shows a failure message.
        if (consumeSecondBeanInfo == null || !consumeSecondBeanInfo.isSuccess()) {
            if (refresh) {
                view.showNoNetView();
            } else {
                pageIndex--;
                view.setHasMore(true);
                view.showMessage(R.string.request_data_failed);
            }
            return;
        }

        // A successful but empty answer means there are no records on refresh, or the end of the
        // list when paging.
        if (consumeSecondBeanInfo.isExistData()) {
            view.setBookConsumeSum(consumeSecondBeanInfo.consumeSecondBeans, refresh);
        } else {
            if (refresh) {
                view.showNoDataView();
            } else {
                view.setHasMore(false);
                view.showAllTips();
            }
        }

    }

    public void release() {
        disposableManager.disposeAll();
    }

    public void jumpToThirdConsume(String title, String type) {
        ConsumeThirdActivity.launch(view.getActivity(), title, type);
    }
}
