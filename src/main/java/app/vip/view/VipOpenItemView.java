/*
 * Renders one purchasable VIP plan row and runs the purchase when its open button is tapped. bind
 * fills the row from a plan bean and the user's VIP info: renew or open text, auto-renew tips, row
 * highlight, prices, award and divider. It also keeps the plan in payBean. onPayClick debounces
 * the tap, checks network and login, builds pay params, shows a loading dialog and hands a
 * RechargeObserver to UtilRecharge. On success the observer stores the VIP flag and deadline,
 * opens the success screen, asks the presenter to reload VIP info, and reports the order off the
 * main thread. On failure it toasts a message and closes the dialog.
 */
package app.vip.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.VipPresenter;

import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.vip.VipOpenSuccessActivity;
import com.tormedex.dialog.VipTipsDialog;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.ColorUtils;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;
import com.dalreren.recharge.api.UtilRecharge;
import com.dalreren.recharge.bean.RechargeAction;
import com.dalreren.recharge.netbean.VipOrdersResultBean;
import com.dalreren.recharge.utils.RechargeMsgUtils;
import com.dalreren.recharge.utils.RechargeWayUtils;
import com.ishugui.R;

import app.helper.ChannelStat;
import app.helper.NetworkUtil;
import app.helper.UserInfoManager;

import app.catalog.LoadingDialog;
import catalog.CatalogLoader;
import app.toast.ToastHelper;
import app.helper.LoginChecker;
import com.download.BaseActivity;
import app.thread.ThreadUtils;

