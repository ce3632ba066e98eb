package com.dalreren.recharge.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalreren.recharge.bean.RechargeAction;
import com.dalreren.recharge.bean.RechargeMsgResult;
import com.dalreren.recharge.logic.Observer;
import com.dalreren.recharge.net.RechargeLibUtils;
import com.dalreren.recharge.netbean.OrdersNotifyBeanInfo;
import com.dalreren.recharge.netbean.PublicResBean;
import com.dalreren.recharge.sdk.BaseSdkPay;
import com.dalreren.recharge.sdk.SdkAliPay;
import com.dalreren.recharge.sdk.SdkPayInnerListener;
import com.dalreren.recharge.sdk.SdkWxMobilePay;
import com.dalreren.recharge.utils.PayLog;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;

import app.presenter.FullBookOrderPresenter;

import java.util.HashMap;

/**
 * The pay engine. A tap hands it the payment's map; it picks the channel executor by the pay way
 * ("recharge_way": 1 WeChat, anything else Alipay; an order the server answers with channel 0 is
 * paid from the balance by either), which makes the order on the server, pays and notifies the
 * server. Only the server's notify answer makes a payment paid (what 200); every other end is a
 * failure (what 400, "err_code" as BaseSdkPay numbers them). One result per payment reaches the
 * observer, on the main thread. A chapter purchase (PAY) first opens its order sheet unless it
 * comes confirmed (confirm_pay "2").
 */
public class UtilRecharge {

    private static final UtilRecharge DEFAULT = new UtilRecharge();

    public static UtilRecharge getDefault() {
        return DEFAULT;
    }

    public void execute(Context context, HashMap<String, String> params, int actionOrdinal, RechargeObserver observer) {
        HashMap<String, String> map = params != null ? params : new HashMap<String, String>();
        // The VIP params name the product and the way by item and way id.
        putIfMissing(map, "recharge_amount", map.get("recharge_item_id"));
        putIfMissing(map, "recharge_channel_id", map.get("recharge_way_id"));
        putIfMissing(map, "recharge_way", map.get("recharge_channel_id"));
        RechargeAction action = RechargeAction.getByOrdinal(actionOrdinal);
        if (action == RechargeAction.PAY && !"2".equals(map.get("confirm_pay"))) {
            // A chapter purchase not confirmed yet: the order sheet shows the price and the
            // balance, and pays with confirm_pay "2" when the user taps.
            FullBookOrderPresenter.launch(context, observer, map);
            return;
        }
        new Payment(context, map, action, observer).start();
    }

    private static void putIfMissing(HashMap<String, String> map, String key, String value) {
        if (TextUtils.isEmpty(map.get(key)) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    private static final class Payment extends SdkPayInnerListener implements Application.ActivityLifecycleCallbacks {

        private final Context context;
        private final HashMap<String, String> params;
        private final RechargeAction action;
        private final RechargeObserver observer;
        private final Handler main = new Handler(Looper.getMainLooper());
        private BaseSdkPay pay;
        private boolean finished;
        private boolean paused;

        Payment(Context context, HashMap<String, String> params, RechargeAction action, RechargeObserver observer) {
            // A sheet (dialog) pays with its theme wrapper; WeChat and the lifecycle need its activity.
            Context base = context;
            while (!(base instanceof Activity) && base instanceof ContextWrapper) {
                base = ((ContextWrapper) base).getBaseContext();
            }
            this.context = base instanceof Activity ? base : context;
            this.params = params;
            this.action = action;
            this.observer = observer;
        }

        void start() {
            String type = params.get(RechargeMsgResult.RECHARGE_CHONGZHI_TYPE);
            if ("1".equals(params.get("recharge_way")) && context instanceof Activity) {
                pay = new SdkWxMobilePay((Activity) context, type, this);
            } else {
                pay = new SdkAliPay(context, type, this);
            }
            if (context instanceof Activity) {
                ((Activity) context).getApplication().registerActivityLifecycleCallbacks(this);
            }
            PayLog.d("pay " + action + " " + params);
            pay.orderEntry(params, new Observer(observer));
        }

        private Listener listener() {
            return observer != null ? observer.listener : null;
        }

        private void onMain(Runnable runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                main.post(runnable);
            }
        }

        @Override
        public void onRechargeStatusChange(final int status, final PublicResBean bean) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (finished) {
                        return;
                    }
                    params.put("recharge_status", String.valueOf(status));
                    params.put("recharge_pay_channel_code", String.valueOf(pay.payChannelCode));
                    if (bean != null && !TextUtils.isEmpty(bean.errorDesc)) {
                        params.put("more_desc", bean.errorDesc);
                    }
                    if (listener() != null) {
                        listener().onRechargeStatus(status, params);
                    }
                }
            });
        }

        @Override
        public void onUiChange(int chgCode, final String msg) {
            final int code = chgCode;
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (finished) {
                        return;
                    }
                    params.put("status_change_msg", msg);
                    if (listener() != null) {
                        listener().onStatusChange(code, params);
                    }
                }
            });
        }

        @Override
        public boolean onRechargeResult(final PublicResBean bean) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    deliver(bean);
                }
            });
            return true;
        }

        private void deliver(PublicResBean bean) {
            if (finished) {
                // WeChat's "not installed" and "too old" are followed by a failure notify whose
                // answer would be a second result.
                PayLog.d("later result dropped: " + bean);
                return;
            }
            finished = true;
            if (context instanceof Activity) {
                ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(this);
            }
            params.put("recharge_pay_channel_code", String.valueOf(pay.payChannelCode));
            params.put("more_desc", pay.getStepStr());
            RechargeMsgResult result = new RechargeMsgResult(params);
            if (bean instanceof OrdersNotifyBeanInfo && ((OrdersNotifyBeanInfo) bean).isRechargeSuccess()) {
                String json = RechargeLibUtils.getInstance().getPaidResultJson((OrdersNotifyBeanInfo) bean);
                params.put("result_result_json", json);
                params.put("vip_pay_result_json", json);
                params.put("errdes", "");
                result.what = 200;
                result.errType.setErrCode(action, 0);
            } else {
                params.put("errdes", bean == null || TextUtils.isEmpty(bean.repMsg) ? "" : bean.repMsg);
                result.what = 400;
                result.errType.setErrCode(action, bean == null || bean.errorType == 0 ? 32 : bean.errorType);
            }
            PayLog.d("pay result " + result.what + " " + params);
            new Observer(observer).update(result);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Back from WeChat or Alipay: ask how it went.
            if (activity == context && paused && !finished && pay.isNeedOrderQuery) {
                pay.orderQueryStart();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == context) {
                paused = true;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == context) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                pay.orderDestroy();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
