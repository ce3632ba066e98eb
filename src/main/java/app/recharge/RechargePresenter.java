/*
 * Runs a paid membership purchase from a tapped pay option to its outcome. onRechargeClick checks
 * the network, channel availability and a 500 ms double-tap window, stores the chosen channel,
 * option and amount, and reports a click event. It then shows a loading dialog and calls
 * doRecharge. doRecharge hands a parameter map and a RechargeObserver to UtilRecharge, whose
 * callbacks save returned account data, update the dialog text, record the pay channel code, send
 * analytics and notify paySource on success. Those callbacks read the fields set by the latest
 * click. Without setPaySource, payFrom and bid are reported empty and no presenter is notified.
 */
package app.recharge;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.vip.ContextView;

import app.presenter.BookPresenter;

import com.tormedex.AppContext2;
import com.tormedex.activity.LoginActivity;
import com.tormedex.lib.utils.ALog;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;
import com.dalreren.recharge.api.UtilRecharge;
import com.dalreren.recharge.bean.RechargeAction;
import com.dalreren.recharge.bean.RechargeMsgResult;
import com.dalreren.recharge.netbean.FreeVipPayInfoBean;
import com.dalreren.recharge.netbean.OrdersResultBean;
import com.dalreren.recharge.utils.RechargeMsgUtils;
import com.ishugui.R;

