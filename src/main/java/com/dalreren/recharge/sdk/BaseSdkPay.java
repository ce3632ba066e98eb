/*
 * Drives one recharge attempt from start to finish. It places the order with RechargeLibUtils and
 * parses the reply into a bean chosen by the channel code. It then tells the server how the
 * payment ended and passes status changes and the final result to SdkPayInnerListener. Subclasses
 * implement orderEntry, call makeOrder off the main thread, and later call notifyServer. makeOrder
 * or the subclass sets orderNum and payChannelCode, and notifyServer reads them, so the notify
 * must come after a successful order. Each stage calls addStep, and the step trace is sent to the
 * server and attached to every error result.
 */
package com.dalreren.recharge.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import disposable.DisposableManager;

import com.dalreren.recharge.bean.RechargeMsgResult;
import com.dalreren.recharge.logic.Observer;
import com.dalreren.recharge.net.RechargeLibUtils;
import com.dalreren.recharge.netbean.OrderBase;
import com.dalreren.recharge.netbean.OrderBeanAlipay;
import com.dalreren.recharge.netbean.OrderBeanCoinPay;
import com.dalreren.recharge.netbean.OrderBeanWeChatMobilePay;
import com.dalreren.recharge.netbean.OrdersNotifyBeanInfo;
import com.dalreren.recharge.netbean.PublicResBean;
import com.dalreren.recharge.utils.PayLog;

import mainthread.MainScheduler;
import scheduler.IoScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * base sdk 支付
 */
public abstract class BaseSdkPay {


    /**
     * 列出可能的结果状态
     */
    /** 未定义状态 */
    final int RESULT_UNDEF = 0;
    /** 充值成功 */
    final int RESULT_OK = 1;
    /** 充值错误 */
    final int RESULT_FAIL = 2;
    /** 充值中 */
    final int RESULT_COMMIT = 3;
    /** 充值被用户取消 */
    final int RESULT_CANCEL = 4;
    /** 订单号 */
    protected String orderNum;
    /** 充值平台的code，区分充值平台 */
    public int payChannelCode = -1;
    /**
     * Holds the payType passed to the constructor.
     */
    String type;
    /**
     * Subclasses set this to true when the payment result needs a follow-up query, and back to
     * false once the query starts or the user cancels.
     */
    public boolean isNeedOrderQuery = false;
    Context mContext;
    /**
     * Keeps every Rx subscription under a string key so that a subclass can dispose all of them,
     * for example in orderDestroy.
     */
    protected final DisposableManager composite = new DisposableManager();
    // 充值通知和结果回调
    SdkPayInnerListener payInnerListener;
    /**
     * Holds the retMsg of the last order response; it keeps its empty default until makeOrder gets
     * far enough to parse a reply.
     */
    public String makeOrderReqMsg = "";
    // 充值步骤记录
    private StringBuilder moreDesBuilder;
    /**
     * Runs in step with moreDesBuilder: each addStep appends one label there and one
     * elapsed-millisecond value here, so the two lists match by position.
     */
    private StringBuilder timeBuilder;
    /**
     * lastTime is the time of the previous step and is used for the per-step deltas; startTime is
     * fixed at construction and is used for the total.
     */
    private long lastTime, startTime;

    /**
     * @param context       context
     * @param payType       type
     * @param payListener   payListener
     */
    public BaseSdkPay(
            Context context,
            String payType,
            SdkPayInnerListener payListener) {
        //构造统计充值信息
        startTime = System.currentTimeMillis();
        lastTime = startTime;
        moreDesBuilder = new StringBuilder("step:");
        timeBuilder = new StringBuilder(" time:");

        mContext = context;
        type = payType;
        payInnerListener = payListener;
    }

    /**
     * 添加步骤
     *
     * @param str str
     */
    public void addStep(String str) {
        // With startTime 1000 and a call at 1250 with "a", the builders become "step:a>" and "
        // time:250>", and lastTime moves to 1250.
        moreDesBuilder.append(str).append(">");
        long now = System.currentTimeMillis();
        timeBuilder.append(now - lastTime).append(">");
        lastTime = now;
    }

