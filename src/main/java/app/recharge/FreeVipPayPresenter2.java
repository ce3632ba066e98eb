/*
 * Drives the free-VIP pay page. The static launchPage stores the caller's RechargeObserver and
 * starts FreeVipPayActivity with a params map, and the presenter built for that activity reads
 * both back in initParams. loadPayInfo turns the order JSON in the map into view content.
 * startPayment adds user and pay flags to the same map and runs the recharge with a fresh observer
 * whose callbacks forward to the caller's listener and close the page, while onPayFailed reports
 * an error result instead. initParams must run first, since the other calls read params and the
 * action it sets.
 */
package app.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.tormedex.activity.free.FreeVipPayActivity;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.utils.ALog;
import com.tormedex.pay.Listener;
import com.tormedex.reader.model.ReaderConfig;
import com.tormedex.reader.model.ReaderStyle;
import com.tormedex.recharge.RechargeObserver;
import com.dalreren.recharge.api.UtilRecharge;
import com.dalreren.recharge.bean.RechargeAction;
import com.dalreren.recharge.bean.RechargeMsgResult;
import com.dalreren.recharge.netbean.FreeVipPayInfoBean;
import com.ishugui.R;

import app.catalog.LoadingDialog;
import app.helper.UmengTracker;
import app.helper.UserInfoManager;
import app.presenter.BaseReportPresenter;
import app.vip.VipOrderView;
import com.download.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeVipPayPresenter2 extends BaseReportPresenter {
    private VipOrderView view;
    private Intent intent;
    //充值业务
    private RechargeAction action;
    private FreeVipPayInfoBean payInfo;

    private LoadingDialog loadingDialog; //加载框

    public FreeVipPayPresenter2(VipOrderView view) {
        this.view = view;
        // The view's context must be an Activity, or this cast throws ClassCastException; the
        // launching intent is captured once here.
        intent = ((Activity) view.getContext()).getIntent();
    }

    public void initParams() {
        // Without an intent there are no params, so the page closes at once with false passed as
        // the kill flag.
        if (intent == null) {
            view.finishThisActivity(false);
            return;
        }
        // The map is the "params" extra put by launchPage; a page started any other way leaves it
        // null and hasParams returns false.
        params = (HashMap<String, String>) intent.getSerializableExtra("params");
        if (params != null) {
            sourceActivity = params.get("operate_from");
            sourceType = params.get("part_from");
            // rechargeObserver is static and is set by launchPage before the activity starts;
            // action and listener copied here are what getAction, onPayFailed and the payment
            // callbacks use.
            if (rechargeObserver != null) {
                action = rechargeObserver.action;
                listener = rechargeObserver.listener;
            }
        }
    }

    public boolean hasParams() {
        // True only when the map exists and holds at least one entry.
        return params != null && !params.isEmpty();
    }

    public void startPayment() {
        // Calling initLoadingDialog first dismisses a dialog still showing from an earlier call
        // before it is shown again.
        initLoadingDialog();
        loadingDialog.setMessage(view.getContext().getString(R.string.dialog_isLoading));
        loadingDialog.show();
        // Defaults to PAY unless the stored observer carries an action; the request code passed to
        // execute below is always PAY.ordinal() whatever this resolves to.
        RechargeAction rechargeAction = RechargeAction.PAY;
        if (rechargeObserver != null && rechargeObserver.action != null) {
            rechargeAction = rechargeObserver.action;
        }
        String userId = UserInfoManager.getInstance(view.getContext()).getUserId();
        // Writes into the same map initParams read, so params must be non-null here and these keys
        // stay in it for later calls.
        params.put("userId", userId);
        params.put("confirm_pay", "2");
        params.put("auto_pay", "2");
        // bookId is filled by loadPayInfo, so that call is expected before this one.
        params.put("keep_show_ad", "" + UserInfoManager.getInstance(getTracker()).isKeepShowAd(bookId));

        // This local shadows the static rechargeObserver; the stored one is left untouched and is
        // still what onPayFailed uses.
        RechargeObserver rechargeObserver = new RechargeObserver(view.getContext(), new Listener() {
            @Override
            public void onSuccess(int enterFrom, HashMap<String, String> params) {
                // On success the dialog closes, the listener gets status 1 and then onSuccess, the
                // page closes and a channel event is recorded.
                dismissLoadingDialog();
                listener.onStatusChange(1, params);
                listener.onSuccess(enterFrom, params);
                view.finishThisActivity(false);
                UmengTracker.setAppChannel(view.getContext(), "b004");
            }

            @Override
            public void onFail(HashMap<String, String> params) {
                // On failure the listener gets onFail with the recharge result map and the page
                // closes.
                dismissLoadingDialog();
                listener.onFail(params);
                view.finishThisActivity(false);
            }
        }, rechargeAction);

        UtilRecharge.getDefault().execute(view.getContext(), params, RechargeAction.PAY.ordinal(), rechargeObserver);
        // The book report runs right after dispatch, before any payment callback.
        com.tormedex.service.BookReporter.reportBook(view.getContext(), bookId);
    }

    /**
     * Creates the dialog once, non-cancelable both by back key and by outside touch, so it stays
     * up until a payment callback dismisses it.
     */
    private void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(view.getContext());
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        } else if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds a failure result with what = 400 and routes it to the caller, then closes the page
     * and sends the cancel and tertiary reports.
     */
    public void onPayFailed(int errCode, String moreDesc, boolean isKillCurrent) {
        RechargeMsgResult result = new RechargeMsgResult(getParams());
        result.what = 400;
        // The error code pairs errCode with the current action's code, or with PAY_CHECK's when
        // initParams set no action.
        int action_code = RechargeAction.PAY_CHECK.actionCode();
        if (getAction() != null) {
            action_code = getAction().actionCode();
        }
        result.errType.setErrCode(action_code, errCode);
        if (!TextUtils.isEmpty(moreDesc)) {
            result.map.put("more_desc", moreDesc);
        }

        // With a stored observer the result goes through onErr along with the listener; otherwise
        // only the listener's onFail gets the map, and with neither nothing is notified.
        if (rechargeObserver != null) {
            rechargeObserver.onErr(result, getListener());
        } else {
            if (getListener() != null) {
                getListener().onFail(result.map);
            }
        }
        view.finishThisActivity(isKillCurrent);
        reportCancel();
        reportTertiary();
    }

    public void reportCancel() {
        //付费弹窗-取消
        UmengTracker.setAppChannel(view.getContext(), "own_single_order_page_cancle");
    }

    /**
     * 获取消费类型 recharge 或 charge
     */
    public RechargeAction getAction() {
        return action;
    }

    /**
     * 打开付费界面
     *
     * @param context        context
     * @param rechargeObserver 运行参数
     * @param params         参数
     */
    public static void launchPage(Context context, RechargeObserver rechargeObserver, HashMap<String, String> params) {
        ALog.error("launchFreeVipPayPage");
        // Does nothing when already inside FreeVipPayActivity, so neither the static observer nor
        // the open page is replaced.
        if (!(context instanceof FreeVipPayActivity)) {
            Intent intent = new Intent(context, FreeVipPayActivity.class);

            // The static assignment must come before startActivity so initParams on the new page
            // sees this observer.
            FreeVipPayPresenter2.rechargeObserver = rechargeObserver;
            intent.putExtra("params", params);
            context.startActivity(intent);
        }
    }

    @Override
    public BaseActivity getTracker() {
        return view.getHostActivity();
    }

    public void loadPayInfo() {
        try {
            // params must be non-null here; bookId and chapterId are taken from the map for later
            // reports and updateBookInfo.
            String json = params.get("recharge_list_json");
            bookId = params.get("bookId");
            chapterId = params.get("chapterId");

            // Unavailable info or a JSON parse error shows the data error.
            payInfo = new FreeVipPayInfoBean().parseJSON(new JSONObject(json));
            if (payInfo != null && payInfo.isAvailable()) {
                view.setViewOrderInfo(payInfo, this);
                // The info is still shown when a re-login is needed; the event code is posted on
                // the event bus alongside it.
                if (payInfo.needReLogin()) {
                    //重新登录
                    EventBusUtils.sendMessage(700009);
                }
            } else {
                view.showDataError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.showDataError();
        }
    }

    public void updateBookInfo() {
        if (!TextUtils.isEmpty(bookId)) {
            UserInfoManager.getInstance(view.getContext()).setLastBookId(bookId);
        }
    }

    public void applyReaderBackground(RelativeLayout layoutReadBg) {
        ReaderConfig readerConfig = ReaderConfig.getInstance(view.getContext());
        // Night mode sets a fixed dark color and lets the view adjust itself; postInvalidate below
        // runs only in the day branch.
        if (readerConfig.isNightMode()) {
            layoutReadBg.setBackgroundColor(view.getHostActivity().getResources().getColor(R.color.color_90_000000));
            view.handleNightMode();
        } else {
            int mSettingStyle = readerConfig.getStyleIndex();

            ReaderStyle readerStyle = ReaderStyle.getStyle(view.getContext(), mSettingStyle);
            // Style index 1 uses a drawable background; every other index uses that style's
            // background color.
            if (mSettingStyle == 1) {
                layoutReadBg.setBackgroundResource(R.drawable.reader_bg_1);
            } else {
                layoutReadBg.setBackgroundColor(readerStyle.backgroundColor);
            }
            layoutReadBg.postInvalidate();
        }
    }

    public void setImmersiveMode() {
        try {
            Window window = view.getHostActivity().getWindow();
            if (window != null) {
                boolean isInMultiWindow = false;
                // isInMultiWindowMode exists from API 24 (N); on older releases the window is
                // treated as not split.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    isInMultiWindow = view.getHostActivity().isInMultiWindowMode();
                }
                View mDecorView = window.getDecorView();
                // A split window gets only LAYOUT_STABLE; otherwise a fixed numeric flag set is
                // applied.
                if (isInMultiWindow) {
                    mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                } else {
                    mDecorView.setSystemUiVisibility(5894);
                }
            }
        } catch (Throwable e) {
            // Any Throwable from the window calls is logged and the page keeps its current UI
            // flags.
            ALog.printStackTrace(e);
        }
    }

    public String getTagName() {
        return view.getTagName();
    }
    public String getBookId2() {
        return bookId;
    }

    /** The screen that sent the user to this pay page ("operate_from"). */
    public String getPayFrom() {
        // Returns "" rather than null when params carried no "operate_from".
        return sourceActivity == null ? "" : sourceActivity;
    }

    /** VIP was bought on this page: the chapter order goes on. */
    public void onPaySuccess() {
        // Reruns startPayment with the same params map, which already holds the flags from the
        // first run.
        startPayment();
    }
}
