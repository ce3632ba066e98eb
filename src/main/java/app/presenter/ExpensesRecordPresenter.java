/*
 * Loads the user's expense records from ApiRepository in pages keyed by the id of the last loaded
 * record, and shows the outcome in an ExpensesRecordView on the main thread. updateCursor sets
 * lastId from the adapter's last record for a load-more, or clears it for a refresh. loadRecords
 * sends whatever lastId holds when its IO work runs, so the cursor is updated first. The result
 * decides the list data and has-more flag, the empty or no-network views, or login handling when
 * the token is expired or login is needed. The subscription sits in the inherited
 * disposableManager until destroy disposes it.
 */
package app.presenter;

import android.text.TextUtils;

import com.tormedex.AppContext2;
import com.tormedex.activity.LoginActivity;
import com.tormedex.lib.utils.ALog;
import com.dalreren.recharge.netbean.ExpensesRecordBean;
import com.ishugui.R;

import com.download.BaseActivity;
import app.helper.NetworkUtil;
import app.helper.UserInfoManager;
import mainthread.MainScheduler;
import base.BasePresenter;
import app.net2.ApiRepository;
import scheduler.IoScheduler;
import app.toast.ToastHelper;
import app.ui.adapter.ExpensesRecordAdapter;
import app.view.ExpensesRecordView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * 消费记录presenter
 */
public class ExpensesRecordPresenter extends BasePresenter {

    private ExpensesRecordView view;
    private int pageIndex = 1;
    /**
     * Cursor passed to getExpensesRecord; the empty string asks for the first page.
     */
    private String lastId = "";

    /**
     * @param view ExpensesRecordView
     */
    public ExpensesRecordPresenter(ExpensesRecordView view) {
        this.view = view;
    }

    /**
     * 获取消费记录
     *
     * @param isPullRefresh boolean true 下拉刷新   false加载更多
     * @param isShowDialog  boolean
     */
    public void loadRecords(final boolean isPullRefresh, final boolean isShowDialog) {
        // Without a network, no request is sent and only the no-network view is shown.
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            view.showNoNetView();
        } else {
            Disposable disposable = Observable.create(new ObservableOnSubscribe<ExpensesRecordBean>() {
                @Override
                public void subscribe(ObservableEmitter<ExpensesRecordBean> emitter) throws Exception {
                    ExpensesRecordBean result = null;
                    // Exceptions are logged and swallowed rather than sent to onError, so result
                    // stays null when the call throws, and that null is what is handed to
                    // emitter.onNext.
                    try {
                        result = ApiRepository.getInstance().getExpensesRecord(lastId);
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }).subscribeOn(IoScheduler.io())
                    .observeOn(MainScheduler.mainThread())
                    .subscribeWith(new DisposableObserver<ExpensesRecordBean>() {
                        @Override
                        public void onNext(ExpensesRecordBean bean) {
                            handleResult(bean);
                        }

                        public void handleResult(ExpensesRecordBean bean) {
                            //隐藏进度条
                            view.dismissLoadProgress();
                            if (bean != null) {
                                if (bean.isSuccess()) {
                                    // When isAvaliable is true, hasMore is set and the records are
                                    // passed on with isPullRefresh. When it is false, a refresh
                                    // shows the empty view, while a load-more only reports that no
                                    // more data exists.
                                    if (bean.isAvaliable()) {
                                        view.setHasMore(true);
                                        //加载数据
                                        view.setVipList(bean.beanArrayList, isPullRefresh);
                                    } else {
                                        view.setHasMore(false);
                                        //提示没有更多数据
                                        if (isPullRefresh) {
                                            view.showEmptyView();
                                        } else {
                                            view.showMessage(R.string.no_more_data);
                                        }
                                    }
                                } else if (bean.isTokenExpireOrNeedLogin()) {
                                    // If a token is stored, only the login dialog pops. Without a
                                    // token, the user is sent to LoginActivity with argument 1, a
                                    // long toast asks them to log in, and this activity is
                                    // finished.
                                    if (!TextUtils.isEmpty(UserInfoManager.getInstance(AppContext2.getContext()).getToken())) {
                                        view.getActivity().popLoginDialog();
                                    } else {
                                        LoginActivity.launch(view.getContext(), 1);
                                        BaseActivity.showActivity(view.getContext());
                                        ToastHelper.showLongToast(R.string.str_need_login);
                                        view.getActivity().finish();
                                    }
                                } else {
                                    view.showEmptyView();
                                }
                            } else {
                                // A null bean on refresh shows the no-network view. On load-more,
                                // hasMore stays true so loading can be retried, and a
                                // request-failed message is shown.
                                if (isPullRefresh) {
                                    view.showNoNetView();
                                } else {
                                    view.setHasMore(true);
                                    view.showMessage(R.string.request_data_failed);
                                }
                            }
                            // Runs after every onNext outcome so the load-more footer is released.
                            // onError calls it too.
                            view.stopLoadMore();
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.dismissLoadProgress();
                            // Any error shows the network-error view, regardless of whether this
                            // was a refresh or a load-more.
                            view.showNetErrorView();
                            view.stopLoadMore();
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        protected void onStart() {
                            // onStart runs when the subscription starts, before the request, so
                            // the progress is only shown when isShowDialog asks for it. Dismissal
                            // happens in both handleResult and onError.
                            if (isShowDialog) {
                                //显示进度条
                                view.showLoadProgress();
                            }
                        }
                    });
            disposableManager.put("getRecordFromNet", disposable);
        }
    }

    /**
     * 更新游标
     *
     * @param isLoadMore                 boolean
     * @param expensesRecordAdapterI ExpensesRecordAdapter
     */
    public void updateCursor(boolean isLoadMore, ExpensesRecordAdapter expensesRecordAdapterI) {
        // On load-more, the cursor becomes the id of the adapter's last record, read at index
        // getItemCount() - 1 of getRecords(). If the adapter is null or has no records, lastId
        // keeps its previous value.
        if (isLoadMore) {
            if (expensesRecordAdapterI != null && expensesRecordAdapterI.getRecords() != null && expensesRecordAdapterI.getRecords().size() > 0) {
                int count = expensesRecordAdapterI.getItemCount();
                // Every element of getRecords() is expected to be an ExpensesRecordItemBean; any
                // other type makes this cast throw ClassCastException.
                lastId = ((ExpensesRecordBean.ExpensesRecordItemBean) expensesRecordAdapterI.getRecords().get(count - 1)).id;
            }
        } else {
            // A refresh clears the cursor, so the next loadRecords fetches the first page again.
            lastId = "";
        }
    }


    /**
     * 销毁
     */
    public void destroy() {
        // Cancels the stored request so its observer no longer calls into the view.
        disposableManager.disposeAll();

    }


}
