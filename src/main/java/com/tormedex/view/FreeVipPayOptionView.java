/*
 * Pay panel for a free-VIP offer: it lists one PayOptionView per pay option, lets the user pick
 * one of two pay channels and toggle coin deduction, and starts a recharge through
 * RechargePresenter. bindData must run before taps do anything, since onClick returns early
 * without payInfo and getPayChannelBean reads it. A tapped row calls back into onPayOptionClick,
 * which charges at once when logged in or opens LoginActivity with the option attached. The view
 * registers with EventBus in init, and after a login message with request code 700002 it resumes
 * payment with the option it gets back; unregisterEventBus undoes that registration.
 */
package com.tormedex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.AppContext2;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.free.task.TaskListActivity;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.lib.utils.ALog;
import com.tormedex.reader.model.ReaderConfig;
import com.dalreren.recharge.netbean.FreeVipPayInfoBean;
import com.ishugui.R;

import com.download.BaseActivity;
import ui.dialog.DialogWrapper;
import com.tormedex.dialog.ConfirmDialog;
import app.helper.ListUtils;
import app.helper.LoginChecker;
import app.helper.LoginResultDispatcher;
import app.helper.NetworkUtil;
import app.helper.SharedPrefs;
import base.BasePresenter;
import app.recharge.FreeVipPayPresenter;
import app.recharge.FreeVipPayPresenter2;
import app.recharge.RechargePresenter;
import app.toast.ToastHelper;
import app.vip.ContextView;

import java.util.ArrayList;

public class FreeVipPayOptionView extends LinearLayout implements View.OnClickListener, ContextView, PayOptionView.PayOptionListener {


    /**
     * Selection state lives in these icons: wxIcon versus zfbIcon picks the channel, and
     * useCoinTipsIcon decides whether coins are deducted.
     */
    private ImageView wxIcon, zfbIcon, useCoinTipsIcon;
    private FreeVipPayInfoBean payInfo;

    private RechargePresenter presenter;
    /**
     * Option rows built by bindData and kept so the coin toggle can reach every row.
     */
    private ArrayList<PayOptionView> itemViews = new ArrayList<>();
    private TextView zfbPayView;
    private TextView wxPayView;
    private TextView coinNumView;
    private TextView payTypeTipsView;
    /**
     * Host callbacks; may be null, so each call site checks it first.
     */
    private PayActionListener listener;
    private LinearLayout zfbLayout;
    private LinearLayout wxLayout;
    private LinearLayout defaultCoinTipsLayout;
    private TextView getCoinsView;
    /**
     * Read once from ReaderConfig in init and handed to every option row; together with reader
     * style it also recolors the text views in init.
     */
    private boolean coinDeductionEnabled = false;
    private LinearLayout bottomLayout;
    private TextView deductionView;
    /**
     * Read from the styleable attribute, defaulting to 1; it stays 0 when the view is built
     * without attributes. The value 2 means reader style and 3 makes the view ignore login events.
     */
    private int layoutType; // 2-\u9605\u8bfb\u5668style
    /**
     * Supplied by bindData and passed to RechargePresenter as the pay source; its concrete type
     * decides how a login event continues.
     */
    private BasePresenter payCallback; //\u652f\u4ed8\u9700\u8981\u7684\u56de\u8c03

    public FreeVipPayOptionView(Context context) {
        super(context);
        init(null);
    }

