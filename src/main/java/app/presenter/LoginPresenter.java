/*
 * Drives the phone-login screen's two server calls: requesting an SMS verification code, and
 * logging in or binding an account with a third-party platform identity. Each request runs on the
 * IO scheduler and delivers to the main thread. Each one shows a loading dialog when subscribed,
 * closes it on result or error, and keeps its subscription in a shared manager under a fixed key.
 * A successful login writes the returned profile, VIP and balance fields into UserInfoManager
 * before notifying the view and the event bus. Call destroy when the view goes away so late
 * results are dropped.
 */
package app.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import app.helper.UmengTracker;
import app.helper.UserInfoManager;
import scheduler.IoScheduler;
import mainthread.MainScheduler;
import app.net2.ApiRepository;
import statistics.StatisticsManager;
import app.toast.ToastHelper;
import app.view.LoginPhoneView;
import com.tormedex.AppContext2;
import com.tormedex.dialog.DialogLogoutCheck;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;
import com.ishugui.R;
import disposable.DisposableManager;

import hw.sdk.net.bean.BeanAccountOper;
import hw.sdk.net.bean.BeanSmsVerifyCode;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LoginPresenter {


    /**
     * Screen this presenter drives; every callback runs on the main thread and touches it
     * directly.
     */
    private LoginPhoneView view;

    /**
     * Holds live subscriptions by key ("requestSmsCheckCode", "serverBindLoginRequest") so destroy
     * can cancel them together.
     */
    private DisposableManager disposables = new DisposableManager();

    public LoginPresenter(LoginPhoneView view) {
        this.view = view;
    }


    public void requestSmsCode(final String phone) {
        // Logs the request with spaces stripped from the number, e.g. "12 34" is logged as "1234",
        // while the request itself sends phone unchanged.
        StatisticsManager.getInstance().logEvent("sjhdl", "hqyzm", phone.replace(" ", ""), null, null);

        Observable.create(new ObservableOnSubscribe<BeanSmsVerifyCode>() {
            @Override
            public void subscribe(ObservableEmitter<BeanSmsVerifyCode> emitter) {
                try {
                    // Blocking network call on the IO thread; any exception becomes onError, so
                    // the observer sees exactly one onNext or one onError.
                    BeanSmsVerifyCode smsVerifyCode = ApiRepository.getInstance().getSmsVerifyCode(phone, view.getContext().getString(R.string.app_name));
                    emitter.onNext(smsVerifyCode);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(new Observer<BeanSmsVerifyCode>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // The dialog opens before the request starts, so onNext and onError must both
                // dismiss it.
                view.showDialogByType(2);
                if (!disposable.isDisposed()) {
                    disposables.put("requestSmsCheckCode", disposable);
                }
            }

            @Override
            public void onNext(BeanSmsVerifyCode beanSmsVerifyCode) {
                view.dissMissDialog();
                if (null != beanSmsVerifyCode && beanSmsVerifyCode.isSuccess()) {

                    // A successful response only means the code was sent when result is "1"; the
                    // view then keeps the bean and disables the verify control. Any other result
                    // shows the server's message.
                    if (TextUtils.equals(beanSmsVerifyCode.result, "1")) {
                        view.setSmsVerify(beanSmsVerifyCode);
                        view.disableVerifyView();
                    } else {
                        ToastHelper.showToast(beanSmsVerifyCode.message);
                    }
                } else {
                    // Failure with a server message shows that message; otherwise a generic retry
                    // prompt.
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
     * type 1 logs in and any other value binds; type 2 also picks the bind-failure text. platform
     * selects the tracking event on a successful login.
     */
    public void loginOrBindAccount(final int type, final int platform, final String openid, final String access_token) {
        Observable.create(new ObservableOnSubscribe<BeanAccountOper>() {
            @Override
            public void subscribe(ObservableEmitter<BeanAccountOper> emitter) {
                try {
                    BeanAccountOper oper = ApiRepository.getInstance().getAccountOper(type, platform, openid, access_token);
                    emitter.onNext(oper);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(new Observer<BeanAccountOper>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                view.showDialogByType(2);
                if (!disposable.isDisposed()) {
                    disposables.put("serverBindLoginRequest", disposable);
                }
            }

            @Override
            public void onNext(BeanAccountOper beanAccountOper) {
                view.dissMissDialog();
                if (null != beanAccountOper && beanAccountOper.isSuccess()) {
                    // logoutStatus "1" means the account is in a logged-out state. Only the
                    // reactivation dialog for that userId is shown, and no user state is stored.
                    if (TextUtils.equals("1", beanAccountOper.logoutStatus)) {
                        //已注销重新激活弹窗
                        DialogLogoutCheck dialogLogoutCheck = DialogLogoutCheck.newInstance(beanAccountOper.userId);
                        dialogLogoutCheck.show(view.getCurrentActivity().getSupportFragmentManager(), "DialogLogoutCheck");
                    } else {
                        // On login, all user state is written first so that loginSuccess and the
                        // event listeners below read the new values.
                        if (type == 1) {
                            //登录操作
                            String userId = beanAccountOper.userId;
                            String token = beanAccountOper.token;
                            String uPhoto = beanAccountOper.uPhoto;
                            String uName = beanAccountOper.uName;
                            UserInfoManager userInfoManager = UserInfoManager.getInstance(view.getContext());
                            userInfoManager.setLoginStatus(true);
                            userInfoManager.setUserId(userId);
                            userInfoManager.setToken(token);
                            userInfoManager.setUserPhoto(uPhoto);
                            userInfoManager.setUserName(uName);
                            //处理VIP 状态
                            AppContext2.setVip(beanAccountOper.isVip());
                            // atime, ctime and the four amount fields are written only when
                            // non-empty, so an empty response value keeps the stored one.
                            // expireTime, openTime, drawTime and the fission flag are always
                            // overwritten.
                            if (!TextUtils.isEmpty(beanAccountOper.atime)) {
                                userInfoManager.setAtime(beanAccountOper.atime);
                            }
                            if (!TextUtils.isEmpty(beanAccountOper.ctime)) {
                                userInfoManager.setCtime(beanAccountOper.ctime);
                            }
                            //vip是否过期
                            userInfoManager.setExpireTime(beanAccountOper.expireTime);
                            //vip 加载时间
                            userInfoManager.setOpenTime(beanAccountOper.openTime);
                            if (!TextUtils.isEmpty(beanAccountOper.currentAmount)) {
                                userInfoManager.setCurrentAmount(beanAccountOper.currentAmount);
                            }
                            if (!TextUtils.isEmpty(beanAccountOper.todayAmount)) {
                                userInfoManager.setTodayAmount(beanAccountOper.todayAmount);
                            }
                            if (!TextUtils.isEmpty(beanAccountOper.couponAmount)) {
                                userInfoManager.setCouponAmount(beanAccountOper.couponAmount);
                            }
                            if (!TextUtils.isEmpty(beanAccountOper.drawAmount)) {
                                userInfoManager.setDrawAmount(beanAccountOper.drawAmount);
                            }
                            userInfoManager.setDrawTime(beanAccountOper.drawTime);
                            userInfoManager.setIsFissionUser(beanAccountOper.getIsFissionUser());
                            //umeng 登录上报
                            reportLoginSuccess(platform);
                            // The view is notified and both events are sent before the screen
                            // closes; the second event is posted sticky.
                            view.loginSuccess();
                            EventBusUtils.sendMessage(700007);
                            EventBusUtils.sendStickyMessage(new EventMessage(35001));
                            view.finshSelf();
                        } else {
                            // Binding stores nothing locally; it only passes the returned uName
                            // under "bind_account_phone" and closes the screen.
                            Bundle paramsBun = new Bundle();
                            paramsBun.putString("uName", beanAccountOper.uName);
                            EventBusUtils.sendMessage(new EventMessage(700001, "bind_account_phone", paramsBun));
                            view.finshSelf();
                        }
                    }
                } else {
                    //登录失败弹出提示
                    if (!TextUtils.isEmpty(beanAccountOper.getRetMsg())) {
                        // The server's retMsg takes priority; without it, the text depends on
                        // type, as in onError.
                        ToastHelper.showToast(beanAccountOper.getRetMsg());
                    } else {
                        if (type == 2) {
                            ToastHelper.showToast(view.getContext().getString(R.string.str_bind_failed));
                        } else {
                            ToastHelper.showToast(view.getContext().getString(R.string.str_login_failed));
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                view.dissMissDialog();
                if (type == 2) {
                    ToastHelper.showToast(view.getContext().getString(R.string.str_bind_failed));
                } else {
                    ToastHelper.showToast(view.getContext().getString(R.string.str_login_failed));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Sends one success event with a count of 1 for method 4, 3 or 2, each with its own event
     * name; any other method, including 1, reports nothing.
     */
    private void reportLoginSuccess(int method) {
        if (method == 4) {
            UmengTracker.onEventWithCode(view.getContext(), "p_center_login_wb_success", null, 1L);
        } else if (method == 3) {
            UmengTracker.onEventWithCode(view.getContext(), "p_center_login_wx_success", null, 1L);
        } else if (method == 2) {
            UmengTracker.onEventWithCode(view.getContext(), "p_center_login_qq_success", null, 1L);
        }
    }

    /**
     * Disposes every request still running, so no callback reaches the view after it is gone.
     */
    public void destroy() {
        disposables.disposeAll();
    }

}
