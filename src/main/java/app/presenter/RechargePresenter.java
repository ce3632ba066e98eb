/*
 * Drives the recharge screen: it fetches recharge options for an IRechargeView, runs a payment
 * through UtilRecharge once the user is logged in, and reports each stage to statistics.
 * startRecharge stores the chosen way and amount in fields that the later callbacks and reports
 * read, shows a shared progress dialog, and hands a RechargeObserver to UtilRecharge. On success,
 * that observer's listener updates cached balances, reports the result, forwards the success to
 * the static listener through a new RechargeObserver, and finishes the activity. Status callbacks
 * change the dialog text, close it at terminal stages and report those stages. Recharge-info
 * requests are stored in the inherited disposableManager.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.tormedex.AppContext2;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.utils.ALog;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;
import com.dalreren.recharge.api.UtilRecharge;
import com.dalreren.recharge.bean.RechargeAction;
import com.dalreren.recharge.bean.RechargeMsgResult;
import com.dalreren.recharge.netbean.OrdersResultBean;
import com.dalreren.recharge.utils.RechargeMsgUtils;
import com.ishugui.R;

import hw.sdk.net.bean.BeanRechargeInfo;
import hw.sdk.net.bean.BeanRechargeMoney;
import hw.sdk.net.bean.BeanRechargeWay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.catalog.LoadingDialog;
import app.helper.LoginChecker;
import app.helper.NetworkUtil;
import app.helper.UmengEventReporter;
import app.helper.UserInfoManager;
import mainthread.MainScheduler;
import base.BasePresenter;
import app.net2.ApiRepository;
import scheduler.IoScheduler;
import statistics.StatisticsManager;
import app.toast.ToastHelper;
import app.view.IRechargeView;
import catalog.CatalogLoader;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 充值逻辑
 */
public class RechargePresenter extends BasePresenter {
    /**
     * Shared by all instances. notifyPackOrderResult and notifyRechargeSuccess wrap it in a fresh
     * RechargeObserver to pass a successful recharge on.
     */
    public static Listener listener;
    private IRechargeView view;
    /**
     * Time in milliseconds of the last accepted recharge start, used by the 500 ms debounce in
     * startRecharge.
     */
    private long lastClickTime = 0L;
    private boolean enabled = true;

    /**
     * Set on each accepted recharge. reportRecharge and reportRechargeResult read its name and the
     * amount's amountNum, and leave those keys out while the fields are null.
     */
    private BeanRechargeWay rechargeWay;
    private BeanRechargeMoney rechargeMoney;
    /**
     * Chooses between pack-order and normal success notification once a recharge succeeds.
     */
    private boolean packOrder;
    private String statTag;
    private Intent intent;
    /**
     * Read by reportRechargeResult to pick the reported book id; while it is null, the id stays
     * empty.
     */
    private HashMap<String, String> extras;
    private int payChannelCode;
    /**
     * Created on the first accepted recharge and reused for later ones. dismissProgress and both
     * notify methods close it.
     */
    private LoadingDialog progressDialog;
    private RechargeAction rechargeAction;

    /**
     * @param view IRechargeView
     */
    public RechargePresenter(IRechargeView view) {
        this.view = view;
    }

    public void loadRechargeInfo() {
        // Same as requestRechargeInfo(false), so an expired token can pop the login dialog.
        requestRechargeInfo(false);
    }