import hw.sdk.net.bean.vip.VipUserInfoBean;
import hw.sdk.net.bean.vip.VipUserPayBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VipOpenItemView extends RelativeLayout{

    private TextView titleView;
    private TextView openButton;
    private TextView moneyView;
    private TextView originMoneyView;
    private TextView monthPriceView;
    private TextView giveLogoView;
    private TextView giveView;
    private ImageView openTipsView;
    private LinearLayout recommendLayout;
    private View lineEndView;

    private Context context;
    /**
     * Presenter whose loadVipInfo is called after a successful payment.
     */
    private VipPresenter actionListener;


    private int selectedPosition;
    /**
     * Time in ms of the last pay tap that passed the 1500 ms debounce.
     */
    private long lastClickTime = 0;
    /**
     * Plan set by bind. onPayClick does nothing while it is null.
     */
    private VipUserPayBean payBean;

    public VipOpenItemView(Context context, VipPresenter actionListener) {
        this(context, null, actionListener);

    }

    public VipOpenItemView(Context context, AttributeSet attrs, VipPresenter actionListener) {
        super(context, attrs);
        this.context = context;
        this.actionListener = actionListener;
        initViews();
        initExtras();
        setListeners();

    }

    private void setListeners() {
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPayClick();
            }
        });
        // The tips icon opens an explanatory dialog. bind makes the icon visible only for
        // auto-renew plans.
        openTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipTipsDialog vipTipsDialog = new VipTipsDialog(context);
                vipTipsDialog.show();
            }
        });
    }

    private void initExtras() {

    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_vip_open_item, this);
        titleView = (TextView) view.findViewById(R.id.vip_open_title);
        openButton = (TextView) view.findViewById(R.id.tv_vip_open);
        moneyView = (TextView) view.findViewById(R.id.tv_vip_money);
        originMoneyView = (TextView) view.findViewById(R.id.tv_vip_origin_money);
        monthPriceView = (TextView) view.findViewById(R.id.vip_open_price_month);
        giveLogoView = (TextView) view.findViewById(R.id.tv_vip_give_logo);
        giveView = (TextView) view.findViewById(R.id.tv_vip_give);
        openTipsView =(ImageView)view.findViewById(R.id.open_vip_tips);
        recommendLayout = (LinearLayout) view.findViewById(R.id.ll_vip_recommend);
        lineEndView = view.findViewById(R.id.line_end);
    }


    /**
     * Does nothing when vipUserPayBean is null, leaving the row's earlier content. isLineEnd hides
     * the divider, and position together with checkPosition chooses the highlight.
     */
    public void bind(VipUserPayBean vipUserPayBean,VipUserInfoBean mVipUserInfoBean, boolean isLineEnd, int position, int checkPosition) {
        this.payBean = vipUserPayBean;
        this.selectedPosition = position;

        if (vipUserPayBean != null) {
            titleView.setText(vipUserPayBean.title);
            // Renew text is shown only when the info is non-null and isVip is 1. Null info or any
            // other value shows the open text.
            if (mVipUserInfoBean != null && mVipUserInfoBean.isVip == 1) {
                 openButton.setText(getResources().getString(R.string.hw_vip_renew));
            } else {
                openButton.setText(getResources().getString(R.string.hw_vip_open));
            }
            if (vipUserPayBean.isAuto == 1) {
                openTipsView.setVisibility(VISIBLE);
                recommendLayout.setVisibility(VISIBLE);
            } else {
                // The tips icon and recommend layout are shown and hidden together, so checking
                // the icon alone tells whether both are already hidden.
                if (openTipsView.getVisibility() != GONE) {
                    openTipsView.setVisibility(GONE);
                    recommendLayout.setVisibility(GONE);
                }
            }


            // A checkPosition of -1 means no explicit choice, so row 0 is highlighted. For
            // example, checkPosition 2 highlights only position 2, and -1 highlights only position
            // 0. Every other row is set white so a reused row loses an old highlight.
            if (checkPosition != -1) {
                if (position == checkPosition) {
                    setBackgroundColor(ColorUtils.getColor(getContext(), R.color.color_20_FF742E));
                } else {
                    setBackgroundColor(ColorUtils.getColor(getContext(), R.color.white));
                }
            } else {
                if (position == 0) {
                    setBackgroundColor(ColorUtils.getColor(getContext(), R.color.color_20_FF742E));
                } else {
                    setBackgroundColor(ColorUtils.getColor(getContext(), R.color.white));
                }
            }

            moneyView.setText("¥" + vipUserPayBean.money);
            originMoneyView.setText("¥" + vipUserPayBean.originPrice);
            originMoneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            monthPriceView.setText(vipUserPayBean.recomIcon);
            // The award label shows only for a positive award, as the number followed by the
            // currency string. For example, award 5 gives "5" plus that string. Zero or a negative
            // award hides both award views.
            if (vipUserPayBean.award > 0) {
                giveLogoView.setVisibility(VISIBLE);
                giveView.setVisibility(VISIBLE);
                giveView.setText(vipUserPayBean.award+ getResources().getString(R.string.hw_vip_money));
            } else {
                giveLogoView.setVisibility(GONE);
                giveView.setVisibility(GONE);
            }
            // The last row hides its divider. Visibility is changed only when it differs from the
            // current state.
            int lineEndVisable = isLineEnd ? View.GONE : View.VISIBLE;
            if (lineEndView.getVisibility() != lineEndVisable) {
                lineEndView.setVisibility(lineEndVisable);
            }
        }
    }

    /**
     * The bean is created before the JSON is parsed, so malformed or null input is logged and
     * still returns a non-null bean, possibly unfilled. Null comes back only if the constructor
     * throws.
     */
    private VipOrdersResultBean parseOrders(String vipOrdersResult) {
        VipOrdersResultBean vipOrdersResultBean = null;
        try {
            vipOrdersResultBean = new VipOrdersResultBean();
            JSONObject data = new JSONObject(vipOrdersResult);
            vipOrdersResultBean.parseJSON(data);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return vipOrdersResultBean;
    }

    public void onPayClick() {
        long curClickTime = System.currentTimeMillis();
        long intervalTime = curClickTime - lastClickTime;

        // lastClickTime is updated before the plan, network and login checks, so a tap rejected by
        // those checks still blocks taps for the next 1.5 s. For example, a tap at T fails for no
        // network and a retry at T+1000 is ignored.
        if (intervalTime < 1500) {
            return;
        }
        lastClickTime = curClickTime;
        if (payBean == null) {
            return;
        }
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            // The no-network dialog appears only when the context is a BaseActivity. Otherwise the
            // tap returns silently.
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).showNotNetDialog();
            }
            return;
        }
        // A logged-out user is sent to login and the tap ends, so the purchase needs a fresh tap
        // after login.
        if (!LoginChecker.getInstance().isLoggedIn(context)) {
            LoginActivity.launch(getContext(), 1);
            LoginActivity.showActivity(context);
            return;
        }
        try {
            // The plan values are copied into finals at tap time. The listener and the report
            // therefore use this plan even if bind later replaces payBean.
            final String id = payBean.id;
            final int isAuto = payBean.isAuto;
            final String title = payBean.title;
            final String costMonth = payBean.costMonth;
            final String money = payBean.money;
            final HashMap<String, String> params = CatalogLoader.getInstance().getParamsBuilder().buildVipPayParams(context, null, id, RechargeWayUtils.getString(2));

            // 自动续费
            if (isAuto == 1) {
                params.put("is_vip_open_renew", "1");
            }

            // The dialog is shown before the payment starts. It is dismissed in onSuccess and in
            // showPayFailure.
            final LoadingDialog loadingDialog = new LoadingDialog(context);
            loadingDialog.setMessage(context.getString(R.string.dialog_isLoading));
            loadingDialog.show();
            RechargeObserver observer = new RechargeObserver(context, new Listener() {
                @Override
                public void onSuccess(int resultCode, HashMap<String, String> returnMap) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Order on success: handlePaySuccess stores state and opens the success
                    // screen, then the presenter reloads VIP info, then the order is reported. The
                    // same JSON string feeds both handlePaySuccess and the report.
                    final String vipOrdersResult = returnMap.get("vip_pay_result_json");
                    handlePaySuccess(vipOrdersResult);
                    actionListener.loadVipInfo();
                    reportPaySuccess(vipOrdersResult, title, costMonth, money, isAuto);
                }

                @Override
                public void onFail(HashMap<String, String> returnMap) {
                    // Only a non-null failure map produces the toast and the dialog dismissal.
                    if (returnMap != null) {
                        showPayFailure(returnMap, loadingDialog);
                    }
                }

                @Override
                public void onStatusChange(int currentStatus, Map<String, String> returnMap) {

                    // The context is cast to Activity, and the status text is updated only while
                    // that activity is not finishing.
                    if (loadingDialog != null && !((Activity) context).isFinishing()) {
                        String statusMsg = returnMap.get("status_change_msg");
                        loadingDialog.setMessage(statusMsg);
                    }
                }
            }, RechargeAction.RECHARGE);
            // The RECHARGE action's ordinal is passed as the request code, matching the action
            // given to the observer.
            UtilRecharge.getDefault().execute(context, params, RechargeAction.RECHARGE.ordinal(), observer);
        } catch (Exception e1) {
            ALog.printStackTrace(e1);
        }
    }

    private void showPayFailure(HashMap<String, String> returnMap, LoadingDialog loadingDialog) {
        ToastHelper.showToast(RechargeMsgUtils.getRechargeMsg(returnMap));
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Parses the order JSON again on a ThreadUtils worker, independently of handlePaySuccess. The
     * auto flag maps 1 to "1" and anything else to "2". A parse failure is logged and nothing is
     * reported.
     */
    private void reportPaySuccess(String vipOrdersResult, String title, String costMonth, String money, int isAuto) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = new JSONObject(vipOrdersResult);
                    VipOrdersResultBean vipOrdersResultBean = new VipOrdersResultBean().parseJSON(data);
                    ChannelStat.reportVipOrder(title, costMonth, vipOrdersResultBean.startTime, vipOrdersResultBean.deadLine, money, isAuto==1?"1":"2");
                } catch (Exception e1) {
                    ALog.printStackTrace(e1);
                }
            }
        });
    }

    /**
     * An empty or null result stores nothing and opens no success screen. onSuccess still reloads
     * VIP info and attempts the report afterwards.
     */
    private void handlePaySuccess(String vipOrdersResult) {
        if (!TextUtils.isEmpty(vipOrdersResult)) {
            VipOrdersResultBean vipOrdersResultBean = parseOrders(vipOrdersResult);
            if (vipOrdersResultBean != null) {
                // The VIP flag and expiry are saved before the event is sent and the success
                // screen opens. The context is cast to Activity for the launch.
                UserInfoManager.getInstance(context).put("dz.sp.is.vip", 1);
                UserInfoManager.getInstance(context).put("dz.sp.vip.expired.time", vipOrdersResultBean.deadLine);

                EventBusUtils.sendMessage(500002);
                VipOpenSuccessActivity.launch((Activity) context, vipOrdersResultBean);
            }
        }
    }
}