import app.helper.NetworkUtil;
import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import app.toast.ToastHelper;
import app.catalog.LoadingDialog;
import catalog.CatalogLoader;
import statistics.StatisticsManager;
import base.BasePresenter;
import com.tormedex.dialog.ConfirmDialog;
import com.download.BaseActivity;
import ui.dialog.DialogWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RechargePresenter extends BasePresenter {

    private ContextView view;
    private LoadingDialog loadingDialog;
    //记录充值返回的支付渠道码
    private int payChannelCode;
    //当前用户是否VIP
    private boolean isVip = false;
    /**
     * Only FreeVipPayPresenter2, FreeVipPayPresenter and BookPresenter are recognised by the
     * helpers below; any other type behaves like null.
     */
    private BasePresenter paySource;
    /**
     * Milliseconds since the epoch of the last accepted click; starting at 0 lets the first click
     * pass the 500 ms check.
     */
    private long lastClickTime = 0;
    /**
     * These three fields are overwritten before the channel and double-tap checks, so a rejected
     * click still replaces the values later reported by the callbacks.
     */
    private FreeVipPayInfoBean.PayOptionsBean selectedOption;
    private FreeVipPayInfoBean.PayChannelBean selectedChannel;
    private int rechargeAmount;

    public RechargePresenter(ContextView view) {
        this.view = view;
    }

    //点击充值
    public void onRechargeClick(int rechargeAmount, FreeVipPayInfoBean.PayChannelBean channel, FreeVipPayInfoBean.PayOptionsBean option, boolean isSurrender) {
        // When offline, only the view's loading indicator is dismissed, and nothing is stored or
        // sent.
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            view.dismissLoading();
            return;
        }
        // Re-read on every click and reported as czuserisvip in both click and result events.
        isVip = UserInfoManager.getInstance(view.getContext()).isVip();
        selectedOption = option;
        selectedChannel = channel;
        this.rechargeAmount = rechargeAmount;

        if (channel == null || !channel.isAvailable()) {
            return;
        }

        // Example: an accepted click at 1000 ms followed by one at 1300 ms gives 300 < 500, so the
        // second is ignored and lastClickTime stays 1000. A click at 1600 ms passes.
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;

        reportClickToPay(channel, option);

        // Created once and reused; cancel is disabled, so the dialog closes only through the
        // callbacks below.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(view.getContext());
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        loadingDialog.setMessage(view.getContext().getString(R.string.dialog_isLoading));
        loadingDialog.show();
        doRecharge(channel, isSurrender);
    }

    /**
     * Sends nothing unless both arguments are non-null; values are built with string
     * concatenation, so a null field is sent as the text "null".
     */
    private void reportClickToPay(FreeVipPayInfoBean.PayChannelBean channel, FreeVipPayInfoBean.PayOptionsBean opt) {
        if (channel == null || opt == null) {
            return;
        }
        String eventId = "cz_to_pay";
        HashMap<String, String> map = new HashMap<>();
        map.put("gbts", "" + opt.duration);

        map.put("ysjg", "" + opt.originalPrice);
        map.put("yhjg", "" + opt.discountPrice);

        map.put("czfs", "" + channel.name);
        map.put("czfrom", getPayFrom());
        map.put("czuserisvip", isVip ? "1" : "0");
        StatisticsManager.getInstance().trackEvent("cz", eventId, "", map, StatisticsManager.getDefaultParams());
    }

    /**
     * Delegates to whichever recognised presenter opened the purchase; otherwise returns "".
     */
    public String getPayFrom() {
        String ret = "";
        if (paySource != null) {
            if (paySource instanceof FreeVipPayPresenter2) {
                ret = ((FreeVipPayPresenter2) paySource).getPayFrom();
            } else if (paySource instanceof FreeVipPayPresenter) {
                ret = ((FreeVipPayPresenter) paySource).getPayFrom();
            } else if (paySource instanceof BookPresenter) {
                ret = ((BookPresenter) paySource).getPayFrom();
            }
        }
        return ret;
    }

    /**
     * 调用支付
     */
    private void doRecharge(FreeVipPayInfoBean.PayChannelBean channel, boolean isSurrender) {

        // Starts from the catalog parameter map with three result keys removed, then adds the
        // purchase keys, overwriting any with the same name.
        HashMap<String, String> rechargeMap = buildRechargeParams();
        rechargeMap.put("recharge_amount", rechargeAmount + "");

        rechargeMap.put("recharge_way", "" + channel.type);
        rechargeMap.put("recharge_channel_id", "" + channel.id);
        rechargeMap.put(RechargeMsgResult.RECHARGE_CHONGZHI_TYPE, "2");
        rechargeMap.put(RechargeMsgResult.RECHARGR_CHONGZHI_INFO, "");
        // isSurrender selects "02", otherwise "01".
        rechargeMap.put(RechargeMsgResult.RECHARGE_ZHIFU_MOSHI, isSurrender ? "02" : "01");

        rechargeMap.put("userId", UserInfoManager.getInstance(view.getContext()).getUserId());
        rechargeMap.put("app_token", UserInfoManager.getInstance(view.getContext()).getAppToken());

        RechargeObserver observer = new RechargeObserver(view.getContext(), new Listener() {
            // Saving comes first because it updates payChannelCode, which reportRechargeResult and
            // onRechargeSuccess both read to choose their labels and toast.
            @Override
            public void onSuccess(int action, HashMap<String, String> stringStringHashMap) {

                saveRechargeResult(stringStringHashMap);
                reportRechargeResult("1", stringStringHashMap);
                dismissLoading();
                onRechargeSuccess();
            }

            // Nothing happens for a null map; otherwise the message is shown, the dialog closed,
            // the failure reported, and a fail type of "6" opens the re-login dialog.
            @Override
            public void onFail(HashMap<String, String> stringStringHashMap) {
                if (stringStringHashMap != null) {
                    ToastHelper.showToast(RechargeMsgUtils.getRechargeMsg(stringStringHashMap));
                    dismissLoading();
                    String type = RechargeMsgUtils.getRechargeFailType(stringStringHashMap);
                    reportRechargeResult(type, stringStringHashMap);

                    if (TextUtils.equals("6", type)) {
                        showLoginDialog();
                    }
                }
            }

            // A non-empty status_change_msg replaces the dialog text; an empty or missing one
            // keeps the current text.
            @Override
            public void onStatusChange(int action, Map<String, String> map) {
                ApiRepository.writeLog("RechargeListPresenter --->RechargeObserver方法回调 -->onRechargeStatusChange  status:" + action);
                String msg = map.get("status_change_msg");
                if (!TextUtils.isEmpty(msg)) {
                    loadingDialog.setMessage(msg);
                }

            }

            // A non-numeric channel code throws inside the try and is logged, leaving
            // payChannelCode at its previous value; the call is forwarded even when map is null,
            // which onRechargeStatus3 ignores.
            @Override
            public void onRechargeStatus(int action, Map<String, String> map) {
                ApiRepository.writeLog("RechargeListPresenter --->RechargeObserver方法回调 -->onRechargeStatus  status:" +
                        action);
                if (map != null) {
                    try {
                        String recharge_pay_channel_code = map.get("recharge_pay_channel_code");
                        if (!TextUtils.isEmpty(recharge_pay_channel_code)) {
                            payChannelCode = Integer.parseInt(recharge_pay_channel_code);
                        }
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                    }
                }
                onRechargeStatus3(action, map);
            }
        }, RechargeAction.RECHARGE);
        UtilRecharge.getDefault().execute(view.getContext(), rechargeMap, RechargeAction.RECHARGE.ordinal(), observer);
    }

    /**
     * Parses result_result_json into an OrdersResultBean and copies its times and amounts into
     * UserInfoManager. Empty amounts keep the stored values, and AppContext2 is flagged as
     * changed. Invalid JSON throws before the channel code line, so in that case payChannelCode is
     * not updated.
     */
    private void saveRechargeResult(HashMap<String, String> stringStringHashMap) {
        if (stringStringHashMap != null) {
            try {
                String result_json = stringStringHashMap.get("result_result_json");
                String recharge_pay_channel_code = stringStringHashMap.get("recharge_pay_channel_code");
                if (!TextUtils.isEmpty(result_json)) {
                    JSONObject jsonObj = new JSONObject(result_json);
                    OrdersResultBean ordersResultBean = new OrdersResultBean().parseJSON(jsonObj);
                    UserInfoManager userInfoManager = UserInfoManager.getInstance(view.getContext());
                    userInfoManager.setExpireTime(ordersResultBean.expireTime);
                    userInfoManager.setOpenTime(ordersResultBean.openTime);
                    if (!TextUtils.isEmpty(ordersResultBean.currentAmount)) {
                        userInfoManager.setCurrentAmount(ordersResultBean.currentAmount);
                    }
                    if (!TextUtils.isEmpty(ordersResultBean.todayAmount)) {
                        userInfoManager.setTodayAmount(ordersResultBean.todayAmount);
                    }
                    ALog.debug("setUserRemain --> " + result_json);
                    AppContext2.setUserInfoChanged(true);
                }
                if (!TextUtils.isEmpty(recharge_pay_channel_code)) {
                    payChannelCode = Integer.parseInt(recharge_pay_channel_code);
                }
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
        }
    }

    //取消加载框
    private void dismissLoading() {
        // Several callbacks call this for the same purchase; only a dialog that is showing is
        // dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //充值的订单类回调
    private void onRechargeStatus3(int action, Map<String, String> map) {
        // Actions 2, 5, 6 and 7 close the dialog. Actions 2, 3, 5 and 6 are reported as order
        // statuses 2, 1, 3 and 4 respectively. Actions 1 and 4 only produce a log line.
        if (map != null) {
            String msg = "";
            switch (action) {
                case 1:
                    msg = "开始下单";
                    break;
                case 2:
                    msg = "下单失败";
                    dismissLoading();
                    reportOrderStatus(2, map);
                    break;
                case 3:
                    msg = "发起充值";
                    reportOrderStatus(1, map);
                    break;
                case 4:
                    msg = "订单通知开始";
                    break;
                case 5:
                    msg = "订单通知成功";
                    dismissLoading();
                    reportOrderStatus(3, map);
                    break;
                case 6:
                    msg = "订单通知失败";
                    dismissLoading();
                    reportOrderStatus(4, map);
                    break;
                case 7:
                    msg = "异常结束";
                    dismissLoading();
                    break;
                default:
                    break;
            }
            ALog.debug("onRechargeStatus:" + msg + " parm= " + map);
        }
    }

    /**
     * A missing more_desc is sent as "null"; channel and option fields are added only when a
     * selection exists.
     */
    private void reportOrderStatus(int pstatus, Map<String, String> map) {
        HashMap<String, String> itemPropertyMap = new HashMap<>();
        itemPropertyMap.put("errorDes", "" + map.get("more_desc"));
        itemPropertyMap.put("status", "" + pstatus);
        if (selectedChannel != null) {
            itemPropertyMap.put("czfs", "" + selectedChannel.name);
        }
        if (selectedOption != null) {
            itemPropertyMap.put("gbts", "" + selectedOption.duration);
            itemPropertyMap.put("ysjg", "" + selectedOption.originalPrice);
            itemPropertyMap.put("yhjg", "" + selectedOption.discountPrice);
        }
        StatisticsManager.getInstance().trackEventParams("czgc", itemPropertyMap, null);
    }

    /**
     * The three removed keys are dropped from the catalog map so they are not sent with the
     * purchase.
     */
    private HashMap<String, String> buildRechargeParams() {

        HashMap<String, String> rechargeMap = CatalogLoader.getInstance().getCatalogParams().buildParams(view.getContext(), "", null, null);
        rechargeMap.remove("recharge_list_json");
        rechargeMap.remove("errdes");
        rechargeMap.remove("err_code");

        return rechargeMap;
    }


    private void reportRechargeResult(String result, Map<String, String> map) {
        if (map != null) {
            try {
                // emptyIfNull maps both null and "" to "". For example, errdes "E1" with no
                // more_desc gives desc "E1:".
                String err_code = emptyIfNull(map.get("err_code"));
                String order_num = emptyIfNull(map.get("recharge_order_num"));
                // Empty when both keys are missing or empty, otherwise "errdes:more_desc".
                String errdes = emptyIfNull(map.get("errdes"));
                String moreDesc = emptyIfNull(map.get("more_desc"));
                String errdesc = TextUtils.isEmpty(errdes) && TextUtils.isEmpty(moreDesc) ? "" : errdes + ":" + moreDesc;

                HashMap<String, String> itemPropertyMap = new HashMap<>();
                itemPropertyMap.put("cztype", "vipdg");
                itemPropertyMap.put("result", result);
                itemPropertyMap.put("czcode", err_code);
                itemPropertyMap.put("orderid", order_num);
                itemPropertyMap.put("desc", errdesc);
                itemPropertyMap.put("czfrom", getPayFrom());
                itemPropertyMap.put("bid", getBookId());
                itemPropertyMap.put("czuserisvip", isVip ? "1" : "0");
                if (selectedChannel != null) {
                    // payChannelCode is 0 both when the callbacks reported a code of 0 and when no
                    // code was ever parsed, and either case reports the coin-payment label.
                    itemPropertyMap.put("czfs", payChannelCode == 0 ? "金币支付" : selectedChannel.name);
                }
                if (selectedOption != null) {
                    itemPropertyMap.put("gbts", "" + selectedOption.duration);
                    itemPropertyMap.put("ysjg", "" + selectedOption.originalPrice);
                    itemPropertyMap.put("yhjg", selectedOption.discountPrice);
                    // An empty deduction price is reported as "0".
                    itemPropertyMap.put("dkje", TextUtils.isEmpty(selectedOption.deductionPrice) ? "0" : selectedOption.deductionPrice);
                    itemPropertyMap.put("zzrmbjg", "" + selectedOption.getZzRmbGj());
                }
                StatisticsManager.getInstance().trackEventParams("czjg", itemPropertyMap, StatisticsManager.getDefaultParams());
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
        }
    }

    /**
     * Unlike getPayFrom, a FreeVipPayPresenter source is not consulted here, so its book id is
     * reported as "".
     */
    private String getBookId() {
        String ret = "";
        if (paySource != null) {
            if (paySource instanceof FreeVipPayPresenter2) {
                ret = ((FreeVipPayPresenter2) paySource).getBookId();
            } else if (paySource instanceof BookPresenter) {
                ret = ((BookPresenter) paySource).getBookId();
            }
        }
        return ret;
    }

    private String emptyIfNull(String txt) {
        return TextUtils.isEmpty(txt) ? "" : txt;
    }

    /**
     * Notifies either FreeVip presenter, then picks the toast by payChannelCode (0 shows the coin
     * message), then closes the dialog if it is still showing.
     */
    private void onRechargeSuccess() {
        if (paySource != null) {
            if (paySource instanceof FreeVipPayPresenter2) {
                ((FreeVipPayPresenter2) paySource).onPaySuccess();
            } else if (paySource instanceof FreeVipPayPresenter) {
                ((FreeVipPayPresenter) paySource).onPaySuccess();
            }
        }

        if (payChannelCode == 0) {
            ToastHelper.showToast(R.string.str_open_success_with_coin);
        } else {
            ToastHelper.showToast(R.string.str_open_success);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setPaySource(BasePresenter paySource) {
        this.paySource = paySource;
    }

    /**
     * Confirming launches LoginActivity with 1 and then calls BaseActivity.showActivity; cancel
     * and dismiss do nothing.
     */
    private void showLoginDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(view.getContext());
        confirmDialog.setMessage(view.getContext().getResources().getString(R.string.str_re_login));
        confirmDialog.setConfirmText(view.getContext().getResources().getString(R.string.dialog_need_login_ok));
        confirmDialog.setCancelText(view.getContext().getResources().getString(R.string.dialog_need_login_cancel));

        confirmDialog.setCallback(new DialogWrapper.ConfirmDialogListener() {
            @Override
            public void clickConfirm(Object result) {
                LoginActivity.launch(view.getContext(), 1);
                BaseActivity.showActivity(view.getContext());
            }

            @Override
            public void clickCancel() {
            }
        });
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        confirmDialog.showDialog();
    }


}