    /**
     * 获取充值信息
     *
     * @param isSilent true 时不弹出登录框
     */
    public void requestRechargeInfo(final boolean isSilent) {
        // When offline, the error view and a long toast replace the request.
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            view.showErrorView();
            ToastHelper.showLongToast(R.string.net_work_notuse);
        } else {
            Observable.create(new ObservableOnSubscribe<BeanRechargeInfo>() {
                @Override
                public void subscribe(ObservableEmitter<BeanRechargeInfo> emitter) {
                    try {
                        emitter.onNext(ApiRepository.getInstance().getRecharge());
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                }
            }).subscribeOn(IoScheduler.io()).observeOn(
                    MainScheduler.mainThread()).subscribe(new Observer<BeanRechargeInfo>() {
                @Override
                public void onSubscribe(Disposable d) {
                    view.showLoaddingView();
                    if (!d.isDisposed()) {
                        disposableManager.put("getRechargeInfo", d);
                    }
                }

                @Override
                public void onNext(BeanRechargeInfo baseMessageInfo) {
                    handleInfo(baseMessageInfo);
                }

                public void handleInfo(BeanRechargeInfo beanRechargeInfo) {
                    view.hideLoaddingView();
                    // A null bean only hides the loading view; neither data nor the empty view is
                    // shown.
                    if (beanRechargeInfo != null) {
                        if (beanRechargeInfo.isValid()) {
                            view.bindingData(beanRechargeInfo);
                        } else if (!isSilent && beanRechargeInfo.isTokenExpireOrNeedLogin()) {
                            view.popLoginDialog();
                        } else {
                            view.showEmptyView();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Any request error shows the empty view, not the error view used when
                    // offline.
                    view.hideLoaddingView();
                    view.showEmptyView();
                }

                @Override
                public void onComplete() {

                }

            });
        }


    }

    /**
     * 发起充值，登录后执行，500ms 内的重复点击被忽略
     */
    public void startRecharge(final BeanRechargeWay way, final BeanRechargeMoney money) {
        // Without a network, the wireless settings open, and no login check or recharge starts.
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            NetworkUtil.getInstance().openWirelessSettings(view.getContext());
        } else {
            LoginChecker.getInstance().checkLogin(view.getContext(), new LoginChecker.LoginCallback() {
                @Override
                public void loginComplete() {
                    // A null way or money aborts before the debounce check, so lastClickTime is
                    // left untouched.
                    if (way == null || money == null) {
                        return;
                    }
                    long currentTime = System.currentTimeMillis();
                    // Example: a tap accepted at 10,000 ms sets lastClickTime; a tap at 10,300 is
                    // dropped (300 < 500) and lastClickTime stays 10,000, so a tap at 10,600 goes
                    // through.
                    if (currentTime - lastClickTime < 500) {
                        return;
                    }
                    lastClickTime = currentTime;
                    rechargeWay = way;
                    rechargeMoney = money;

                    // The dialog cannot be cancelled by back or by an outside touch; only the
                    // recharge callbacks and notify methods close it.
                    if (progressDialog == null) {
                        progressDialog = new LoadingDialog(view.getContext());
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                    }
                    progressDialog.setMessage(view.getContext().getString(R.string.dialog_isLoading));
                    progressDialog.show();
                    RechargeAction action = RechargeAction.RECHARGE;
                    rechargeAction = action;

                    // Base parameters come from the catalog param builder, using the view's tag
                    // name, the money type and the way id. The puts below add the user id and the
                    // recharge-specific keys, replacing any equal keys the builder produced.
                    HashMap<String, String> params = CatalogLoader
                            .getInstance()
                            .getParamBuilder()
                            .buildParams(view.getContext(), view.getTagName(), money.type, way.id);
                    params.put("userId", UserInfoManager.getInstance(view.getContext()).getUserId());
                    params.put(RechargeMsgResult.RECHARGE_CHONGZHI_TYPE, "4");
                    params.put(RechargeMsgResult.RECHARGE_ZHIFU_MOSHI, "01");
                    params.put("recharge_way", way.channelType);
                    params.put("recharge_channel_id", way.id);
                    params.put("recharge_amount", money.id);


                    RechargeObserver observerRecharge = new RechargeObserver(view.getContext(), new Listener() {
                        @Override
                        public void onSuccess(int actionType, final HashMap<String, String> html) {
                            UserInfoManager.getInstance(view.getContext()).refreshUserInfo();
                            //充值成功
                            ToastHelper.showToast(view.getContext().getResources().getString(R.string.recharge_success));
                            view.onRechargeSuccess();
                            // updateUserRemain already catches failures inside its own try block.
                            // This outer try also drops anything thrown outside that block, so
                            // balance errors never stop the reporting and notification that
                            // follow.
                            try {
                                updateUserRemain(html);
                            } catch (Exception e) {
                            }

                            // The success is reported with result "1", using the map UtilRecharge
                            // returned.
                            reportRechargeResult("1", html);
                            dismissProgress();
                            // Both notify paths pass the result to the static listener and then
                            // finish the activity.
                            if (packOrder) {
                                notifyPackOrderResult(html);
                            } else {
                                notifyRechargeSuccess(html);
                            }
                        }

                        @Override
                        public void onFail(HashMap<String, String> parm) {
                            ToastHelper.showToast(RechargeMsgUtils.getRechargeMsg(parm));
                            dismissProgress();
                            if (parm != null) {
                                // Fail type "6" pops the login dialog; the failure toast above is
                                // still shown.
                                if (TextUtils.equals("6", RechargeMsgUtils.getRechargeFailType(parm))) {
                                    view.popLoginDialog();
                                }
                                // The failure is reported with result "3" only when the params
                                // carry an order number and a status, and that status is not "6".
                                if (!TextUtils.isEmpty(parm.get("recharge_order_num")) && !TextUtils.isEmpty(parm.get("recharge_status")) && !TextUtils.equals(parm.get("recharge_status"), "6")) {
                                    reportRechargeResult("3", parm);
                                }
                                ALog.info("onFail parm = " + parm);
                            }
                        }

                        @Override
                        public void onStatusChange(int rechargeStatus, Map<String, String> parm) {
                            super.onStatusChange(rechargeStatus, parm);
                            String status_change_msg = parm.get("status_change_msg");
                            // progressDialog was created before execute, so each status change can
                            // rewrite its message.
                            progressDialog.setMessage(status_change_msg);
                        }

                        @Override
                        public void onRechargeStatus(int rechargeStatus, Map<String, String> parm) {
                            onRechargeStatus2(rechargeStatus, parm);
                        }
                    }, action);
                    // The action code is the ordinal of RechargeAction.RECHARGE, matching the
                    // action given to the observer.
                    UtilRecharge.getDefault().execute(view.getContext(), params, RechargeAction.RECHARGE.ordinal(), observerRecharge);

                }


            });
        }


    }

    private void dismissProgress() {
        // Dismisses only a dialog that is showing, so the repeated calls from several callbacks do
        // nothing after the first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 充值过程状态回调：记录日志，并按状态关闭进度框、上报事件
     */
    private void onRechargeStatus2(int rechargeStatus, Map<String, String> parm) {
        // A null map returns here, before anything is logged.
        if (parm == null) {
            return;
        }
        String statusMsg = "";
        // Stages 2, 5, 6 and 7 close the dialog. Stages 3, 2, 5 and 6 are reported with states 1,
        // 2, 3 and 4 respectively. Unknown stages only log an empty label.
        switch (rechargeStatus) {
            case 1:
                statusMsg = "开始下单";
                break;
            case 2:
                dismissProgress();
                statusMsg = "下单失败";
                reportRecharge(2, parm);
                break;
            case 3:
                statusMsg = "发起充值";
                reportRecharge(1, parm);
                break;
            case 4:
                statusMsg = "订单通知开始";
                break;
            case 5:
                statusMsg = "订单通知成功";
                dismissProgress();
                reportRecharge(3, parm);
                break;
            case 6:
                dismissProgress();
                statusMsg = "订单通知失败";
                reportRecharge(4, parm);
                break;
            case 7:
                dismissProgress();
                statusMsg = "异常结束";
                break;
            default:
                break;
        }

        ALog.debug("onRechargeStatus:" + statusMsg + " parm= " + parm);
    }

    /**
     * 上传自定义事件
     *
     * @param state
     * @param parm
     */
    private void reportRecharge(int state, Map<String, String> parm) {
        HashMap<String, String> map = new HashMap<String, String>();
        // String concatenation turns a missing more_desc into the text "null", so errorDes is
        // never a null value.
        map.put("errorDes", "" + parm.get("more_desc"));
        map.put("status", "" + state);
        map.put("cztype", "cz");
        if (rechargeWay != null) {
            map.put("czfs", "" + rechargeWay.name);
        }
        if (rechargeMoney != null) {
            map.put("ysjg", "" + rechargeMoney.amountNum);
        }
        StatisticsManager.getInstance().report("czgc", map, null);
    }

    private void notifyPackOrderResult(HashMap<String, String> html) {
        RechargeObserver observerRecharge = new RechargeObserver(view.getContext(), listener, rechargeAction);
        // pack_status is set to "200" whatever it held before, and the map passed in is changed in
        // place.
        if (html.containsKey("pack_status")) {
            html.remove("pack_status");
        }
        html.put("pack_status", "200");
        RechargeMsgResult result = new RechargeMsgResult(html);
        result.errType.setErrCode(rechargeAction, 0);
        // Here what is 206 and the result goes through updateDir, while notifyRechargeSuccess uses
        // 200 and onSuccess; both clear the error code for rechargeAction first.
        result.what = 206;
        observerRecharge.updateDir(result);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        view.finishActivity();
    }

    private void notifyRechargeSuccess(HashMap<String, String> html) {
        RechargeObserver observerRecharge = new RechargeObserver(view.getContext(), listener, rechargeAction);
        RechargeMsgResult result = new RechargeMsgResult(html);
        result.errType.setErrCode(rechargeAction, 0);
        result.what = 200;
        observerRecharge.onSuccess(result);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        view.finishActivity();
    }

    /**
     * 更新用户充值余额
     *
     * @param html 充值结果
     */
    private void updateUserRemain(Map<String, String> html) {
        if (html == null) {
            return;
        }
        try {
            String resultJson = html.get("result_result_json");
            //用户充值渠道
            String channelCode = html.get("recharge_pay_channel_code");
            // Expire and open times are always copied from the parsed bean. Amounts and the coupon
            // amount are copied only when non-empty, and remain only when non-zero, so a result
            // with remain 0 keeps the previously stored balance.
            if (!TextUtils.isEmpty(resultJson)) {
                OrdersResultBean bean = new OrdersResultBean().parseJSON(new JSONObject(resultJson));
                UserInfoManager userInfoManager = UserInfoManager.getInstance(view.getContext());
                userInfoManager.setExpireTime(bean.expireTime);
                userInfoManager.setOpenTime(bean.openTime);
                if (!TextUtils.isEmpty(bean.currentAmount)) {
                    userInfoManager.setCurrentAmount(bean.currentAmount);
                }
                if (!TextUtils.isEmpty(bean.todayAmount)) {
                    userInfoManager.setTodayAmount(bean.todayAmount);
                }
                if (bean.remain != 0) {
                    userInfoManager.setRemain("" + bean.remain, bean.unit);
                }
                if (!TextUtils.isEmpty(bean.couponAmount)) {
                    userInfoManager.setCouponAmount(bean.couponAmount);
                }
                ALog.debug("setUserRemain --> " + resultJson);
                // The event is sent only after a result JSON has been parsed and stored.
                EventBusUtils.sendMessage(700007);
            }
            // This runs after the JSON block, so a JSON failure jumps to the catch and leaves
            // payChannelCode unchanged. A non-numeric code throws NumberFormatException, which is
            // caught the same way.
            if (!TextUtils.isEmpty(channelCode)) {
                payChannelCode = Integer.parseInt(channelCode);
            }

        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * 充值结果上报接口：
     * <p>
     * 埋点id: czjg_xg
     *
     * @param result 充值结果
     * @param extra  extras
     */
    private void reportRechargeResult(String result, Map<String, String> extra) {
        // A null extra returns without any report.
        if (extra == null) {
            return;
        }
        try {
            String err_code = nullToEmpty(extra.get("err_code"));
            String recharge_order_num = nullToEmpty(extra.get("recharge_order_num"));
            // Empty when both keys are missing or empty, otherwise "errdes:more_desc".
            String errdes = nullToEmpty(extra.get("errdes"));
            String moreDesc = nullToEmpty(extra.get("more_desc"));
            // Example: errdes "E1" with no more_desc gives "E1:", and no errdes with more_desc "x"
            // gives ":x".
            String err_desc = TextUtils.isEmpty(errdes) && TextUtils.isEmpty(moreDesc) ? "" : errdes + ":" + moreDesc;
            String bookId = "";
            // A pack-book flag of "1" with a non-empty commodity_id reports that id. Otherwise
            // bookId is taken from extras and may then be null; without extras it stays empty.
            if (extras != null && "1".equals(extras.get("recharge_list_presenter_pack_book")) && !TextUtils.isEmpty(extras.get("commodity_id"))) {
                bookId = extras.get("commodity_id");
            } else if (extras != null)
                bookId = extras.get("bookId");

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("cztype", "");
            map.put("result", result);
            map.put("czcode", err_code);
            map.put("orderid", recharge_order_num);
            map.put("desc", err_desc);
            map.put("bid", bookId);
            map.put("ext", getOperateFrom());
            if (rechargeWay != null) {
                map.put("czfs", "" + rechargeWay.name);
            }
            if (rechargeMoney != null) {
                map.put("ysjg", "" + rechargeMoney.amountNum);
            }
            // The full map goes to StatisticsManager with statTag, while Umeng receives only the
            // result and the error code.
            StatisticsManager.getInstance().report("czjg_xg", map, statTag);
            HashMap<String, String> unionMap = new HashMap<String, String>();
            unionMap.put("result", result);
            unionMap.put("czCode", err_code);
            UmengEventReporter.reportEventLog(AppContext2.getContext(), "czjg_xg", unionMap);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    public String nullToEmpty(String str) {
        // Returns "" for null and returns any other string, including "", unchanged.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    private String getOperateFrom() {
        // A null intent gives a null source, which matches no case and yields "7".
        String operateFrom = intent == null ? null : intent.getStringExtra("operatefrom");
        if (TextUtils.equals(operateFrom, "SingleOrderNewActivity")
                || TextUtils.equals(operateFrom, "LotOrderPageNewActivity")) {
            return "1";
        } else if (TextUtils.equals(operateFrom, "MainPersonalFragment")) {
            return "2";
        } else if (TextUtils.equals(operateFrom, "SplashActivity")) {
            return "3";
        } else if (TextUtils.equals(operateFrom, "MainShelfFragment")) {
            return "4";
        } else if (TextUtils.equals(operateFrom, "MainStoreFragment")) {
            // The match is exact, including the trailing colon and space, and it returns the same
            // "7" as the fallback.
            return "5";
        } else if (TextUtils.equals(operateFrom, "CenterDetailActivity: ")) {
            return "7";
        } else if (TextUtils.equals(operateFrom, "com.ishugui.pack.order")) {
            return "8";
        } else {
            return "7";
        }
    }
}
