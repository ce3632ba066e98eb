/*
 * Loads a paged article list for one column of an InfoFlowView, and also the list of columns.
 * loadDataType serves the columns from a copy cached in AppContext2, or fetches and caches them.
 * setInfoFlowType must supply a column with a non-empty articleType before loadData can send
 * anything. loadData keeps the page number in pageIndex, shared between callers and IO threads
 * under this presenter's lock: refresh resets it, load-more advances it, and a failed load-more
 * rolls it back.
 */
package app.recharge;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.tormedex.AppContext2;
import com.tormedex.activity.LoginActivity;
import com.tormedex.lib.utils.ALog;
import com.ishugui.R;

import base.BasePresenter;
import com.tormedex.dialog.ConfirmDialog;
import app.helper.NetworkUtil;
import scheduler.IoScheduler;
import mainthread.MainScheduler;
import app.net2.ApiRepository;
import app.vip.InfoFlowView;

import hw.sdk.net.bean.vip.infoflow.InfoFlowListBean;
import hw.sdk.net.bean.vip.infoflow.InfoFlowTypeBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import ui.dialog.DialogWrapper;

public class InfoFlowPresenter extends BasePresenter {
    private InfoFlowView view;
    /**
     * Page to request, starting at 1; read and changed only while holding this presenter's
     * monitor.
     */
    private Integer pageIndex = 1;
    /**
     * Column whose articleType goes with each list request; it stays null until setInfoFlowType is
     * called.
     */
    private InfoFlowTypeBean infoFlowType;

    public InfoFlowPresenter(InfoFlowView view) {
        this.view = view;
    }

    /*************************************************************************************
     * 请求信息流列表数据
     *************************************************************************************/
    public void loadData(final boolean refresh, final boolean loadMore) {
        // Without a column, this shows loading and sends nothing.
        if (infoFlowType == null || TextUtils.isEmpty(infoFlowType.articleType)) {
            view.showLoading();
            return;
        }
        Disposable disposable = Observable.create(new ObservableOnSubscribe<InfoFlowListBean>() {
            @Override
            public void subscribe(ObservableEmitter<InfoFlowListBean> emitter) {
                InfoFlowListBean bean = null;
                int page = 0;
                try {
                    // Picks the page under the lock: refresh takes page 1, load-more advances the
                    // counter, and a call with neither flag requests the current page again. With
                    // pageIndex 3, load-more requests page 4.
                    synchronized (InfoFlowPresenter.this) {
                        if (refresh) {
                            resetPageIndex();
                        } else if (loadMore) {
                            pageIndex++;
                        }
                        page = pageIndex;
                    }
                    bean = ApiRepository.getInstance().getInfoFlowList(page, infoFlowType.articleType);
                    // A failed load-more puts the counter back, so the next attempt asks for the
                    // same page: after page 4 fails, pageIndex returns to 3.
                    if (!refresh && loadMore && (bean == null || !bean.isValid())) {
                        restorePageIndex(page);
                    }
                    emitter.onNext(bean);
                } catch (Exception e) {
                    ALog.logError(e);
                    // The same rollback when the request throws, using the page chosen before the
                    // call.
                    if (!refresh && loadMore) {
                        restorePageIndex(page);
                    }
                    emitter.onError(e);
                }
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleResult((InfoFlowListBean) o);
            }

            @Override
            public void onError(Throwable e) {
                view.showLoading();
            }

            @Override
            public void onComplete() {

            }

            @Override
            protected void onStart() {
                // DisposableObserver calls onStart on subscription, so finishLoading runs before
                // the request is issued.
                view.finishLoading();
            }

            // A valid bean passes the refresh flag and the has-more flag to setFlowList. An
            // expired token shows the login dialog. Other invalid responses show the empty view
            // for load-more and the error view otherwise, and null shows loading.
            public void handleResult(InfoFlowListBean bean) {
                if (bean != null) {
                    if (bean.isValid()) {
                        view.setFlowList(refresh, bean.arrayList, bean.hasMoreData());
                    } else {
                        if (bean.isTokenExpireOrNeedLogin()) {
                            showLoginDialog();
                        } else {
                            if (loadMore) {
                                view.showEmptyView();
                            } else {
                                view.showErrorView();
                            }
                        }
                    }
                } else {
                    view.showLoading();
                }
            }
        });
        // Stored under "requestData" so release() stops delivery; only the latest key entry is
        // kept as the shared disposables store it.
        disposables.add("requestData", disposable);
    }

    public void release() {
        disposables.clear();
    }

    public void setInfoFlowType(InfoFlowTypeBean flowType) {
        this.infoFlowType = flowType;
    }

    /**
     * Also callable from outside loadData, and takes the same lock.
     */
    public synchronized void resetPageIndex() {
        pageIndex = 1;
    }

    /**
     * Rolls back only while pageIndex still equals the failed page: if page 4 failed but a refresh
     * has already set the counter to 1, it stays 1.
     */
    private synchronized void restorePageIndex(int page) {
        if (pageIndex == page) {
            pageIndex = page - 1;
        }
    }

    /**
     * 弹出登录dialog
     */
    public void showLoginDialog() {
        // Shown without checking login state. Confirm launches LoginActivity with argument 1;
        // cancel and dismiss do nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog(view.getContext());
        confirmDialog.setTitleText(view.getContext().getString(R.string.str_re_login));
        confirmDialog.setConfirmText(view.getContext().getString(R.string.dialog_need_login_ok));
        confirmDialog.setCancelText(view.getContext().getString(R.string.dialog_need_login_cancel));
        confirmDialog.setCallback(new DialogWrapper.ConfirmDialogListener() {
            @Override
            public void clickConfirm(Object obj) {
                LoginActivity.launch(view.getContext(), 1);
            }

            @Override
            public void clickCancel() {

            }
        });
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        confirmDialog.show();
    }

    /**
     * 请求信息流栏目数据
     */
    public void loadDataType() {
        // A cached bean that is valid is used directly with no request. Otherwise an offline
        // device shows loading, and an online one fetches the columns.
        InfoFlowTypeBean bean = AppContext2.getInfoFlowTypeBean();
        if (bean != null && bean.isValid()) {
            view.setFlowType(bean);
        } else {
            if (!NetworkUtil.getInstance().isNetworkConnected()) {
                view.showLoading();
                return;
            }
            Observable.create(new ObservableOnSubscribe<InfoFlowTypeBean>() {
                @Override
                public void subscribe(ObservableEmitter<InfoFlowTypeBean> emitter) {
                    try {
                        // Blocking call on an IO thread; errors go to onError, which shows
                        // loading.
                        InfoFlowTypeBean bean = ApiRepository.getInstance().getInfoFlowType();
                        emitter.onNext(bean);
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                }
            }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(new Observer<InfoFlowTypeBean>() {

                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add("getDataType", d);
                }

                @Override
                public void onNext(InfoFlowTypeBean data) {
                    handleResult(data);
                }

                @Override
                public void onError(Throwable e) {
                    view.showLoading();
                }

                @Override
                public void onComplete() {

                }

                // A valid result is cached in AppContext2, so later calls skip the network, and is
                // then passed to the view; an invalid one shows the error view.
                public void handleResult(InfoFlowTypeBean bean) {
                    if (bean.isValid()) {
                        AppContext2.setInfoFlowTypeBean(bean);
                        view.setFlowType(bean);
                    } else {
                        view.showErrorView();
                    }
                }
            });
        }
    }
}
