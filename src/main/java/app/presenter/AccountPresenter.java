/*
 * Sends account bind and withdrawal requests to ApiRepository on the IO scheduler and delivers the
 * results to a WithdrawView2 on the main thread. Each request shows dialog type 2 when subscribed
 * and dismisses it when a result or error arrives; failures call view.showLoading and may toast a
 * message. Each subscription is stored in requestManager under its own fixed key. destroy disposes
 * everything stored there, so callbacks stop reaching the view once it is called.
 */
package app.presenter;

import android.text.TextUtils;

import com.ishugui.R;

import hw.sdk.net.bean.BeanAccountOper;
import hw.sdk.net.bean.BeanGoWithdrawInfo;

import disposable.DisposableManager;
import mainthread.MainScheduler;
import app.net2.ApiRepository;
import scheduler.IoScheduler;
import app.toast.ToastHelper;
import app.view.WithdrawView2;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 账号绑定与提现逻辑
 */
public class AccountPresenter {

    private DisposableManager requestManager = new DisposableManager();
    private WithdrawView2 view;

    /**
     * @param view WithdrawView2
     */
    public AccountPresenter(final WithdrawView2 view) {
        this.view = view;
    }


    /**
     * Binds an account through getAccountOper, passing 2 first, then the given type and exchange
     * code, then an empty string. The emitter never calls onComplete, so the observer ends through
     * onNext or onError only.
     */
    public void serverBindLogin(final int type, final String exchangeCode) {
        Observable.create(new ObservableOnSubscribe<BeanAccountOper>() {
            @Override
            public void subscribe(ObservableEmitter<BeanAccountOper> emitter) {
                try {
                    emitter.onNext(ApiRepository.getInstance().getAccountOper(2, type, exchangeCode, ""));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }

        })
                .subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(new Observer<BeanAccountOper>() {

            @Override
            public void onSubscribe(Disposable d) {
                // onSubscribe runs on the calling thread at subscription time, so the dialog
                // appears before the IO work can produce a result.
                view.showDialogByType(2);
                if (!d.isDisposed()) {
                    // Storing under this key is what lets destroy cancel an in-flight bind
                    // request.
                    requestManager.put("serverBindLoginRequest", d);
                }
            }

            @Override
            public void onNext(BeanAccountOper bean) {
                handleResult(bean);
            }

            // On success the bean's uName is handed to view.showError. On failure the server's
            // retMsg is toasted, with the str_bind_failed text used when retMsg is empty, and
            // view.showLoading is called.
            public void handleResult(BeanAccountOper bean) {
                view.dissMissDialog();
                if (bean != null && bean.isSuccess()) {
                    view.showError(bean.uName);
                } else {
                    if (!TextUtils.isEmpty(bean.getRetMsg())) {
                        ToastHelper.showToast(bean.getRetMsg());
                    } else {
                        ToastHelper.showToast(view.getContext().getString(R.string.str_bind_failed));
                    }
                    view.showLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error always toasts the generic bind-failure text, never a server message,
                // after the same dismiss and showLoading calls as the failure branch.
                view.dissMissDialog();
                view.showLoading();
                ToastHelper.showToast(view.getContext().getString(R.string.str_bind_failed));
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 提交提现信息
     *
     * @param withdrawType 提现类型
     * @param qrkey        提现唯一标示
     * @param account      提现账号
     */
    public void commitWithdraw(final String withdrawType, final String qrkey, final String account) {
        // Submits withdrawType, qrkey and account through getGoWithdrawInfo. A successful bean is
        // passed whole to view.showWithdrawInfo.
        Observable.create(new ObservableOnSubscribe<BeanGoWithdrawInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BeanGoWithdrawInfo> emitter) {
                try {
                    emitter.onNext(ApiRepository.getInstance().getGoWithdrawInfo(withdrawType, qrkey, account));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }

        })
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Observer<BeanGoWithdrawInfo>() {
                               @Override
                               public void onSubscribe(Disposable d) {
                                   view.showDialogByType(2);
                                   if (!d.isDisposed()) {
                                       requestManager.put("goWithdrawCommit", d);
                                   }
                               }

                               @Override
                               public void onNext(BeanGoWithdrawInfo bean) {
                                   handleWithdrawInfo(bean);
                               }

                               public void handleWithdrawInfo(BeanGoWithdrawInfo bean) {
                                   view.dissMissDialog();
                                   // On failure the bean's retMsg is toasted as given; unlike the
                                   // bind request, there is no fallback text.
                                   if (bean != null && bean.isSuccess()) {
                                       view.showWithdrawInfo(bean);
                                   } else {
                                       view.showLoading();
                                       ToastHelper.showToast(bean.getRetMsg());
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // Errors here show no toast; only the dialog is dismissed and
                                   // showLoading called.
                                   view.dissMissDialog();
                                   view.showLoading();
                               }

                               @Override
                               public void onComplete() {

                               }
                           }
                );
    }

    public void destroy() {
        // Disposing stops the pending requests, so none of the observers above call into the view
        // afterwards.
        if (requestManager != null) {
            requestManager.disposeAll();
        }
    }
}
