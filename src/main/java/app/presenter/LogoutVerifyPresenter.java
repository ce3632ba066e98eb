/*
 * Runs the phone check that guards account logout: first an SMS code is sent to the phone, then
 * the phone and the entered code are submitted for verification. Both requests run on the IO
 * scheduler and return on the main thread. A loading dialog opens on subscribe and closes on
 * result or error. Subscriptions go into the inherited disposableManager under fixed keys. The
 * view learns of success through setSmsVerify/disableVerifyView and verifySuccess, and failures
 * become toasts.
 */
package app.presenter;

import android.text.TextUtils;

import base.BasePresenter;
import scheduler.IoScheduler;
import mainthread.MainScheduler;
import app.net2.ApiRepository;
import app.toast.ToastHelper;
import app.view.LogoutVerifyView;
import com.ishugui.R;

import hw.sdk.net.bean.BeanLogoutPhoneVerify;
import hw.sdk.net.bean.BeanSmsVerifyCode;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LogoutVerifyPresenter extends BasePresenter {
    private LogoutVerifyView view;

    public LogoutVerifyPresenter(LogoutVerifyView view) {
        this.view = view;
    }


    /**
     * The same request and result handling as the login screen's SMS step: success needs isSuccess
     * and result "1", and failures prefer the server's message over the generic retry text.
     */
    public void requestSmsCode(final String phone) {

        Observable.create(new ObservableOnSubscribe<BeanSmsVerifyCode>() {
            @Override
            public void subscribe(ObservableEmitter<BeanSmsVerifyCode> emitter) {
                try {
                    // The app name string is sent along with the phone; any thrown exception
                    // reaches onError instead of escaping the IO thread.
                    BeanSmsVerifyCode smsVerifyCode = ApiRepository.getInstance().getSmsVerifyCode(phone, view.getContext().getString(R.string.app_name));
                    emitter.onNext(smsVerifyCode);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(new Observer<BeanSmsVerifyCode>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                view.showDialogByType(2);
                if (!disposable.isDisposed()) {
                    // Stored in the manager inherited from BasePresenter, so that base class
                    // controls cancellation.
                    disposableManager.put("requestSmsCheckCode", disposable);
                }
            }

            @Override
            public void onNext(BeanSmsVerifyCode beanSmsVerifyCode) {
                view.dissMissDialog();
                if (null != beanSmsVerifyCode && beanSmsVerifyCode.isSuccess()) {

                    if (TextUtils.equals(beanSmsVerifyCode.result, "1")) {
                        view.setSmsVerify(beanSmsVerifyCode);
                        view.disableVerifyView();
                    } else {
                        ToastHelper.showToast(beanSmsVerifyCode.message);
                    }
                } else {
                    if (!TextUtils.isEmpty(beanSmsVerifyCode.message)) {
                        ToastHelper.showToast(beanSmsVerifyCode.message);
                    } else {
                        ToastHelper.showToast(R.string.get_sms_verify_fail_please_retry);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                view.dissMissDialog();
                ToastHelper.showToast(R.string.get_sms_verify_fail_please_retry);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Expects the code from the earlier requestSmsCode call. Only isSuccess is checked, so a
     * non-null successful response calls verifySuccess.
     */
    public void verifyLogoutPhone(final String phone, final String verifyCode) {
        Observable.create(new ObservableOnSubscribe<BeanLogoutPhoneVerify>() {
            @Override
            public void subscribe(ObservableEmitter<BeanLogoutPhoneVerify> emitter) {
                try {
                    BeanLogoutPhoneVerify accountOper = ApiRepository.getInstance().getLogoutPhoneVerify(phone, verifyCode);
                    emitter.onNext(accountOper);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(new Observer<BeanLogoutPhoneVerify>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                view.showDialogByType(2);
                if (!disposable.isDisposed()) {
                    disposableManager.put("requestGoVerify", disposable);
                }
            }

            @Override
            public void onNext(BeanLogoutPhoneVerify beanLogoutPhoneVerify) {
                view.dissMissDialog();
                if (null != beanLogoutPhoneVerify && beanLogoutPhoneVerify.isSuccess()) {
                    view.verifySuccess();
                } else {
                    // A failure uses the server's message if present, otherwise the same generic
                    // retry text as the SMS step.
                    if (!TextUtils.isEmpty(beanLogoutPhoneVerify.message)) {
                        ToastHelper.showToast(beanLogoutPhoneVerify.message);
                    } else {
                        ToastHelper.showToast(R.string.get_sms_verify_fail_please_retry);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                view.dissMissDialog();
                // Network or parsing errors all share the generic retry toast; no error details
                // reach the user.
                ToastHelper.showToast(R.string.get_sms_verify_fail_please_retry);
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
