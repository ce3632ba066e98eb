/*
 * Fetches one info-flow detail by id on the IO scheduler and hands it to the view on the main
 * scheduler. Progress is shown in onStart and dismissed in onComplete. A null or unsuccessful bean
 * falls back to the no-network view, except a login-required response, which starts the login
 * flow. The subscription is kept in rxManager under "requestData".
 */
package app.recharge;

import android.text.TextUtils;

import com.tormedex.AppContext2;
import com.tormedex.activity.LoginActivity;
import com.tormedex.lib.utils.ALog;
import com.ishugui.R;

import com.download.BaseActivity;
import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import app.toast.ToastHelper;
import app.vip.InfoFlowDetailView;
import base.BasePresenter;
import mainthread.MainScheduler;
import scheduler.IoScheduler;

import hw.sdk.net.bean.vip.infoflow.InfoFlowDetailBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class InfoFlowDetailPresenter extends BasePresenter {

    private InfoFlowDetailView view;

    public InfoFlowDetailPresenter(InfoFlowDetailView view) {
        this.view = view;
    }


    public void loadDetail(final String id) {
        // A null or empty id shows the no-network view without making any request.
        if (TextUtils.isEmpty(id)) {
            view.showNoNetView();
        } else {
            Disposable disposable = Observable.create(new ObservableOnSubscribe<InfoFlowDetailBean>() {
                @Override
                public void subscribe(ObservableEmitter<InfoFlowDetailBean> emitter) {
                    try {
                        InfoFlowDetailBean bean = ApiRepository.getInstance().getInfoFlowDetail(id);
                        // In RxJava 2 a null bean here turns into onError with a
                        // NullPointerException, which ends at the no-network view.
                        emitter.onNext(bean);
                        emitter.onComplete();
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                        emitter.onError(e);
                    }
                }


            }).subscribeOn(IoScheduler.getScheduler()).observeOn(MainScheduler.getScheduler()).subscribeWith(new DisposableObserver() {
                @Override
                public void onNext(Object o) {

                    onDetail((InfoFlowDetailBean) o);
                }

                public void onDetail(InfoFlowDetailBean bean) {

                    if (bean != null) {
                        if (bean.isSuccess()) {
                            view.bindData(bean);
                        } else if (bean.isTokenExpireOrNeedLogin()) {
                            // The login flow only runs when the view's context is a BaseActivity.
                            // Otherwise a login-required response changes nothing on screen.
                            if (view.getContext() instanceof BaseActivity) {
                                // With a stored token, only the login dialog pops up. With none,
                                // the login screen is launched, a toast is shown and this activity
                                // is finished.
                                if (!TextUtils.isEmpty(UserInfoManager.getInstance(AppContext2.getInstance()).getToken())) {
                                    ((BaseActivity) view.getContext()).popLoginDialog();
                                } else {
                                    //账号退出了
                                    LoginActivity.launch(view.getContext(), 1);
                                    BaseActivity.showActivity(view.getContext());
                                    ToastHelper.showLongToast(R.string.str_need_login);
                                    ((BaseActivity) view.getContext()).finish();
                                }
                            }

                        } else {
                            view.showNoNetView();
                        }

                    } else {
                        view.showNoNetView();
                    }
                }

                @Override
                public void onError(Throwable e) {

                    view.showNoNetView();
                }

                @Override
                public void onComplete() {

                    // onComplete follows onNext only on the success path of subscribe, so the
                    // progress is dismissed after the bean has been handled.
                    view.dismissLoadProgress();
                }

                @Override
                protected void onStart() {
                    view.showLoadProgress();
                }
            });

            rxManager.add("requestData", disposable);
        }

    }

    public void release() {

        // Disposes every subscription held in rxManager, including a pending detail request.
        rxManager.release();
    }
}
