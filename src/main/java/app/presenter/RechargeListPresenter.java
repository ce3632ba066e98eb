/*
 * Drives a recharge screen: it reads the launching intent, loads recharge options off the main
 * thread for the view, tracks the chosen payment way and amount, and runs a payment through the
 * recharge library once login is confirmed. A successful payment refreshes cached balance data,
 * reports statistics, and passes the result to the static listener through a RechargeObserver
 * before the host activity finishes. readIntent must run before initParams and resolveSourceType,
 * because both read the intent it stores. Subscriptions are kept in the inherited disposables map,
 * and release disposes them all and clears the listener.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import base.BasePresenter;
import app.catalog.LoadingDialog;
import app.helper.ListUtils;
import app.helper.LoginChecker;
import app.helper.NetworkUtil;
import app.helper.UmengEventReporter;
import app.helper.UserInfoManager;
import mainthread.MainScheduler;
import app.net2.ApiRepository;
import scheduler.IoScheduler;
import app.statistics.ParamsBuilder;
import statistics.StatisticsManager;
import app.toast.ToastHelper;
import app.thread.ThreadUtils;
import app.view.IRechargeView;
import catalog.CatalogLoader;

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

import hw.sdk.net.bean.BeanRechargeActivityInfo;
import hw.sdk.net.bean.BeanRechargeInfo;
import hw.sdk.net.bean.BeanRechargeMoney;
import hw.sdk.net.bean.BeanRechargeWay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RechargeListPresenter extends BasePresenter {

    /**
     * Built on the first accepted recharge attempt and then reused, so every helper that dismisses
     * it checks for null first.
     */
    private LoadingDialog loadingDialog;

    private String sourceWhere;
    private RechargeAction rechargeAction;
    /**
     * Static, so it is shared by every instance. finishWithSuccess, finishWithPackSuccess and
     * notifyRechargeError wrap it in a RechargeObserver to deliver the final result, and release
     * sets it back to null.
     */
    public static Listener listener;
    private Intent intent;
    private IRechargeView view;
    /**
     * Launch parameters, taken from the intent or built by the params provider in initParams. The
     * reporting methods read bookId and commodity_id from this map.
     */
    private HashMap<String, String> params;
    /**
     * Parsed from the recharge_pay_channel_code entry of a success map in updateUserRemain.
     */
    private int payChannelCode;
    /**
     * When non-null, resumePendingResult hands this map to finishWithSuccess as a success result.
     */
    private HashMap<String, String> pendingParams;

    private BeanRechargeActivityInfo activityInfo;
    private ArrayList<BeanRechargeWay> rechargeWays;
    private ArrayList<BeanRechargeMoney> rechargeMoneys;
    /**
     * True when the launch params carry "1" under recharge_list_presenter_pack_book. It decides
     * whether a successful payment finishes through finishWithPackSuccess or finishWithSuccess.
     */
    private boolean isPackBook;
    /**
     * Time of the last recharge attempt that passed the 500 ms debounce in startRecharge. Rejected
     * clicks do not update it.
     */
    private long lastClickTime = 0;
    private String trackId;
    private BeanRechargeWay selectedWay;
    private BeanRechargeMoney selectedMoney;
    /**
     * Defaults to true, and stays true when the intent lacks the isHasMina2Activity extra.
     */
    private boolean hasMina2Activity = true;


    public RechargeListPresenter(IRechargeView view) {
        this.view = view;
    }

    /**
     * Stores the intent that initParams and resolveSourceType later read without a null check. An
     * empty or missing trackId extra is replaced by a freshly created one, so every report from
     * this screen shares one id.
     */
    public void readIntent() {
        intent = view.getHostActivity().getIntent();
        if (intent != null) {
            trackId = intent.getStringExtra("trackId");
            hasMina2Activity = intent.getBooleanExtra("isHasMina2Activity", true);
            if (TextUtils.isEmpty(trackId)) {
                trackId = StatisticsManager.createTrackId();
            }
        }
    }

    public void setRechargeWays(ArrayList<BeanRechargeWay> rechargeWaysValue) {
        rechargeWays = rechargeWaysValue;
    }

    public ArrayList<BeanRechargeWay> getRechargeWays() {
        return rechargeWays;
    }

    /**
     * Clears isSelect on every way so the view can mark a new choice. Does nothing while no list
     * has been set.
     */
    public void clearWaySelection() {
        if (getRechargeWays() != null) {
            Iterator<BeanRechargeWay> iterator = getRechargeWays().iterator();
            while (iterator.hasNext()) {
                BeanRechargeWay way = iterator.next();
                way.isSelect = false;
            }
        }
    }


    /**
     * Besides storing the list, it caches a per-unit rate taken from the first denomination only.
     */
    public void setRechargeMoneys(ArrayList<BeanRechargeMoney> rechargeMoneysValue) {
        rechargeMoneys = rechargeMoneysValue;
        // 1元可得的看点：面额的看点数除以它的元数
        if (!ListUtils.isEmpty(rechargeMoneys)) {
            BeanRechargeMoney money = rechargeMoneys.get(0);
            try {
                // Integer division truncates: productNum "1000" with amountNum "10" gives 100,
                // while "150" with "100" gives 1. A non-numeric string or an amountNum of "0"
                // throws, is caught and logged, and leaves the cached tips value unchanged.
                int rate = Integer.parseInt(money.productNum) / Integer.parseInt(money.amountNum);
                UserInfoManager.getInstance(view.getContext()).setGoldTipsValue(String.valueOf(rate));
            } catch (NumberFormatException | ArithmeticException e) {
                ALog.printStackTrace(e);
            }
        }
    }

    public ArrayList<BeanRechargeMoney> getRechargeMoneys() {
        return rechargeMoneys;
    }

    /**
     * Same reset as clearWaySelection, applied to the denominations.
     */
    public void clearMoneySelection() {
        if (getRechargeMoneys() != null) {
            Iterator<BeanRechargeMoney> iterator = getRechargeMoneys().iterator();
            while (iterator.hasNext()) {
                BeanRechargeMoney money = iterator.next();
                money.isSelect = false;
            }
        }
    }

    public void initParams() {
        // A missing action extra becomes ordinal 0 before it is mapped to a RechargeAction.
        int action = intent.getIntExtra("action", 0);
        sourceWhere = intent.getStringExtra("sourceWhere");
        ALog.print("RechargeListPresenter:sourceWhere" + sourceWhere);
        rechargeAction = RechargeAction.getByOrdinal(action);

        intent.getSerializableExtra("orderSelect");

        // The map is accepted only when the extra really is a HashMap. In that case isPackBook is
        // read from it, and otherwise isPackBook keeps its previous value.
        Serializable parseSerializableParam = intent.getSerializableExtra("params");
        if (parseSerializableParam instanceof HashMap) {
            params = (HashMap<String, String>) parseSerializableParam;
            isPackBook = "1".equals(params.get("recharge_list_presenter_pack_book"));
        }
        if (params != null) {
            // Only a map passed in the intent gets the current userId added here. A map built by
            // the params provider gets an empty tag name and null type and way.
            params.put("userId", UserInfoManager.getInstance(view.getContext()).getUserId());
        } else {
            params = CatalogLoader.getInstance().getParamsProvider().buildRechargeParams(view.getContext(), "", null, null);
        }

        if (isPackBook) {
            String itemName = params.get("pack_title");
            String price = params.get("pack_costPrice");
            String amount = params.get("pack_payPrice");
            String orderNo = params.get("pack_balance");

            if (!TextUtils.isEmpty(itemName) && !TextUtils.isEmpty(price) && !TextUtils.isEmpty(amount) && !TextUtils.isEmpty(orderNo)) {
            }
        } else {
            // For launches that are not pack books, leftover list-JSON and error entries carried
            // in the incoming map are dropped.
            params.remove("recharge_list_json");
            params.remove("errdes");
            params.remove("err_code");

        }
    }

    public void reloadRechargeInfo() {
        loadRechargeInfo(false);
    }

    /**
     * When reloadData is true, a token-expired or need-login response shows the empty view instead
     * of the login dialog. When offline, no request is made and the error view plus a toast are
     * shown.
     */
    public void loadRechargeInfo(final boolean reloadData) {
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            view.showErrorView();
            ToastHelper.showLongToast(R.string.net_work_notuse);
        } else {
            io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<BeanRechargeInfo>() {
                @Override
                public void subscribe(io.reactivex.ObservableEmitter<BeanRechargeInfo> e) {
                    try {
                        // Runs on the IO scheduler. Any exception from the repository reaches
                        // onError on the main thread, which shows the empty view.
                        e.onNext(ApiRepository.getInstance().getRecharge());
                    } catch (Exception e1) {
                        e.onError(e1);
                    }
                }
            })
                    .subscribeOn(IoScheduler.get())
                    .observeOn(MainScheduler.get())
                    .subscribe(new io.reactivex.Observer<BeanRechargeInfo>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            view.showLoaddingView();
                            if (!d.isDisposed()) {
                                // Stored under a fixed key so release can dispose an in-flight
                                // request.
                                disposables.put("getRechargeInfo", d);
                            }
                        }

                        @Override
                        public void onNext(BeanRechargeInfo data) {
                            handleRechargeInfo(data);
                        }

                        public void handleRechargeInfo(BeanRechargeInfo data) {
                            view.hideLoaddingView();
                            // A null response only hides the loading view and leaves the other
                            // view states as they were.
                            if (data != null) {
                                if (data.isValid()) {
                                    view.bindingData(data);
                                } else if (!reloadData && data.isTokenExpireOrNeedLogin()) {
                                    view.popLoginDialog();
                                } else {
                                    view.showEmptyView();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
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
     * Call when the screen goes away. It drops the shared static listener and disposes every
     * stored subscription: info loading, activity info and the delayed dismiss.
     */
    public void release() {
        if (listener != null) {
            listener = null;
        }
        disposables.disposeAll();
    }

    /**
     * When offline, it opens the wireless settings and attempts no payment. Otherwise the payment
     * logic runs in loginComplete, only after LoginChecker has confirmed login.
     */
    public void startRecharge(final BeanRechargeWay way, final BeanRechargeMoney money) {
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            NetworkUtil.getInstance().openWirelessSettings(view.getContext());
        } else {
            LoginChecker.getInstance().checkLogin(view.getContext(), new LoginChecker.LoginCallback() {
                @Override
                public void loginComplete() {
                    if (way == null) {
                        return;
                    }
                    if (money == null) {
                        return;
                    }
                    // Example: clicks at 1000, 1300 and 1600 ms. The second is dropped (diff 300),
                    // and the third is accepted (diff 600 from 1000), because only accepted clicks
                    // move lastClickTime.
                    long thisClickTime = System.currentTimeMillis();
                    long diff = thisClickTime - lastClickTime;
                    if (diff < 500) { //连续点击间隔小于重置时间
                        return;
                    }
                    // The start report uses the arguments directly, so it does not depend on
                    // selectedWay or selectedMoney yet.
                    reportRechargeStart(way, money);

                    lastClickTime = thisClickTime;
                    // Kept so that later status and result reports can add the way name and the
                    // amount.
                    selectedWay = way;
                    selectedMoney = money;
                    // Created once, non-cancellable from outside touches too. onStatusChange below
                    // relies on it existing, and it always does by this point.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(view.getContext());
                        loadingDialog.setCancelable(false);//不允许返回按钮
                        loadingDialog.setCanceledOnTouchOutside(false);
                    }
                    loadingDialog.setMessage(view.getContext().getString(R.string.dialog_isLoading));
                    loadingDialog.show();

                    RechargeAction action = RechargeAction.RECHARGE;
                    // This local map shadows the field, so the launch params used by the reports
                    // stay untouched.
                    HashMap<String, String> params = CatalogLoader.getInstance().getParamsProvider().buildRechargeParams(view.getContext(), view.getTagName(), money.type, way.id);
                    params.put("userId", UserInfoManager.getInstance(view.getContext()).getUserId());
                    params.put(RechargeMsgResult.RECHARGE_CHONGZHI_TYPE, "1");
                    params.put(RechargeMsgResult.RECHARGE_ZHIFU_MOSHI, "01");
                    // These entries tell the recharge library which channel type, channel id and
                    // denomination id the user picked.
                    params.put("recharge_way", way.channelType);
                    params.put("recharge_channel_id", way.id);
                    params.put("recharge_amount", money.id);

                    RechargeObserver observer = new RechargeObserver(view.getContext(), new Listener() {
                        @Override
                        public void onSuccess(int code, HashMap<String, String> rechargeDescMap) {
                            // Success is marked before the result is parsed, and parse failures
                            // are swallowed, so reporting and finishing still run.
                            UserInfoManager.getInstance(view.getContext()).markRechargeSuccess();
                            try {
                                updateUserRemain(rechargeDescMap);
                            } catch (Exception e) {
                                // ignored
                            }
                            reportRechargeResult("1", rechargeDescMap);
                            dismissLoadingDialog();
                            // Pack-book launches get the pack-specific result path; every other
                            // launch gets the normal success result.
                            if (isPackBook) {
                                finishWithPackSuccess(rechargeDescMap);
                            } else {
                                finishWithSuccess(rechargeDescMap);
                            }
                        }

                        @Override
                        public void onFail(HashMap<String, String> errParam) {
                            // The toast is shown for every failure, before the null check on
                            // errParam.
                            ToastHelper.showToast(RechargeMsgUtils.getRechargeMsg(errParam));
                            dismissLoadingDialog();
                            if (errParam != null) {
                                // Failure type "6" prompts a login dialog in addition to the
                                // toast.
                                if (TextUtils.equals("6", RechargeMsgUtils.getRechargeFailType(errParam))) {
                                    view.popLoginDialog();
                                }
                                //上报失败
                                boolean isRechare = !TextUtils.isEmpty(errParam.get("recharge_order_num")) && !TextUtils.isEmpty(errParam.get("recharge_status")) && !TextUtils.equals(errParam.get("recharge_status"), "6");
                                if (isRechare) {
                                    reportRechargeResult("3", errParam);
                                }
                                ALog.printMessage("onFail parm = " + errParam);
                            }
                        }

                        @Override
                        public void onStatusChange(int status, Map<String, String> rechargeDesc) {
                            super.onStatusChange(status, rechargeDesc);
                            // Expects rechargeDesc to be non-null. The dialog text is replaced
                            // with whatever the library sends, including null.
                            String msg = rechargeDesc.get("status_change_msg");
                            loadingDialog.setMessage(msg);
                        }

                        @Override
                        public void onRechargeStatus(int status, Map<String, String> rechargeDesc) {
                            handleRechargeStatus(status, rechargeDesc);
                        }

                    }, action);

                    // Starts the payment. Every callback above arrives through this observer,
                    // which is tied to the RECHARGE action.
                    UtilRecharge.getDefault().execute(view.getContext(), params, RechargeAction.RECHARGE.ordinal(), observer);
                }
            });
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Maps incoming status to reported status as 2→2, 3→1, 5→3 and 6→4. Statuses 2, 5, 6 and 7
     * also close the loading dialog, while 1 and 4 are only logged. A null map is ignored
     * entirely.
     */
    private void handleRechargeStatus(int status, Map<String, String> rechargeDesc) {
        if (rechargeDesc != null) {
            String statusDesc = "";
            switch (status) {
                case 1:
                    statusDesc = "";
                    break;
                case 2:
                    statusDesc = "";
                    dismissLoadingDialog();
                    reportRechargeStatus(2, rechargeDesc);
                    break;
                case 3:
                    statusDesc = "";
                    reportRechargeStatus(1, rechargeDesc);
                    break;
                case 4:
                    statusDesc = "";
                    break;
                case 5:
                    statusDesc = "";
                    dismissLoadingDialog();
                    reportRechargeStatus(3, rechargeDesc);
                    break;
                case 6:
                    statusDesc = "";
                    dismissLoadingDialog();
                    reportRechargeStatus(4, rechargeDesc);
                    break;
                case 7:
                    statusDesc = "";
                    dismissLoadingDialog();
                    break;
                default:
                    break;
            }
            ALog.print("onRechargeStatus:" + statusDesc + " parm= " + rechargeDesc);
        }
    }


    /**
     * String concatenation turns a missing more_desc into the text "null" rather than dropping the
     * entry.
     */
    private void reportRechargeStatus(int status, Map<String, String> rechargeDesc) {
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("errorDes", "" + rechargeDesc.get("more_desc"));
        valueMap.put("status", "" + status);
        valueMap.put("", "");
        if (selectedWay != null) {
            valueMap.put("", "" + selectedWay.name);
        }
        if (selectedMoney != null) {
            valueMap.put("", "" + selectedMoney.amountNum);
        }
        StatisticsManager.getInstance().reportEvent("", valueMap, null);

    }

    /**
     * Modifies the caller's map in place, forcing pack_status to "200", and then delivers it as a
     * what=206 result through updateDir with the static listener.
     */
    private void finishWithPackSuccess(HashMap<String, String> rechargeDescMap) {
        RechargeObserver observer = new RechargeObserver(view.getContext(), listener, rechargeAction);

        if (rechargeDescMap.containsKey("pack_status")) {
            rechargeDescMap.remove("pack_status");
        }

        rechargeDescMap.put("pack_status", "200");

        RechargeMsgResult result = new RechargeMsgResult(rechargeDescMap);
        result.errType.setErrCode(rechargeAction, 0);
        result.what = 206;
        observer.updateDir(result);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        view.finishActivity();
    }

    /**
     * Delivers the success map as a what=200 result with error code 0 through onSuccess, then
     * closes the dialog and finishes the host activity.
     */
    private void finishWithSuccess(HashMap<String, String> rechargeDescMap) {
        RechargeObserver observer = new RechargeObserver(view.getContext(), listener, rechargeAction);
        RechargeMsgResult result = new RechargeMsgResult(rechargeDescMap);
        result.errType.setErrCode(rechargeAction, 0);
        result.what = 200;
        observer.onSuccess(result);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        view.finishActivity();
    }

    /**
     * Parses result_result_json into cached membership data. Expire and open times are always
     * written, the amounts only when non-empty, and remain only when non-zero, so a remain of 0
     * keeps the old cached value.
     */
    private void updateUserRemain(Map<String, String> rechargeDescMap) {
        if (rechargeDescMap != null) {
            try {
                String resultJson = rechargeDescMap.get("result_result_json");
                String payChannelActionStr = rechargeDescMap.get("recharge_pay_channel_code");
                if (!TextUtils.isEmpty(resultJson)) {
                    // 刷新缓存的会员余额
                    OrdersResultBean ordersResultBean = new OrdersResultBean().parseJSON(new JSONObject(resultJson));
                    UserInfoManager userInfoManager = UserInfoManager.getInstance(view.getContext());
                    userInfoManager.setExpireTime(ordersResultBean.expireTime);
                    userInfoManager.setOpenTime(ordersResultBean.openTime);
                    if (!TextUtils.isEmpty(ordersResultBean.currentAmount)) {
                        userInfoManager.setCurrentAmount(ordersResultBean.currentAmount);
                    }
                    if (!TextUtils.isEmpty(ordersResultBean.todayAmount)) {
                        userInfoManager.setTodayAmount(ordersResultBean.todayAmount);
                    }
                    if (ordersResultBean.remain != 0) {
                        userInfoManager.setRemain(ordersResultBean.remain + "", ordersResultBean.unit);
                    }

                    if (!TextUtils.isEmpty(ordersResultBean.couponAmount)) {
                        userInfoManager.setCouponAmount(ordersResultBean.couponAmount);
                    }
                    ALog.print("setUserRemain --> " + resultJson);

                    // Posted only after the cache is updated, so receivers read the fresh values.
                    EventBusUtils.sendMessage(700007);
                }

                // If the JSON parse above throws, the catch skips this step and payChannelCode
                // keeps its old value.
                if (!TextUtils.isEmpty(payChannelActionStr)) {
                    payChannelCode = Integer.parseInt(payChannelActionStr);
                }

            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
        }
    }

    /**
     * Reads the launch params, not the per-payment map, so bookId comes from how the screen was
     * opened.
     */
    private void reportRechargeStart(BeanRechargeWay way, BeanRechargeMoney money) {
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("money", money.amount);
        valueMap.put("", way.name);
        valueMap.put("", params != null ? params.get("bookId") : "");
        valueMap.put("", resolveSourceType());
        StatisticsManager.getInstance().reportAction("", "subtype", "", valueMap, trackId);
    }

    /**
     * Callers pass "1" for success and "3" for failure. Any exception during building or reporting
     * is logged and swallowed.
     */
    private void reportRechargeResult(String result, Map<String, String> rechargeDesc) {
        if (rechargeDesc != null) {
            try {
                String errCode = nullToEmpty(rechargeDesc.get("err_code"));
                String orderNumber = nullToEmpty(rechargeDesc.get("recharge_order_num"));
                String errdes = nullToEmpty(rechargeDesc.get("errdes"));
                String moreDesc = nullToEmpty(rechargeDesc.get("more_desc"));
                // Example: errdes "timeout" with an empty moreDesc gives "timeout:". When both are
                // empty, desc is "".
                String desc = TextUtils.isEmpty(errdes) && TextUtils.isEmpty(moreDesc) ? "" : errdes + ":" + moreDesc;
                String bookId = "";
                // Pack-book launches with a commodity_id report that id. Otherwise bookId comes
                // from the launch params.
                if ("1".equals(params.get("recharge_list_presenter_pack_book")) && !TextUtils.isEmpty(params.get("commodity_id"))) {
                    bookId = params.get("commodity_id");
                } else if (params != null) {
                    bookId = params.get("bookId");
                }

                HashMap<String, String> valueMap = new HashMap<>();
                valueMap.put("", "");
                valueMap.put("result", result);
                valueMap.put("czcode", errCode);
                valueMap.put("orderid", orderNumber);
                valueMap.put("desc", desc);
                valueMap.put("", bookId);
                valueMap.put("", resolveSourceType());
                if (selectedWay != null) {
                    valueMap.put("", "" + selectedWay.name);
                }
                if (selectedMoney != null) {
                    valueMap.put("", "" + selectedMoney.amountNum);
                }
                StatisticsManager.getInstance().reportEvent("", valueMap, trackId);

                HashMap<String, String> umengSlefDefineMap = new HashMap<>();
                umengSlefDefineMap.put("result", result);
                umengSlefDefineMap.put("czCode", errCode);
                // A second, smaller report carrying only the result and error code.
                UmengEventReporter.reportEventLog(AppContext2.getContext(), "", umengSlefDefineMap);

            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
        }
    }

    /**
     * Returns "" for both null and empty input, and the string itself otherwise.
     */
    public String nullToEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * Adds a bookId entry only when launch params exist.
     */
    public void reportRechargePage() {
        HashMap<String, String> valueMap = new HashMap<>();
        if (params != null) {
            valueMap.put("", params.get("bookId"));
        }
        StatisticsManager.getInstance().reportAction("", "", null, valueMap, trackId);
    }

    /**
     * Reports a failure to the static listener without any payment: it wraps the launch params as
     * a what=400 result with error code 2 and the given text as more_desc, then finishes the host
     * activity.
     */
    public void notifyRechargeError(String errorText) {
        RechargeObserver observer = new RechargeObserver(view.getContext(), listener, rechargeAction);
        RechargeMsgResult result = new RechargeMsgResult(params);
        result.what = 400;
        result.errType.setErrCode(rechargeAction.actionCode(), 2);
        result.map.put("more_desc", errorText);
        observer.update(result);
        view.finishActivity();
    }

    /**
     * When launch params exist, ParamsBuilder supplies the starting map. Otherwise an empty map is
     * used with an empty bookId.
     */
    public void reportBuyClick() {
        HashMap<String, String> valueMap = new HashMap<>();
        String bookId = "";
        if (params != null) {
            bookId = params.get("bookId");
            valueMap = ParamsBuilder.build(view.getHostActivity(), valueMap, bookId);
        }
        valueMap.put("", resolveSourceType());
        valueMap.put("", bookId);
        StatisticsManager.getInstance().reportPageEvent(view.getHostActivity(), valueMap, trackId);
    }

    /**
     * Example: operatefrom "MainShelfFragment" gives "4". A missing or unlisted value falls back
     * to "7", the same code the CenterDetailActivity branch returns.
     */
    private String resolveSourceType() {
        String source = "7";
        String opreatefrom = intent.getStringExtra("operatefrom");
        if (TextUtils.equals(opreatefrom, "SingleOrderNewActivity") || TextUtils.equals(opreatefrom, "LotOrderPageNewActivity")) {
            source = "1";
        } else if (TextUtils.equals(opreatefrom, "MainPersonalFragment")) {
            source = "2";
        } else if (TextUtils.equals(opreatefrom, "SplashActivity")) {
            source = "3";
        } else if (TextUtils.equals(opreatefrom, "MainShelfFragment")) {
            source = "4";
        } else if (TextUtils.equals(opreatefrom, "MainStoreFragment")) {
            source = "5";
        } else if (TextUtils.equals(opreatefrom, "CenterDetailActivity: ")) {
            source = "7";
        } else if (TextUtils.equals(opreatefrom, "com.ishugui.pack.order")) {
            source = "8";
        }
        return source;
    }

    /**
     * Does nothing until pendingParams has been set.
     */
    public void resumePendingResult() {
        if (pendingParams != null) {
            finishWithSuccess(pendingParams);
        }
    }

    public boolean isHasMina2Activity() {
        return hasMina2Activity;
    }

    /**
     * After 10,000 ms, if the dialog is still showing and the host activity is alive and not
     * finishing, it makes the dialog cancellable and dismisses it. The task is stored so release
     * can cancel it.
     */
    public void dismissLoadingDelayed() {
        // 10秒后加载框仍在显示时关闭
        io.reactivex.disposables.Disposable d = ThreadUtils.scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing() && view.getHostActivity() != null && !view.getHostActivity().isFinishing()) {
                    loadingDialog.setCancelable(true);
                    loadingDialog.setCanceledOnTouchOutside(true);
                    loadingDialog.dismiss();
                }
            }
        }, 10 * 1000);
        disposables.put("rechargeOnResume", d);
    }

    /**
     * 设置默认选中的支付方式
     */
    public BeanRechargeWay selectDefaultWay() {
        // The saved id comes from the recharge_selected_type preference. An empty list returns
        // null in both branches.
        BeanRechargeWay selectWay = null;
        String selectId = UserInfoManager.getInstance(view.getContext()).getString("recharge_selected_type", "");
        if (!TextUtils.isEmpty(selectId)) {
            if (!ListUtils.isEmpty(rechargeWays)) {
                boolean isSetChecked = false;//表示payType列表中是否包含selectId
                // Marks the way whose id matches and clears every other way, so at most one is
                // flagged.
                for (int i = 0; i < rechargeWays.size(); i++) {
                    if (TextUtils.equals(rechargeWays.get(i).id, selectId)) {
                        rechargeWays.get(i).isSelect = true;
                        isSetChecked = true;
                        //返回选中的目标渠道
                        selectWay = rechargeWays.get(i);
                    } else {
                        rechargeWays.get(i).isSelect = false;
                    }
                }

                //如果不包含selectId，则返回第一个
                if (!isSetChecked) {
                    // When the saved id matches no way, the first entry is returned.
                    selectWay = rechargeWays.get(0);
                }
            }
        } else {
            //默认选中第一个
            if (!ListUtils.isEmpty(rechargeWays)) {
                // With no saved id, the first way is flagged and returned.
                rechargeWays.get(0).isSelect = true;
                //返回选中的目标渠道----- 默认选中第一个
                selectWay = rechargeWays.get(0);
            }
        }
        return selectWay;
    }

    /**
     * Returns the first denomination already flagged, otherwise the first in the list, and null
     * when the list is null or empty.
     */
    public BeanRechargeMoney selectDefaultMoney() {
        if (!ListUtils.isEmpty(rechargeMoneys)) {
            for (BeanRechargeMoney money : rechargeMoneys) {
                if (money.isSelect) {
                    return money;
                }
            }
            return rechargeMoneys.get(0);
        }
        return null;
    }


    /**
     * Errors are logged inside the emitter and otherwise ignored in onError, so a failed request
     * leaves activityInfo unchanged.
     */
    public void requestRechargeActivity() {
        io.reactivex.disposables.Disposable d = io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<BeanRechargeActivityInfo>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<BeanRechargeActivityInfo> emitter) {
                try {
                    emitter.onNext(ApiRepository.getInstance().getRechargeActivity("02"));
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<BeanRechargeActivityInfo>() {
                    @Override
                    protected void onStart() {
                    }


                    @Override
                    public void onNext(BeanRechargeActivityInfo value) {
                        handleActivityInfo(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleActivityInfo(BeanRechargeActivityInfo result) {

                        // activityInfo is stored only for a successful response. The dialog opens
                        // only when that response also carries configuration content.
                        if (result != null && result.isSuccess()) {
                            activityInfo = result;
                            if (hasActivityConfig()) {
                                view.initRechargeActDialog(activityInfo);
                            }
                        } else {
                            ToastHelper.showToast(result.getRetMsg());
                        }
                    }
                });
        // Stored so release can dispose the request if the screen is closed first.
        disposables.put("requestRechargeActivityInfo", d);
    }

    /**
     * After this call, hasActivityConfig returns false until a new successful response arrives.
     */
    public void clearActivityInfo() {
        activityInfo = null;
    }

    public boolean hasActivityConfig() {
        // True only when the info, its configuration and non-empty content are all present.
        return (activityInfo != null && activityInfo.configuration != null && !TextUtils.isEmpty(activityInfo.configuration.content));
    }
}
