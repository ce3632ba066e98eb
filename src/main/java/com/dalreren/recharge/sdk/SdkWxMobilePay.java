/*
 * Places a WeChat mobile payment order and hands the result to the WeChat SDK. orderEntry runs
 * makeOrder on an IO scheduler, delivers the response on the main thread, and branches by its
 * type: a WeChat order goes to startPay, a coin-pay order goes straight to notifyServer(1), and
 * anything else reports an order error. startPay checks the order, whether WeChat is installed and
 * its supported API level, then sends a PayReq and sets isNeedOrderQuery. orderQueryStart then
 * reads and clears the outcome that WXPayEntryActivity left in static fields. orderDestroy
 * disposes the pending subscription through the shared composite.
 */
package com.dalreren.recharge.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.tormedex.lib.utils.ALog;
import com.lormetor.zmfxsdq.wxapi.WXPayEntryActivity;
import com.dalreren.recharge.logic.Observer;
import com.dalreren.recharge.netbean.OrderBeanCoinPay;
import com.dalreren.recharge.netbean.OrderBeanWeChatMobilePay;
import com.dalreren.recharge.netbean.PublicResBean;
import com.dalreren.recharge.utils.PayLog;
import com.dalreren.recharge.utils.SystemUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import mainthread.MainScheduler;
import scheduler.IoScheduler;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

/**
 * 描述:微信充值通道
 */
public class SdkWxMobilePay extends BaseSdkPay {


    /**
     * Used to create the WeChat API object and to read the installed WeChat version.
     */
    private Activity mActivity;
    /**
     * Written on the IO thread inside subscribe, holding the latest makeOrder response.
     */
    private PublicResBean markOrderValue;
    /**
     * Same map object the caller passed to orderEntry, so the "more_desc" entries added here
     * change the caller's map in place.
     */
    HashMap<String, String> params;

    public SdkWxMobilePay(Activity activity, String rechargeType, SdkPayInnerListener payInnerListener) {
        super(activity, rechargeType, payInnerListener);
        this.mActivity = activity;

    }

