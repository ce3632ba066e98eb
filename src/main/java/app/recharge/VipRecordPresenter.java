/*
 * Loads the user's VIP purchase records page by page into a list view. pageIndex is shared state.
 * loadVipRecords requests the page it currently holds, updatePageIndex moves it before a load, and
 * a failed load-more steps it back. Fetching runs on the IO scheduler and results arrive on the
 * main thread. There one handler chooses between list, empty, no-network, no-more-data and login
 * states.
 */
package app.recharge;

import android.text.TextUtils;

import com.tormedex.AppContext2;
import com.tormedex.activity.LoginActivity;
import com.tormedex.lib.utils.ALog;
import com.dalreren.recharge.netbean.FreeVipPayRecordBean;
import com.ishugui.R;

import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import app.toast.ToastHelper;
import app.vip.VipPayRecordView;
import base.BasePresenter;
import com.download.BaseActivity;

import mainthread.MainScheduler;
import scheduler.IoScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class VipRecordPresenter extends BasePresenter {
    /**
     * Starts at page 1; updatePageIndex and failed load-mores change it between requests.
     */
    private int pageIndex = 1;
    private VipPayRecordView view;

    public VipRecordPresenter(VipPayRecordView view) {
        this.view = view;
    }

    public void loadVipRecords(final boolean isRefresh, final boolean isShowLoading) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<FreeVipPayRecordBean>() {
            @Override
            public void subscribe(ObservableEmitter<FreeVipPayRecordBean> emitter) throws Exception {
                FreeVipPayRecordBean freeVipPayRecordBean = null;
                try {
                    // A fetch exception is only logged, leaving the bean null.
                    freeVipPayRecordBean = ApiRepository.getInstance().getFreeVipPayRecord(String.valueOf(pageIndex));
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                // RxJava 2 rejects a null onNext and routes it to onError, which calls
                // handleRecords(null); onComplete then has no effect.
                emitter.onNext(freeVipPayRecordBean);
                emitter.onComplete();
            }
        }).subscribeOn(IoScheduler.get()).observeOn(MainScheduler.get()).subscribeWith(new DisposableObserver() {

            @Override
            public void onNext(Object value) {
                handleRecords((FreeVipPayRecordBean)value);
            }

            public void handleRecords(FreeVipPayRecordBean value){
                // The progress is dismissed first, and stopLoadMore at the end runs on every path.
                view.dismissLoadProgress();
                if (value != null) {
                    if (value.isSuccess()) {
                        if (value.isAvaliable()) {
                            view.setHasMore(true);
                            view.setVipList(value.beanArrayList, isRefresh);
                        } else {
                            view.setHasMore(false);
                            if (isRefresh) {
                                view.showEmptyView();
                            } else {
                                view.showMessage(R.string.no_more_data);
                            }
                        }
                    } else if (value.isTokenExpireOrNeedLogin()) {
                        // With a stored token, the activity shows its login dialog. Without one,
                        // login opens, the activity is brought forward, a toast appears and this
                        // page finishes.
                        if (!TextUtils.isEmpty(UserInfoManager.getInstance(AppContext2.getInstance()).getToken())) {
                            view.getActivity().popLoginDialog();
                        } else {
                            LoginActivity.launch(view.getContext(), 1);
                            BaseActivity.showActivity(view.getContext());
                            ToastHelper.showLongToast(R.string.str_need_login);
                            view.getActivity().finish();
                        }
                    }else{
                        view.showEmptyView();
                    }
                }else{
                    // A failed refresh shows the no-network view. A failed load-more rolls
                    // pageIndex back and keeps hasMore true so the same page can be retried: 2
                    // advanced to 3 fails and returns to 2.
                    if (isRefresh) {
                        view.showNoNetView();
                    } else {
                        pageIndex--;
                        view.setHasMore(true);
                        view.showMessage(R.string.request_data_failed);
                    }
                }
                view.stopLoadMore();
            }

            @Override
            protected void onStart() {
                // The progress shows only when requested, so quiet refreshes skip it.
                if (isShowLoading) {
                    view.showLoadProgress();
                }
            }

            @Override
            public void onError(Throwable e) {
                handleRecords(null);
            }

            @Override
            public void onComplete() {}
        });

        // Registered under "getVipStateDataFromNet" so release can dispose it.
        disposables.add("getVipStateDataFromNet",disposable);
    }

    public void updatePageIndex(boolean isRefersh) {
        // Passing true advances one page; false resets to page 1.
        if (isRefersh) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
    }

    public void release(){
        // Disposes every stored subscription, so results still in flight never reach the view.
        disposables.clear();
    }
}
