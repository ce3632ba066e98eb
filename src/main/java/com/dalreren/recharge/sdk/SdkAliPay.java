/*
 * Alipay flow for one recharge. orderEntry places the order on the IO thread and, on the main
 * thread, branches on the type of bean returned. An Alipay bean records the order number and goes
 * to startALiPay, a coin bean goes straight to a successful server notify, and anything else ends
 * with an order-failure result. startALiPay runs the Alipay SDK payment on the IO thread and
 * passes the result map to handlePayResult. handlePayResult turns the resultStatus into a success
 * or failure notify, or into a cancel result. Every subscription is kept in composite, and
 * orderDestroy disposes all of them.
 */
package com.dalreren.recharge.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.tormedex.lib.utils.ALog;
import com.dalreren.recharge.logic.Observer;
import com.dalreren.recharge.netbean.ALIPayResult;
import com.dalreren.recharge.netbean.OrderBeanAlipay;
import com.dalreren.recharge.netbean.OrderBeanCoinPay;
import com.dalreren.recharge.netbean.PublicResBean;
import com.dalreren.recharge.utils.PayLog;

import mainthread.MainScheduler;
import scheduler.IoScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkAliPay extends BaseSdkPay {

    /**
     * The caller's map, kept so that the order number can be written back into it once the order
     * succeeds.
     */
    private HashMap<String, String> params;
    private String resultInfo; // 支付结果数据
    private String resultStatus;//支付结果
    /**
     * The last makeOrder result. It is written on the IO thread before being emitted.
     */
    private PublicResBean markOrderValue;

    public SdkAliPay(Context context, String payType, SdkPayInnerListener payListener) {
        super(context, payType, payListener);
    }

    @Override
    public void orderEntry(HashMap<String, String> pm, Observer workers) {
        this.params = pm;
        Disposable disposable = Observable.create(new ObservableOnSubscribe<PublicResBean>() {
            @Override
            public void subscribe(ObservableEmitter<PublicResBean> e) {
                try {
                    // makeOrder catches its own exceptions and returns an error bean, so failures
                    // mostly arrive through onNext with a non-zero errorType.
                    markOrderValue = makeOrder(params);
                    e.onNext(markOrderValue);
                    e.onComplete();
                } catch (Exception e1) {
                    ALog.printStackTrace(e1);
                    e.onError(e1);
                }
            }
        }).subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.main())
                .subscribeWith(new DisposableObserver<PublicResBean>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        addStep("开始下单");
                        // Reports status 1 when the order subscription starts.
                        payInnerListener.onRechargeStatusChange(1, null);
                    }

                    @Override
                    public void onNext(PublicResBean order) {
                        // Sorted in order: transport or parse error, then the server's success
                        // flag, then the bean type. A token or login failure ends with result 34
                        // alone, while the other failures send status 2 and then result 20.
                        if (null != order && order.errorType == 0) {
                            if (order.isSuccess()) {
                                if (order instanceof OrderBeanAlipay) {
                                    OrderBeanAlipay orderBeanAlipay = (OrderBeanAlipay) order;
                                    // Sets the order number both in the caller's params and in
                                    // orderNum, which notifyServer later sends.
                                    setParamOrderNum(orderBeanAlipay, params);
                                    orderNum = orderBeanAlipay.orderNum;
                                    startALiPay(orderBeanAlipay);
                                } else if (order instanceof OrderBeanCoinPay) {
                                    // A coin-paid order needs no Alipay step and goes straight to
                                    // the success notify; orderNum was already set by makeOrder's
                                    // channel-0 branch.
                                    notifyServer(RESULT_OK);
                                } else {
                                    addStep("bean解析对不上 order= " + order);
                                    notifyMakeOrderStatusChange();
                                    callResultMakeOrderError();

                                }
                            } else {
                                if (order.isTokenExpireOrNeedLogin()) { //登录失效
                                    addStep("登录状态失效" + order);
                                    callResultNeedReLogin();
                                } else {
                                    addStep("下订单失败2 order= " + order);
                                    notifyMakeOrderStatusChange();
                                    callResultMakeOrderError();
                                }
                            }
                        } else {
                            addStep("下订单失败1 order= " + order);
                            notifyMakeOrderStatusChange();
                            callResultMakeOrderError();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        addStep("下订单过程异常 error: " + Log.getStackTraceString(e));
                        notifyMakeOrderStatusChange();
                        callResultMakeOrderError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        composite.put("AliRecharge==orderEntry", disposable);
    }

    @Override
    public void orderDestroy() {
        // Disposes every subscription made by the order, payment and notify steps, so none of
        // their callbacks runs afterwards.
        composite.disposeAll();
    }


    @Override
    public void orderQueryStart() {
        super.orderQueryStart();
        // Sends UI code 1 with the querying message; clearing isNeedOrderQuery keeps the same
        // query from being started twice.
        payInnerListener.onUiChange(1, "正在查询充值结果...");
        PayLog.d("orderQueryStart调用:交易状态查询");
        isNeedOrderQuery = false;
    }


    /**
     * 启动支付宝进行支付
     *
     * @param orderAlipay 包含订单相关信息bean
     */
    private void startALiPay(final OrderBeanAlipay orderAlipay) {
        try {
            // Reports status 3 with the order bean, then UI code 3, before the Alipay SDK is
            // launched.
            payInnerListener.onRechargeStatusChange(3, orderAlipay);
            payInnerListener.onUiChange(3, "正在跳转至支付宝...");

            if (null != orderAlipay) {
                Disposable disposable = Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Map<String, String>> e) {
                        try {
                            // Requires mContext to be an Activity. Any other Context throws here,
                            // which reaches onError and ends with result 18.
                            PayTask aliPay = new PayTask((Activity) mContext);
                            // payV2 blocks until the Alipay flow returns its result map, which is
                            // why it runs on the IO scheduler.
                            Map<String, String> result = aliPay.payV2(orderAlipay.callAliPayUrl, true);
                            e.onNext(result);
                            e.onComplete();
                        } catch (Exception error) {
                            ALog.printStackTrace(error);
                            e.onError(error);
                        }
                    }
                }).subscribeOn(IoScheduler.io())
                        .observeOn(MainScheduler.main())
                        .subscribeWith(new DisposableObserver<Map<String, String>>() {
                            @Override
                            protected void onStart() {
                                super.onStart();
                                addStep("startAliPay");
                            }

                            @Override
                            public void onNext(Map<String, String> value) {
                                handlePayResult(value);
                                PayLog.i("响应数据：" + value);
                            }

                            @Override
                            public void onError(Throwable e) {
                                addStep("AliPay支付失败：" + Log.getStackTraceString(e));
                                callResultPayError();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                composite.put("aliRecharge==startALiPay", disposable);
            } else {
                // A null bean ends with result 20 and no Alipay call.
                payInnerListener.onRechargeResult(new PublicResBean().error(20, "下订单失败"));
            }
        } catch (Exception e) {
            PayLog.printStackTrace(e);
            // Anything thrown while starting the payment ends with result 23, with the stack trace
            // in the message.
            payInnerListener.onRechargeResult(new PublicResBean()
                    .error(23, "支付出现异常，请重试--error:" + Log.getStackTraceString(e)));
        }
    }

    /**
     * 处理支付宝支付结果
     *
     * @param resultMap ALiPay支付结果
     */
    private void handlePayResult(Map<String, String> resultMap) {
        ALIPayResult aliPayResult = new ALIPayResult(resultMap);
        // Both the raw result text and the status code are kept in fields; the status alone picks
        // the branch below.
        resultInfo = aliPayResult.getResult();// 同步返回需要验证的信息
        resultStatus = aliPayResult.getResultStatus();// 支付结果

        List<Map<String, String>> orders = new ArrayList<>();
        Map<String, String> itemOrder = new HashMap<>();
        itemOrder.put("resultInfo", resultInfo);
        addStep("aliPay返回结果：" + resultInfo);

        // Status 8000 is treated the same as 9000: both count as success, set isNeedOrderQuery so
        // the result can be checked later, and send the success notify.
        if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {

            if (TextUtils.equals(resultStatus, "9000")) {
                itemOrder.put("desc",
                        "resultStatus=9000|支付成功");
                itemOrder.put("result", "1");
            } else {//8000
                itemOrder.put("desc",
                        "resultStatus=8000|支付成功支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）");
                itemOrder.put("result", "1");
            }
            orders.add(itemOrder);

            isNeedOrderQuery = true;
            notifyServer(RESULT_OK);
        } else if (TextUtils.equals("6001", resultStatus)) {
            addStep("用户主动取消orderNum=" + orderNum);
            isNeedOrderQuery = false;
            callResultUserCancel();
        } else {
            /*
             * 向服务器发送一次充值失败通知
             * 订单状态为 RESULT_FAIL = 2; 充值错误的标示
             */
            itemOrder.put("desc",
                    "resultStatus=" + resultStatus + "|支付宝支付错误");
            itemOrder.put("result", "2");
            orders.add(itemOrder);
            // Any other status, including null, sends a failure notify. The listener then gets the
            // outcome from the server's reply, through notifyServer's callbacks.
            notifyServer(RESULT_FAIL);
        }
    }
}