    @Override
    public void orderEntry(final HashMap<String, String> params, final Observer observer) {
        // Kept in the field so startPay, which runs later from onNext, writes to the same map.
        this.params = params;
        Disposable subscribe = Observable.create(new ObservableOnSubscribe<PublicResBean>() {
            @Override
            public void subscribe(ObservableEmitter<PublicResBean> subscriber) throws Exception {
                // Exceptions from makeOrder are turned into onError so they reach the main-thread
                // observer instead of escaping on the IO thread.
                try {
                    markOrderValue = makeOrder(params);
                    subscriber.onNext(markOrderValue);
                    subscriber.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    subscriber.onError(e);
                }

            }
        })
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribeWith(new DisposableObserver<PublicResBean>() {

                    @Override
                    public void onError(Throwable e) {
                        // The full stack trace goes into the step log before the order failure is
                        // reported.
                        String stackTraceString = Log.getStackTraceString(e);
                        addStep("下订单error:" + stackTraceString);
                        notifyMakeOrderStatusChange();
                        callResultMakeOrderError();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    protected void onStart() {
                        // Runs once when the subscription starts, before any result, so status 1
                        // always precedes the order outcome.
                        super.onStart();
                        addStep("wxRecharge 下订单");
                        payInnerListener.onRechargeStatusChange(1, null);
                    }

                    @Override
                    public void onNext(PublicResBean order) {
                        // A null response or a non-zero errorType skips all success checks and
                        // goes to the last branch.
                        if (order != null && order.errorType == 0) {
                            if (order.isSuccess()) {
                                if (order instanceof OrderBeanWeChatMobilePay) {
                                    OrderBeanWeChatMobilePay value = (OrderBeanWeChatMobilePay) order;
                                    // orderNum is set before startPay so later steps, such as the
                                    // cancel log in orderQueryStart, can use it.
                                    orderNum = value.orderNum;
                                    setParamOrderNum(value, params);//设置参数中的订单号
                                    startPay(value);
                                } else if (order instanceof OrderBeanCoinPay) {
                                    // A coin-pay order needs no WeChat step, so it goes straight
                                    // to notifyServer(1).
                                    notifyServer(1);
                                } else {
                                    addStep("bean解析对不上 order= " + order);
                                    notifyMakeOrderStatusChange();
                                    callResultMakeOrderError();
                                }
                            } else if (order.isTokenExpireOrNeedLogin()) {
                                addStep("登录状态失效" + order);
                                callResultNeedReLogin();
                            } else {
                                addStep("下订单失败2 order= " + order);
                                notifyMakeOrderStatusChange();
                                callResultMakeOrderError();
                            }
                        } else {
                            // The step string is copied before this failure step is added, so
                            // more_desc holds every step up to, but not including, this one.
                            params.put("more_desc", getStepStr());
                            addStep("下订单失败1 order= " + order);
                            notifyMakeOrderStatusChange();
                            callResultMakeOrderError();
                        }
                    }


                });
        // Registered under a key so that orderDestroy's disposeAll can cancel a request that is
        // still in flight.
        composite.add("wxRecharge==orderEntry", subscribe);
    }

    @Override
    public void orderDestroy() {
        composite.disposeAll();
    }


    private void startPay(OrderBeanWeChatMobilePay value) {
        try {
            addStep("WxStartPay-->one->");
            // Status 3 is reported before validation, so the listener sees it even for an invalid
            // order.
            payInnerListener.onRechargeStatusChange(3, value);
            if (value == null || !value.isValid()) {
                addStep("wxPay error：" + value);
                callResultPayError();
                return;
            }
            payInnerListener.onUiChange(3, "正在跳转至微信...");
            IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, value.appid);

            // When WeChat is missing, error 31 is reported and notifyServer(2) runs, while
            // isNeedOrderQuery is left as it was.
            if (!msgApi.isWXAppInstalled()) {
                params.put("more_desc", getStepStr());
                payInnerListener.onRechargeResult(new PublicResBean().error(31, "未安装微信", "未安装微信"));
                addStep("未安装微信");
                notifyServer(2);
                return;
            }

            // The app is registered before the version check and before sendReq.
            msgApi.registerApp(value.appid);
            // 微信支付所需的最低 SDK 版本
            boolean isPaySupported = msgApi.getWXAppSupportAPI() >= 570425345;
            if (!isPaySupported) {
                // Cleared so that no result query follows an order that WeChat could not pay;
                // error 25 is reported.
                isNeedOrderQuery = false;
                addStep("_微信版本过低，不支持微信支付" + ",wXAppSupportAPI():" + msgApi.getWXAppSupportAPI() + ",PAY_SUPPORTED_SDK_INT:570425345" + "_微信版本号:" + SystemUtils.getWxMobileVersion(mActivity));
                params.put("more_desc", getStepStr());
                payInnerListener.onRechargeResult(new PublicResBean().error(25, "微信版本过低，不支持微信支付", "您的微信版本过低，不支持支付，请升级微信版本。"));
                addStep("微信版本太低不支持");
                notifyServer(2);
                return;
            }

            PayReq request = new PayReq();
            request.appId = value.appid;
            request.partnerId = value.partnerid;
            request.prepayId = value.prepayid;
            request.nonceStr = value.noncestr;
            request.timeStamp = value.timestamp;
            request.packageValue = value.packageVaule;
            request.sign = value.sign;


            // The boolean from sendReq is only logged, and isNeedOrderQuery is set to true even
            // when the send returns false.
            boolean payStatus = msgApi.sendReq(request);
            isNeedOrderQuery = true;
            PayLog.d("wechatMobile request is send:" + payStatus);

        } catch (Exception e) {
            // Any exception while building or sending the request is logged with its stack trace
            // and reported as a pay error.
            String stackTraceString = Log.getStackTraceString(e);
            addStep("充值error:" + stackTraceString);
            PayLog.printStackTrace(e);
            callResultPayError();
        }
    }

    @Override
    public void wechatPayOpened() {
        addStep("_微信界面跳转成功");
    }

    @Override
    public void  orderQueryStart() {
        super.orderQueryStart();
        payInnerListener.onUiChange(1, "正在查询充值结果...");
        PayLog.d("orderQueryStart调用:交易状态查询");
        // When no message is stored, only the prefix is logged.
        String resultLog = "wxSdk返回结果:" + (TextUtils.isEmpty(WXPayEntryActivity.lastResultMessage) ? "" : ("微信sdk回调信息:" + WXPayEntryActivity.lastResultMessage));
        addStep(resultLog);
        // The static message and code are cleared after reading so the next order does not see
        // what was left from this one.
        WXPayEntryActivity.lastResultMessage = null;
        // The code is copied first because the field is reset to 0 on the next line; for example
        // -2 leads to a user cancel with no further query, while 0 or any other code calls
        // notifyServer(1).
        int lastErrCode = WXPayEntryActivity.lastErrCode;
        WXPayEntryActivity.lastErrCode = 0;
        if (lastErrCode == -2) {
            isNeedOrderQuery = false;
            addStep("wxSdk用户取消->orderNum=" + orderNum);
            callResultUserCancel();
        } else {
            notifyServer(1);
        }
    }

}
