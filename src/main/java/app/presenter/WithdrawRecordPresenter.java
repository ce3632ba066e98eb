/*
 * Fetches withdrawal records one page at a time for a list view that supports load-more.
 * advancePage moves the shared pageIndex forward or resets it to 1, and loadRecords reads that
 * index on an IO thread when the request runs, so the page must be set before loadRecords is
 * called. Results reach handleRecord on the main thread; it fills or extends the list, sets the
 * has-more flag, and routes login failures to a login dialog or the login screen. Each handled
 * result and each error ends by stopping the load-more indicator, and the subscription is kept
 * under "getRecordFromNet" for dispose().
 */
package app.presenter;

import android.text.TextUtils;

import com.download.BaseActivity;
import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import app.toast.ToastHelper;
import app.view.WithdrawRecordView;
import scheduler.IoScheduler;
import com.tormedex.AppContext2;
import com.tormedex.activity.LoginActivity;
import com.tormedex.lib.utils.ALog;
import com.ishugui.R;
import hw.sdk.net.bean.BeanWithdrawRecord;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import base.BasePresenter;
import mainthread.MainScheduler;

public class WithdrawRecordPresenter extends BasePresenter {


    private WithdrawRecordView view;
    /**
     * Page number sent to the server; starts at 1 and changes only through advancePage.
     */
    private int pageIndex = 1;

    public WithdrawRecordPresenter(WithdrawRecordView view) {
        this.view =view;
    }

    public void dispose() {
        disposables.disposeAll();
    }

    /**
     * isLoadMore tells the view whether to append the records or replace the list;
     * needShowProgress controls whether a progress indicator appears before the request starts.
     */
    public void loadRecords(boolean isLoadMore, boolean needShowProgress) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<BeanWithdrawRecord>() {
            @Override
            public void subscribe(ObservableEmitter<BeanWithdrawRecord> e) throws Exception {
                BeanWithdrawRecord beanWithdrawRecord = null;
                try {
                    // Request exceptions are only logged here and are not passed to onError.
                    beanWithdrawRecord = ApiRepository.getInstance().getWithdrawRecord(String.valueOf(pageIndex));
                } catch (Exception eror) {
                    ALog.printStackTrace(eror);
                }

                e.onNext(beanWithdrawRecord);
                e.onComplete();

            }
        }).subscribeOn(IoScheduler.get()).observeOn(MainScheduler.get()).subscribeWith(new DisposableObserver<BeanWithdrawRecord>() {

            @Override
            protected void onStart() {
                // onStart runs when the observer is subscribed, before any result arrives, so the
                // progress indicator appears first.
                if (needShowProgress) {
                    view.showLoadProgress();
                }
            }

            @Override
            public void onNext(BeanWithdrawRecord beanWithdrawRecord) {
                handleRecord(beanWithdrawRecord);
            }

            public void handleRecord(BeanWithdrawRecord beanWithdrawRecord) {

                view.dismissLoadProgress();

                if (beanWithdrawRecord != null) {
                    if (beanWithdrawRecord.isSuccess()) {
                        // Available records mean more pages may follow, so has-more stays true and
                        // the list is passed on with the append flag.
                        if (beanWithdrawRecord.isAvaliable()) {
                            view.setHasMore(true);
                            view.setVipList(beanWithdrawRecord.drawRecordList,isLoadMore);
                        } else {
                            view.setHasMore(false);
                            // With no records, a load-more request shows the empty view while a
                            // first-page request shows a no-more-data message.
                            if(isLoadMore){
                                view.showEmptyView();
                            }else {
                                view.showMessage(R.string.no_more_data);
                            }
                        }
                    } else if (beanWithdrawRecord.isTokenExpireOrNeedLogin()){

                        // A stored token means the user had logged in before, so a re-login dialog
                        // is shown over the current screen; without a token the login screen opens
                        // and this screen finishes.
                        if(!TextUtils.isEmpty(UserInfoManager.getInstance(AppContext2.getContext()).getToken())){
                            view.getActivity().popLoginDialog();
                        }else {
                            LoginActivity.launch(view.getContext(), 1);
                            BaseActivity.showActivity(view.getContext());
                            ToastHelper.showLongToast(R.string.str_need_login);
                            view.getActivity().finish();
                        }
                    }
                } else {
                    // Without a record, a load-more shows the no-network view while a first-page
                    // load keeps has-more true and shows a request-failed message.
                    if (isLoadMore) {
                        view.showNoNetView();
                    } else {
                        view.setHasMore(true);
                        view.showMessage(R.string.request_data_failed);
                    }
                }
                // Runs after every branch above, so the load-more indicator always stops once a
                // result is handled.
                view.stopLoadMore();
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors take the same cleanup as a handled result: progress dismissed, error view
                // shown, load-more stopped.
                view.dismissLoadProgress();
                view.showNetErrorView();
                view.stopLoadMore();
            }

            @Override
            public void onComplete() {

            }

        });
        disposables.put("getRecordFromNet", disposable);
    }

    /**
     * For example, pageIndex 3 with isUp true becomes 4; isUp false resets it to 1 for a refresh.
     */
    public void advancePage(boolean isUp) {
        if(isUp){
            pageIndex++;
        }else{
            pageIndex = 1;
        }
    }
}
