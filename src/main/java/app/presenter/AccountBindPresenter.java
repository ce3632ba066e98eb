/*
 * Drives an account-binding screen: loadAccountBind fetches the current bindings and bindAccount
 * submits a new one. Each runs its blocking repository call on the IO scheduler and delivers the
 * outcome to the view on the main thread. Both requests register their Disposable in the shared
 * requestTracker under a fixed key as soon as they subscribe. destroy disposes everything the
 * tracker holds, so it must be called when the view goes away to stop pending results from
 * reaching it.
 */
package app.presenter;

import android.text.TextUtils;

import com.ishugui.R;

import app.view.AccountBindView;
import app.net2.ApiRepository;
import app.toast.ToastHelper;
import app.helper.NetworkUtil;
import disposable.DisposableManager;
import mainthread.MainScheduler;
import scheduler.IoScheduler;
import hw.sdk.net.bean.BeanAccountBind;
import hw.sdk.net.bean.BeanAccountOper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AccountBindPresenter {

    private AccountBindView view;
    /**
     * In-flight subscriptions of this presenter, keyed by request name; only destroy empties it.
     */
    private DisposableManager requestTracker = new DisposableManager();

    public AccountBindPresenter(AccountBindView view) {
        this.view = view;
    }

    public void loadAccountBind() {
        // The source emits a single value or an error and never calls onComplete, so the
        // observer's empty onComplete is never reached.
        Observable.create(new ObservableOnSubscribe<BeanAccountBind>() {
                    @Override
                    public void subscribe(ObservableEmitter<BeanAccountBind> emitter) throws Exception {
                        // Exceptions from the repository call are routed to onError rather than
                        // thrown out of subscribe.
                        try {
                            BeanAccountBind beanAccountBind = ApiRepository.getInstance().getAccountBind();
                            emitter.onNext(beanAccountBind);
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                }
        ).subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Observer<BeanAccountBind>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // RxJava calls onSubscribe synchronously inside subscribe(), so the
                        // loading view appears on the caller's thread before the request starts on
                        // the IO thread.
                        view.showLoaddingView();
                        if (!d.isDisposed()) {
                            // Registered so destroy can cut the request off; a second call to
                            // loadAccountBind registers under the same key.
                            AccountBindPresenter.this.requestTracker.put("getAccountBindInfo", d);
                        }
                    }

                    @Override
                    public void onNext(BeanAccountBind t) {
                        handleAccountBind(t);
                    }

                    public void handleAccountBind(BeanAccountBind t) {
                        view.hideLoaddingView();
                        // A null or unsuccessful bean ends on the empty view. When the failure is
                        // a token-expired or needs-login case, the login dialog is popped first
                        // and the empty view is still shown behind it.
                        if (t != null && t.isSuccess()) {
                            view.bindData(t);
                        } else {
                            if (t != null && t.isTokenExpireOrNeedLogin()) {
                                view.popLoginDialog();
                            }
                            view.showEmptyView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoaddingView();
                        // The failure cause is judged by connectivity at the moment of the error:
                        // connected shows the empty view, offline shows the no-network view.
                        if (NetworkUtil.getInstance().isNetworkConnected()) {
                            //有网络，请求出现异常
                            view.showEmptyView();
                        } else {
                            //网络不可用
                            view.showNoNetView();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Submits a binding of the given type and name; the leading 2 and trailing empty string passed
     * to getAccountOper are the same on every call, and the dialog shown while it runs is chosen
     * by the value 2 as well.
     */
    public void bindAccount(int type, String name) {

        Observable.create(new ObservableOnSubscribe<BeanAccountOper>() {
                    @Override
                    public void subscribe(ObservableEmitter<BeanAccountOper> emitter) throws Exception {
                        try {
                            BeanAccountOper beanAccountOper = ApiRepository.getInstance().getAccountOper(2, type, name, "");
                            emitter.onNext(beanAccountOper);
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                }
        ).subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Observer<BeanAccountOper>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog opens synchronously during subscribe, before the request
                        // leaves the calling thread.
                        view.showDialogByType(2);
                        if (!d.isDisposed()) {
                            AccountBindPresenter.this.requestTracker.put("serverBindLoginRequest", d);
                        }
                    }

                    @Override
                    public void onNext(BeanAccountOper t) {
                        handleBindResult(t);
                    }

                    public void handleBindResult(BeanAccountOper t) {
                        view.dissMissDialog();
                        // On success the view receives the name from the response together with
                        // the type captured from the call. Otherwise the server's message is
                        // toasted when non-empty, else the generic bind-failed string.
                        if (t != null && t.isSuccess()) {
                            view.updateBindStatus(t.uName, type);
                        } else if (!TextUtils.isEmpty(t.getRetMsg())) {
                            ToastHelper.showToast(t.getRetMsg());
                        } else {
                            ToastHelper.showToast( view.getContext().getString(R.string.str_bind_failed));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every exception ends in the generic bind-failed toast, whether or not
                        // the network is up.
                        view.dissMissDialog();
                        ToastHelper.showToast( view.getContext().getString(R.string.str_bind_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Disposes every request still running, so no callback reaches the view after it is gone.
     */
    public void destroy() {
        requestTracker.disposeAll();
    }
}
