/*
 * Loads pages of free-coin records from the API on the IO scheduler and feeds them to the view on
 * the main scheduler. pageIndex is shared state: callers set it with updatePageIndex before each
 * loadRecords, and a failed load with isNext false rolls it back. Responses that need a login send
 * the user to a login dialog or to the login screen.
 */
package app.recharge;

import android.text.TextUtils;

import com.tormedex.AppContext2;
import com.tormedex.activity.LoginActivity;
import com.tormedex.lib.utils.ALog;
import com.dalreren.recharge.netbean.FreeCoinRecordBean;
import com.ishugui.R;

import com.download.BaseActivity;
import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import app.toast.ToastHelper;
import app.vip.VipRecordView;
import base.BasePresenter;
import mainthread.MainScheduler;
import scheduler.IoScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class CoinRecordPresenter extends BasePresenter {
    private VipRecordView view;

    /**
     * One-based page number sent with the next request. It is read on the IO thread when the
     * request runs.
     */
    private int pageIndex = 1;


    public CoinRecordPresenter(VipRecordView view) {
        this.view = view;
    }

    public void loadRecords(final boolean isNext, boolean isloading) {

        Disposable disposable = Observable.create(new ObservableOnSubscribe<FreeCoinRecordBean>() {
            @Override
            public void subscribe(ObservableEmitter<FreeCoinRecordBean> emitter) throws Exception {

                FreeCoinRecordBean coinRecordBeanList = null;
                // Exceptions are logged and leave the bean null. Emitting null makes RxJava 2
                // deliver onError with a NullPointerException, so both cases reach
                // onRecords(null).
                try {
                    coinRecordBeanList = ApiRepository.getInstance().getFreeCoinRecord(String.valueOf(pageIndex));
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(coinRecordBeanList);
                emitter.onComplete();
            }
        }).subscribeOn(IoScheduler.getScheduler()).observeOn(MainScheduler.getScheduler()).subscribeWith(new DisposableObserver() {

            @Override
            protected void onStart() {

                // isloading only controls whether the progress indicator is shown, and onRecords
                // dismisses it either way.
                if (isloading)
                    view.showLoadProgress();
            }

            @Override
            public void onNext(Object o) {

                onRecords((FreeCoinRecordBean) o);
            }

            @Override
            public void onError(Throwable e) {

                onRecords(null);
            }

            @Override
            public void onComplete() {


            }

            public void onRecords(FreeCoinRecordBean freeCoinRecordBean) {
                view.dismissLoadProgress();
                //数据取出来后，解析
                if (freeCoinRecordBean != null) {
                    if (freeCoinRecordBean.isSuccess()) {
                        // Success with data passes the list to the view along with isNext. Success
                        // without data ends paging: it shows the empty view when isNext is true
                        // and the no-more-data message otherwise.
                        if (freeCoinRecordBean.isAvaliable()) {
                            view.setHasMore(true);
                            view.setVipList(freeCoinRecordBean.beanArrayList, isNext);
                        } else {
                            view.setHasMore(false);
                            if (isNext) {
                                view.showEmptyView();
                            } else {
                                view.showMessage(R.string.no_more_data);
                            }
                        }
                    } else if (freeCoinRecordBean.isTokenExpireOrNeedLogin()) {
                        // With a stored token, only a login dialog pops up on the current
                        // activity. Without one, the login screen is launched, a toast is shown
                        // and this activity is finished.
                        if (!TextUtils.isEmpty(UserInfoManager.getInstance(AppContext2.getInstance()).getToken())) {
                            view.getActivity().popLoginDialog();
                        } else {
                            //账号退出了
                            LoginActivity.launch(view.getContext(), 1);
                            BaseActivity.showActivity(view.getContext());
                            ToastHelper.showLongToast(R.string.str_need_login);
                            view.getActivity().finish();
                        }
                    }
                } else {
                    //网络异常
                    if (isNext) {
                        view.showNoNetView();
                    } else {
                        // Undoes the increment made by updatePageIndex(true) so a retry asks for
                        // the same page. A failed page 3 resets pageIndex to 2, and the next
                        // updatePageIndex(true) requests 3 again.
                        pageIndex--;
                        view.setHasMore(true);
                        view.showMessage(R.string.request_data_failed);
                    }
                }
                // This runs on every path, including the login handling.
                view.stopLoadMore();
            }
        });
        rxManager.add("getRecordFromNet", disposable);


    }

    public void updatePageIndex(boolean isLoadMore) {
        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
    }

    public void release() {
        rxManager.release();
    }
}