    /**
     * 获取步骤记录
     *
     * @return String
     */
    public String getStepStr() {
        // Continuing the example, a call at 1400 returns "step:a> time:250> countTime:400"; the
        // total is always measured from construction, not from the last step.
        return moreDesBuilder.toString() + timeBuilder.toString()
                + " countTime:" + (System.currentTimeMillis() - startTime);
    }

    /**
     * 下单
     *
     * @param params         params
     * @param rechargeWorker rechargeWorker
     */

    public abstract void orderEntry(HashMap<String, String> params, Observer rechargeWorker);

    /**
     * 订单销毁
     */

    public abstract void orderDestroy();

    /**
     * Empty hook; a subclass whose payment returns through an Activity result overrides it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 查询开始
     */

    public void orderQueryStart() {
        addStep("开始查询订单");
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void wechatPayOpened() {
    }

    /**
     * 通知服务器订单状态
     *
     * @param isRechargeSuccess isRechargeSuccess
     */

    public void notifyServer(final int isRechargeSuccess) {
        // The notify request runs on the IO scheduler and its callbacks run on main. When the
        // request throws, the error is passed to the emitter, so onError below reports it on
        // main.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<OrdersNotifyBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<OrdersNotifyBeanInfo> e) {
                try {
                    // Blocking network call, made on the IO thread. It sends the order number, the
                    // success flag, the step trace so far and the channel code.
                    OrdersNotifyBeanInfo orderBean = RechargeLibUtils.getInstance().
                            getOrderNotifyRequestInfo(orderNum, isRechargeSuccess, getStepStr(), payChannelCode);
                    PayLog.d("notifyResult|" + orderBean.toString());
                    e.onNext(orderBean);
                    e.onComplete();
                } catch (JSONException e1) {
                    addStep("订单通知失败@JSON error " + Log.getStackTraceString(e1));
                    e.onError(e1);
                } catch (Exception e1) {
                    addStep("订单通知失败 error:" + Log.getStackTraceString(e1));
                    e.onError(e1);
                }
            }
        }).subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.main())
                .subscribeWith(new DisposableObserver<OrdersNotifyBeanInfo>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        addStep("订单通知开始");
                        // Runs when the subscription is made, before the request, and reports
                        // status 4.
                        payInnerListener.onRechargeStatusChange(4, null);
                    }

                    @Override
                    public void onNext(OrdersNotifyBeanInfo order) {
                        // A reply with a failed result is handled like a failed request: status 6
                        // with the trace, then result code 32.
                        if (order.isRechargeSuccess()) {
                            addStep("订单通知完成-成功");
                            payInnerListener.onRechargeStatusChange(5, null);
                            payInnerListener.onRechargeResult(order);
                        } else {
                            addStep("订单通知完成-失败@result:" + order.result);
                            notifyNotifyServerStatusChange();
                            callResultNotifyError();
                        }
                        PayLog.i("响应数据：" + order);
                    }

                    @Override
                    public void onError(Throwable e) {
                        addStep("订单通知error:" + Log.getStackTraceString(e));
                        notifyNotifyServerStatusChange();
                        callResultNotifyError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Stored so that a later disposal cancels the pending callbacks.
        composite.put("Recharge==notifyServer", disposable);
    }


    /**
     * 数据解析。根据子类传入的map进行系列参数的解析
     *
     * @param params data
     * @return PublicResBean
     */

    public PublicResBean makeOrder(HashMap<String, String> params) {
        PublicResBean bean;
        try {
            // Reads the order inputs from fixed keys of the subclass's map; a missing key yields
            // null, which is passed on as it is.
            String payAdId = params.get("recharge_amount"); //金额
            String channelId = params.get("recharge_channel_id");
            String chongZhiType = params.get(RechargeMsgResult.RECHARGE_CHONGZHI_TYPE);
            String chongZhiInfo = params.get(RechargeMsgResult.RECHARGR_CHONGZHI_INFO);
            String zhiFuMoshi = params.get(RechargeMsgResult.RECHARGE_ZHIFU_MOSHI);
            addStep("下订单-payAdId=" + payAdId);
            // Returns the raw JSON string of the order reply. This blocks, so callers run
            // makeOrder off the main thread.
            String payWay = RechargeLibUtils.getInstance().
                    getRequestOrderBeanInfo(payAdId, channelId, chongZhiType, chongZhiInfo, zhiFuMoshi, params);
            OrderBase orderBase = new OrderBase().parseJSON(new JSONObject(payWay));
            makeOrderReqMsg = orderBase.getRetMsg();
            // The same JSON is parsed a second time into the channel-specific bean: 2 gives
            // OrderBeanAlipay, 0 gives OrderBeanCoinPay and 1 gives OrderBeanWeChatMobilePay.
            switch (orderBase.payChannelCode) {
                case 2:
                    payChannelCode = 2;
                    bean = new OrderBeanAlipay().parseJSON(new JSONObject(payWay));
                    break;
                case 0:
                    // Only the coin branch copies the order number here; for other channels the
                    // subclass sets orderNum from its bean.
                    orderNum = orderBase.orderNum;
                    payChannelCode = 0;
                    bean = new OrderBeanCoinPay().parseJSON(new JSONObject(payWay));
                    break;
                case 1:
                    payChannelCode = 1;
                    bean = new OrderBeanWeChatMobilePay().parseJSON(new JSONObject(payWay));
                    break;
                default:
                    // Any other channel code becomes error 13, and the map is printed into both
                    // the step and the message.
                    addStep("payChannelType无法解析出来" + params);
                    bean = new PublicResBean().error(13,
                            "recharge params:(" + params + ") is not resolve");

            }

        } catch (JSONException e) {
            addStep("解析json失败 error：" + Log.getStackTraceString(e));
            OrderBase order = new OrderBase();
            // A reply that is not valid JSON becomes error 12; any other failure becomes error 14,
            // so makeOrder reports problems through the bean rather than by throwing.
            bean = order.error(12, e);
        } catch (Exception e) {
            addStep("下单失败 error：" + Log.getStackTraceString(e));
            OrderBase order = new OrderBase();
            bean = order.error(14, e);
        }
        // errorType 0 is taken as success; the failure step records the server's repMsg, or an
        // empty string if there is no bean.
        if (null != bean && bean.errorType == 0) {
            addStep("下订单成功");
        } else {
            addStep("下订单失败,服务器返回status:" + (null != bean ? bean.repMsg : ""));
        }
        return bean;
    }

    /**
     * Copies the order number into params under recharge_order_num, but only when the bean exists
     * and has a non-empty number; otherwise params is left as it was.
     */
    void setParamOrderNum(OrderBase orderBase, HashMap<String, String> params) {
        if (null != orderBase
                && !TextUtils.isEmpty(orderBase.orderNum)) {
            params.put("recharge_order_num", orderBase.orderNum);
        }
    }


    void callResultMakeOrderError() {

        // Each wrapper fixes one result code: 20 order failure, 34 re-login, 18 payment failure,
        // 32 notify failure and 2 user cancel.
        callResultInner(20);
    }

    void callResultNeedReLogin() {
        callResultInner(34);
    }

    void callResultPayError() {
        callResultInner(18);
    }

    private void callResultNotifyError() {
        callResultInner(32);
    }

    void callResultUserCancel() {

        callResultInner(2);
    }

    /**
     * Wraps the code and the current step trace in an error bean; nothing is sent if there is no
     * listener.
     */
    private void callResultInner(int resultErrorCancel) {
        if (payInnerListener != null) {
            payInnerListener.onRechargeResult(new PublicResBean().error(resultErrorCancel, getStepStr()));
        }
    }

    /** 充值流程变化 */
    void notifyMakeOrderStatusChange() {
        // Reports status 2, with the step trace in errorDesc, before the order-failure result is
        // sent.
        if (null != payInnerListener) {
            PublicResBean error = new PublicResBean();
            error.errorDesc = getStepStr();
            payInnerListener.onRechargeStatusChange(2, error);
        }
    }

    /** 订单通知错误，订单结束 */
    private void notifyNotifyServerStatusChange() {
        // Reports status 6, with the trace, when the notify step fails either way; the caller then
        // sends result 32.
        if (null != payInnerListener) {
            PublicResBean error = new PublicResBean();
            error.errorDesc = getStepStr();
            payInnerListener.onRechargeStatusChange(6, error);
        }
    }
}