    public FreeVipPayOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FreeVipPayOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        itemViews.clear();
        //\u6ce8\u518cEventBus
        EventBusUtils.register(this);
        // The presenter receives this view through the ContextView interface, which is how
        // dismissLoading below gets called.
        presenter = new RechargePresenter(this);
        coinDeductionEnabled = ReaderConfig.getInstance(getContext()).isCoinDeductionEnabled();
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FreeVipPayOptionView, 0, 0);
            if (typedArray != null) {
                // Index 0 is the first attribute of the FreeVipPayOptionView styleable; when it is
                // absent the value is 1.
                layoutType = typedArray.getInt(0, 1);
                typedArray.recycle();
            }
        }

        setOrientation(VERTICAL);
        // Only the value 1 selects the default layout; 0, 2 or any other value inflates the reader
        // layout, although isReaderStyle is true only for 2.
        if (layoutType == 1) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_free_vip_pay_channel, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.view_free_vip_pay_channel_reader, this);
        }

        bottomLayout = findViewById(R.id.llBottom);
        coinNumView = findViewById(R.id.tvCoinNum);
        defaultCoinTipsLayout = findViewById(R.id.llDefaultUseCoinTips);
        wxLayout = findViewById(R.id.llWx);
        zfbLayout = findViewById(R.id.llZfb);

        useCoinTipsIcon = findViewById(R.id.ivUseCoinTips);
        wxIcon = findViewById(R.id.ivPayWx);
        // Defaults to the wxIcon channel with coin deduction on, matching the
        // setUseCoinChecked(true) that bindData gives each row.
        wxIcon.setSelected(true);
        useCoinTipsIcon.setSelected(true);
        zfbIcon = findViewById(R.id.ivPayZfb);

        deductionView = findViewById(R.id.tvDeduction);
        payTypeTipsView = findViewById(R.id.tvPayTypeTips);
        wxPayView = findViewById(R.id.tvPayWx);
        zfbPayView = findViewById(R.id.tvPayZfb);
        getCoinsView = findViewById(R.id.tvGetCoins);
        // Sets the underline flag on this link-like text so it reads as tappable.
        getCoinsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        bindClickListeners();
        if (coinDeductionEnabled && isReaderStyle()) {
            coinNumView.setTextColor(getResources().getColor(R.color.color_100_7c7c7c));
            deductionView.setTextColor(getResources().getColor(R.color.color_100_7c7c7c));
            payTypeTipsView.setTextColor(getResources().getColor(R.color.color_100_7c7c7c));
            wxPayView.setTextColor(getResources().getColor(R.color.color_100_7c7c7c));
            zfbPayView.setTextColor(getResources().getColor(R.color.color_100_7c7c7c));
        }
    }

    @SuppressLint("SetTextI18n")
    public void bindData(final FreeVipPayInfoBean payInfo, BasePresenter payCallback) {
        try {
            // Returns silently, keeping any earlier payInfo and rows, when the bean is null or
            // either list is null or empty; no host callback fires then.
            if (payInfo == null || ListUtils.isEmpty(payInfo.payOptionsBeanList) || ListUtils.isEmpty(payInfo.payChannelBeanList)) {
                return;
            }
            this.payInfo = payInfo;
            this.payCallback = payCallback;
            // Hands payCallback to the recharge presenter before any row can be tapped.
            presenter.setPaySource(payCallback);

            // A non-empty amount is stored in SharedPrefs and the label is then read back from
            // there; otherwise the label shows zero.
            if (!TextUtils.isEmpty(payInfo.currentAmount)) {
                SharedPrefs.getInstance(getContext()).setCurrentAmount(payInfo.currentAmount);
                coinNumView.setText("\u8d26\u6237\u91d1\u5e01: " + SharedPrefs.getInstance(getContext()).getCurrentAmount());
            } else {
                coinNumView.setText("\u8d26\u6237\u91d1\u5e01: 0");
            }
            // With no maxDeduction the label is hidden, and this method never sets it visible
            // again.
            if (!TextUtils.isEmpty(payInfo.maxDeduction)) {
                deductionView.setText("（抵扣" + payInfo.maxDeduction + "元）");
            } else {
                deductionView.setVisibility(GONE);
            }
            final int size = payInfo.payOptionsBeanList.size();
            // Clearing both the list and the container lets bindData be called again without
            // duplicating rows.
            itemViews.clear();
            bottomLayout.removeAllViews();
            for (int i = 0; i < size; i++) {
                // Each row is set up through chained setters, starts with coin use checked, and
                // reports taps to this view's onPayOptionClick.
                PayOptionView payOptionView = new PayOptionView(getContext()).setPayOption(payInfo.payOptionsBeanList.get(i)).setBackgroundRes(getItemBackground(i, size)).setCoinDeductionEnabled(coinDeductionEnabled).setReaderStyle(isReaderStyle()).setUseCoinChecked(true).setPayActionListener(this);
                itemViews.add(payOptionView);
                bottomLayout.addView(payOptionView);
            }
            // Reader style adds a trailing bottom-style row that never charges; a tap on it only
            // asks the host to continue reading.
            if (layoutType == 2) {
                PayOptionView payOptionView = new PayOptionView(getContext()).setBottomStyle().setCoinDeductionEnabled(coinDeductionEnabled).setReaderStyle(isReaderStyle()).setBackgroundRes(R.drawable.bg_rounded_free_vip_reader).setPayActionListener(new PayOptionView.PayOptionListener() {
                    @Override
                    public void onPayOptionClick(FreeVipPayInfoBean.PayOptionsBean payOptionBean) {
                        if (listener != null) {
                            listener.needContinueRead();
                        }
                    }
                });
                bottomLayout.addView(payOptionView);
            }

        } catch (Exception e) {
            // Any exception while building rows is logged, shown as an error toast and followed by
            // a request to dismiss the host.
            ALog.printStackTrace(e);
            ToastHelper.showError("数据异常");
            if (listener != null) {
                listener.needDismiss();
            }
        }

    }

    /**
     * Example with size 3 in the default style: indices 0 and 1 get bg_pay_option_item and index 2
     * gets white; in reader style every row gets the rounded reader drawable.
     */
    private int getItemBackground(int current, int size) {
        if (current == size - 1 && !isReaderStyle()) {
            return android.R.color.white;
        }
        if (isReaderStyle()) {
            return R.drawable.bg_rounded_free_vip_reader;
        } else {
            return R.drawable.bg_pay_option_item;
        }
    }

    private void bindClickListeners() {
        defaultCoinTipsLayout.setOnClickListener(this);
        zfbLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        getCoinsView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores every tap until bindData has stored a payInfo with options.
        if (payInfo == null || ListUtils.isEmpty(payInfo.payOptionsBeanList)) {
            return;
        }
        switch (v.getId()) {
            case R.id.llDefaultUseCoinTips:
                // Toggles the icon and pushes the new state to every row, so the rows and the
                // later recharge call, which reads this icon, agree.
                useCoinTipsIcon.setSelected(!useCoinTipsIcon.isSelected());
                setUseCoinChecked(useCoinTipsIcon.isSelected());
                break;
            case R.id.llWx:
                // The two channel icons act as a radio pair: selecting one clears the other, and
                // tapping the one already selected changes nothing.
                if (!wxIcon.isSelected()) {
                    zfbIcon.setSelected(false);
                    wxIcon.setSelected(true);
                }
                break;
            case R.id.llZfb:
                if (!zfbIcon.isSelected()) {
                    zfbIcon.setSelected(true);
                    wxIcon.setSelected(false);
                }
                break;
            case R.id.tvGetCoins:
                // Opens the task list so the user can earn coins; this needs no login or channel.
                TaskListActivity.launch(getContext());
                break;
            default:
                break;
        }
    }

    private void setUseCoinChecked(boolean isChecked) {
        for (PayOptionView itemView : itemViews) {
            itemView.setUseCoinChecked(isChecked);
        }
    }

    /**
     * Same charge path as onPayOptionClick, used after a login event; the host is dismissed before
     * the channel is resolved, so a missing channel or bean leaves only an error toast.
     */
    private void payWithBean(FreeVipPayInfoBean.PayOptionsBean payOptionBean) {
        if (LoginChecker.getInstance().isLoggedIn()) {
            if (listener != null) {
                listener.needDismiss();
            }
            FreeVipPayInfoBean.PayChannelBean payChannelBean = getPayChannelBean();
            if (payChannelBean == null || payOptionBean == null) {
                ToastHelper.showRes(R.string.server_error_tip);
                return;
            }
            // The last argument passes whether coins are deducted, taken from the shared toggle
            // icon.
            presenter.onRechargeClick(payOptionBean.id, payChannelBean, payOptionBean, useCoinTipsIcon.isSelected());
        } else {
            launchLogin(payOptionBean);
        }
    }

    /**
     * The option bean goes into the intent under "bean", the key onEventMainThread reads back from
     * its bundle, and pending action 10001 is recorded with LoginResultDispatcher.
     */
    private void launchLogin(FreeVipPayInfoBean.PayOptionsBean payOptionBean) {
        ToastHelper.show("请先登录");
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.putExtra("bean", payOptionBean);
        getContext().startActivity(intent);
        BaseActivity.showActivity(getContext());
        LoginResultDispatcher.getInstance().setPendingAction(10001);
    }

    /**
     * Maps the selection to a channel type, 1 when wxIcon is selected and 2 otherwise, and returns
     * the first channel of that type; for example, with zfbIcon selected and channels of types 1
     * and 2 it returns the type-2 one, and null if no type matches.
     */
    private FreeVipPayInfoBean.PayChannelBean getPayChannelBean() {
        int typeId = 2;
        if (wxIcon.isSelected()) {
            typeId = 1;
        }
        for (FreeVipPayInfoBean.PayChannelBean payChannelBean : payInfo.payChannelBeanList) {
            if (payChannelBean.type == typeId) {
                return payChannelBean;
            }
        }
        return null;
    }

    @Override
    public void dismissLoading() {
        // Called by the presenter through ContextView; it shows a confirm dialog asking the user
        // to check the network, whose confirm opens the wireless settings and whose cancel does
        // nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), 1);
        confirmDialog.setTitleText((CharSequence) getResources().getString(R.string.str_check_network_connection));
        confirmDialog.setCallback(new DialogWrapper.ConfirmDialogListener() {
            @Override
            public void clickConfirm(Object value) {
                NetworkUtil.getInstance().openWirelessSettings(getContext());
            }

            @Override
            public void clickCancel() {

            }
        });
        confirmDialog.setConfirmText(getResources().getString(R.string.str_set_up_the_network));
        confirmDialog.show();
    }

    @Override
    public void onPayOptionClick(FreeVipPayInfoBean.PayOptionsBean payOptionBean) {
        // Called by each option row; a null bean only shows an error toast.
        if (payOptionBean == null) {
            ToastHelper.showError("数据异常");
            return;
        }
        // Logged in, the host is dismissed first, then the selected channel is resolved and a
        // recharge starts with the current coin choice; logged out, login is launched carrying the
        // bean so the purchase can resume.
        if (LoginChecker.getInstance().isLoggedIn()) {
            if (listener != null) {
                listener.needDismiss();
            }
            FreeVipPayInfoBean.PayChannelBean payChannelBean = getPayChannelBean();
            if (payChannelBean == null) {
                ToastHelper.showRes(R.string.server_error_tip);
                return;
            }

            presenter.onRechargeClick(payOptionBean.id, payChannelBean, payOptionBean, useCoinTipsIcon.isSelected());
        } else {
            launchLogin(payOptionBean);
        }
    }

    private boolean isReaderStyle() {
        return layoutType == 2;
    }

    public void setOnItemClickListener(PayActionListener listener) {
        this.listener = listener;
    }

    /**
     * Undoes the EventBus registration made in init.
     */
    public void unregisterEventBus() {
        EventBusUtils.unregister(this);
    }

    /**
     * needContinueRead comes from the reader-style bottom row; needDismiss comes before a charge
     * or after a failed bind.
     */
    public interface PayActionListener {
        void needContinueRead();

        void needDismiss();
    }

    /**
     * Named for EventBus delivery of EventMessage on the main thread, here carrying login results.
     */
    public void onEventMainThread(EventMessage message) {
        //登陆接口回调
        if (layoutType == 3) {
            return;
        }
        // Only request code 700002 is handled, and its bundle must hold the option bean under
        // "bean"; a missing bean ends handling.
        if (700002 == message.getRequestCode()) {
            Bundle bundle = message.getBundle();
            FreeVipPayInfoBean.PayOptionsBean payOptionBean = (FreeVipPayInfoBean.PayOptionsBean) bundle.getSerializable("bean");
            if (payOptionBean == null) {
                return;
            }
            // A FreeVipPayPresenter2 callback refreshes its book info before anything else
            // happens.
            if (payCallback != null && payCallback instanceof FreeVipPayPresenter2) {
                ((FreeVipPayPresenter2) payCallback).updateBookInfo();
            }
            // With the continue-after-login preference set, only a FreeVipPayPresenter callback
            // pays directly, while any other callback, null included, sends message 700004
            // instead; with the preference unset, payment proceeds at once.
            if (SharedPrefs.getInstance(AppContext2.getAppContext()).isContinueAfterLogin()) {

                if (payCallback == null || !(payCallback instanceof FreeVipPayPresenter)) {
                    EventBusUtils.sendMessage(700004);

                } else {
                    payWithBean(payOptionBean);
                }
            } else {
                payWithBean(payOptionBean);
            }

        }
    }

}
