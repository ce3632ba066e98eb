/*
 * Lists recharge ways and amounts from the server in two grids, tracks the user's choice and
 * submits it through RechargeListPresenter. The static launch methods put the caller's extras in
 * the intent and store its callback in the static RechargeListPresenter.listener. initData then
 * has the presenter read the intent, load recharge info and request promotion config. The
 * presenter calls back into bindingData, the status views, the login dialog and
 * initRechargeActDialog. On back, a loaded promotion dialog takes the press; otherwise the page
 * closes and reports the cancellation.
 */
package com.tormedex.recharge.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.helper.NetworkUtil;
import app.helper.UserInfoManager;
import app.presenter.RechargeListPresenter;
import app.ui.adapter.RechargeMoneyAdapter;
import app.ui.adapter.RechargeWayAdapter;
import app.view.IRechargeView;

import app.thread.ThreadUtils;

import statistics.StatisticsManager;

import com.tormedex.BaseActivity2;
import com.tormedex.activity.LoginActivity;
import com.tormedex.dialog.RechargeActDialog;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.lib.utils.StringUtils;
import com.tormedex.model.ActivityModelUtils;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.order.RechargeParamBean;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.ForScrollViewGridView;
import com.tormedex.view.common.StatusView;
import com.ishugui.R;

import com.tormedex.dialog.ConfirmDialog;

import ui.dialog.DialogWrapper;

import web.WebViewLoader;

import com.download.BaseActivity;

import hw.sdk.net.bean.BeanRechargeActivityInfo;
import hw.sdk.net.bean.BeanRechargeInfo;
import hw.sdk.net.bean.BeanRechargeMoney;
import hw.sdk.net.bean.BeanRechargeWay;

import java.util.HashMap;

public class RechargeActivity extends BaseActivity2 implements View.OnClickListener, IRechargeView {

    private static final String TAG = "RechargeActivity";

    private LanviVioCommonTitle title;

    private ForScrollViewGridView mRechargeType; // 充值方式列表
    private ForScrollViewGridView mRechargeMoneyList; // 充值面额列表
    private TextView mSubmit;

    /**
     * Holds the last data passed to bindingData, or null if the last call got null.
     */
    private BeanRechargeInfo withdrawInfo; // 服务端返回数据 VO
    /**
     * selectMoney and selectType start from the presenter's defaults in bindingData, change on
     * grid taps and are passed to startRecharge on submit.
     */
    private BeanRechargeMoney selectMoney; // 用户选择的充值类型（金额）
    private BeanRechargeWay selectType; // 用户选择的充值方式

    private RechargeMoneyAdapter moneyAdapter; // 充值面额列表Adapter
    private RechargeWayAdapter typeAdapter; // 充值方式列表Adapter

    private StatusView statusView;
    private TextView mTip;

    private RechargeListPresenter mPresenter;//充值presenter

    /**
     * Defaults to true and is set from the presenter in initData; when false, leaving the page
     * also launches the main screen.
     */
    private boolean isHasMainActivity = true;
    /**
     * Created lazily on the main thread in initRechargeActDialog and shown only from
     * onBackPressed.
     */
    private RechargeActDialog mDialogWebView;


    /**
     * 入口
     *
     * @param context 上下文
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        // Clearing the static listener keeps a callback from an earlier launch(RechargeParamBean)
        // from staying attached to this entry.
        RechargeListPresenter.listener = null;
        context.startActivity(intent);
    }

    @Override
    public String getTagName() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        setStatusBarTransparent();


    }

    @Override
    protected void initView() {
        title = this.findViewById(R.id.commontitle);
        statusView = this.findViewById(R.id.statusView);
        mRechargeType = this.findViewById(R.id.recharge_type);
        mRechargeMoneyList = this.findViewById(R.id.recharge_money_list);
        mSubmit = this.findViewById(R.id.tv_submit);
        mTip = this.findViewById(R.id.tv_tip);
        // The same tip is set again in bindingData, so it also reflects the gold value after user
        // info loads.
        mTip.setText(String.format(getString(R.string.str_withdraw_gold_tips2), UserInfoManager.getInstance(getContext()).getGoldTipsValue()));
    }

    @Override
    protected void initData() {
        setSwipeBackEnable(false);
        mPresenter = new RechargeListPresenter(this);
        Listener listener = RechargeListPresenter.listener;
        // Intent extras are read first, then parameters are set up before recharge info and
        // promotion config are requested.
        mPresenter.readIntent();
        isHasMainActivity = mPresenter.isHasMina2Activity();
        mPresenter.initParams();
        mPresenter.reloadRechargeInfo();
        mPresenter.requestRechargeActivity();
        UserInfoManager.getInstance(this).refreshUserInfo();
    }


    @Override
    protected void setListener() {
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        statusView.setClickSetListener(new StatusView.StatusSetListener() {
            @Override
            public void onSetEvent(View v) {
                // A retry tap with no network does nothing, leaving the error or empty view in
                // place.
                if (NetworkUtil.getInstance().isNetworkConnected()) {
                    mPresenter.reloadRechargeInfo();
                }
            }

        });

        statusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View v) {
                if (NetworkUtil.getInstance().isNetworkConnected()) {
                    mPresenter.reloadRechargeInfo();
                }
            }

        });

        mRechargeType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BeanRechargeWay type = (BeanRechargeWay) parent.getItemAtPosition(position);
                // The presenter clears every way's flag before the tapped one is marked, so
                // exactly one stays selected. Re-setting the list redraws the grid, and the chosen
                // id is saved under "recharge_selected_type".
                mPresenter.clearWaySelection();
                type.isSelect = true;
                typeAdapter.setWays(mPresenter.getRechargeWays());
                selectType = type;
                UserInfoManager.getInstance(getContext()).saveValue("recharge_selected_type", type.id);
            }
        });
        mRechargeMoneyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BeanRechargeMoney money = (BeanRechargeMoney) parent.getItemAtPosition(position);
                // Same single-selection pattern as the way grid, but the chosen amount is not
                // persisted.
                mPresenter.clearMoneySelection();
                money.isSelect = true;
                moneyAdapter.setItems(mPresenter.getRechargeMoneys());
                selectMoney = money;
            }
        });
        mSubmit.setOnClickListener(this);

    }

    @Override
    public void showLoaddingView() {
        if (statusView != null) {
            statusView.showLoading();
        }
    }

    @Override
    public void hideLoaddingView() {
        if (statusView != null) {
            statusView.hideLoading();
        }
    }

    @Override
    public void showEmptyView() {
        if (statusView != null) {
            statusView.showEmpty(getString(R.string.server_empty_tip), getString(R.string.str_restry));
        }
        // showEmpty alone may leave a GONE status view hidden, so it is made visible here.
        if (statusView != null && statusView.getVisibility() == View.GONE) {
            statusView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorView() {
        statusView.showNetError();
    }

    @Override
    public void bindingData(final BeanRechargeInfo withdrawInfo) {
        this.withdrawInfo = withdrawInfo;
        // A null result leaves the existing lists, selections and adapters untouched.
        if (this.withdrawInfo == null) {
            return;
        }
        // Both lists are handed to the presenter before selectDefaultWay/selectDefaultMoney, so
        // defaults are picked from the new data; fresh adapters are then built on the same lists.
        mPresenter.setRechargeMoneys(withdrawInfo.beanRechargeMoneyList);
        mTip.setText(String.format(getString(R.string.str_withdraw_gold_tips2), UserInfoManager.getInstance(getContext()).getGoldTipsValue()));
        mPresenter.setRechargeWays(withdrawInfo.beanRechargeWayList);
        selectType = mPresenter.selectDefaultWay();
        selectMoney = mPresenter.selectDefaultMoney();
        typeAdapter = new RechargeWayAdapter(this, mPresenter.getRechargeWays());
        mRechargeType.setAdapter(typeAdapter);
        moneyAdapter = new RechargeMoneyAdapter(this, mPresenter.getRechargeMoneys());
        mRechargeMoneyList.setAdapter(moneyAdapter);

    }

    @Override
    public void popLoginDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setContent((CharSequence) getString(R.string.str_re_login));
        confirmDialog.setConfirmText(getString(R.string.dialog_need_login_ok));
        confirmDialog.setCancelText(getString(R.string.dialog_need_login_cancel));
        confirmDialog.setCallback(new DialogWrapper.ConfirmDialogListener() {
            @Override
            public void clickConfirm(Object datas) {
                LoginActivity.launch(getContext(), 1);
                BaseActivity.showActivity(getContext());
            }

            @Override
            public void clickCancel() {
            }
        });
        // Any dismissal, by confirm, cancel or otherwise, reloads recharge info via
        // loadRechargeInfo(true).
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                mPresenter.loadRechargeInfo(true);
            }
        });
        confirmDialog.show();

    }

    @Override
    public BaseActivity getHostActivity() {
        return this;
    }

    @Override
    public void finishActivity() {
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In setListener only mSubmit is given this listener; the title's back arrow uses its
            // own click listener.
            case R.id.imageview_back:
                onBackPressed();
                break;

            case R.id.tv_submit:
                // Submits whatever is currently selected, defaults included.
                mPresenter.startRecharge(selectType, selectMoney);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released and the sticky event-bus registration dropped after
        // super.onDestroy.
        if (mPresenter != null) {
            mPresenter.release();
        }
        EventBusUtils.unRegisterSticky(this);
    }

    /**
     * 从其他地方跳转
     *
     * @param bean 跳转参数
     */
    public static void launch(RechargeParamBean bean) {
        // Returns silently with no bean or no context; optional params and trackId are added only
        // when present.
        if (bean == null || bean.context == null) {
            return;
        }
        Intent intent = new Intent(bean.context, RechargeActivity.class);
        RechargeListPresenter.listener = bean.listener;
        intent.putExtra("action", bean.mOrdinal);
        intent.putExtra("sourceWhere", bean.sourceWhere);
        if (bean.methodParams != null) {
            intent.putExtra("params", bean.methodParams);
        }
        if (!TextUtils.isEmpty(bean.trackId)) {
            intent.putExtra("trackId", bean.trackId);
        }
        intent.putExtra("orderSelect", bean.bean);
        intent.putExtra("operatefrom", bean.operateFrom);
        intent.putExtra("partfrom", bean.partFrom);
        bean.context.startActivity(intent);
        // showActivity is called on the caller's context right after the start request.
        BaseActivity.showActivity(bean.context);

    }


    /**
     * 充值页面
     *
     * @param bean                  ParamBean
     * @param isHasMina2Activity is HasMina2Activity
     * @return Intent
     */
    public static Intent launchFromLaunch(RechargeParamBean bean, boolean isHasMina2Activity) {
        // Unlike launch, this builds an intent for this page and returns it without
        // starting it. It returns null on missing input.
        if (bean == null || bean.context == null) {
            return null;
        }
        Intent intent = new Intent(bean.context, RechargeActivity.class);
        RechargeListPresenter.listener = bean.listener;
        intent.putExtra("action", bean.mOrdinal);
        intent.putExtra("sourceWhere", bean.sourceWhere);
        if (bean.methodParams != null) {
            intent.putExtra("params", bean.methodParams);
        }
        if (!TextUtils.isEmpty(bean.trackId)) {
            intent.putExtra("trackId", bean.trackId);
        }
        intent.putExtra("orderSelect", bean.bean);
        // Only this builder writes the isHasMina2Activity extra; launch(RechargeParamBean) never
        // sets it.
        intent.putExtra("isHasMina2Activity", isHasMina2Activity);
        intent.putExtra("operatefrom", bean.operateFrom);
        intent.putExtra("partfrom", bean.partFrom);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // With promotion config present, the press is consumed: the dialog is shown if it exists,
        // and the config is cleared, so this page stays open.
        if (mPresenter.hasActivityConfig()) {
            showRechargeActDialog();
            mPresenter.clearActivityInfo();
        } else {
            // After the normal close, the main screen is opened if none exists, the page is
            // reported and the listener path is told the recharge was cancelled by back.
            super.onBackPressed();
            if (!isHasMainActivity) {
                ActivityModelUtils.launchMain(this);
            }
            mPresenter.reportRechargePage();
            mPresenter.notifyRechargeError("返回键取消");
        }
    }

    @Override
    public void onRechargeSuccess() {
    }

    @Override
    public void initRechargeActDialog(final BeanRechargeActivityInfo rechargeActivityInfo) {
        // The show event is logged on the calling thread; dialog creation and URL loading are
        // posted to the main thread.
        logEvent(rechargeActivityInfo.configuration);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mDialogWebView == null) {
                    mDialogWebView = new RechargeActDialog(RechargeActivity.this);
                }
                // The promotion id is appended to redirectUrl as actId, changing the configuration
                // object itself before loading.
                rechargeActivityInfo.configuration.redirectUrl =
                        StringUtils.appendParam(rechargeActivityInfo.configuration.redirectUrl, "actId", rechargeActivityInfo.configuration.id + "");
                WebViewLoader.loadUrl(mDialogWebView, rechargeActivityInfo.configuration.redirectUrl);
            }
        });


    }

    private void showRechargeActDialog() {
        // Nothing is shown if the dialog was never created or is already showing.
        if (mDialogWebView != null && !mDialogWebView.isShowing()) {
            mDialogWebView.showDialog();
        }

    }


    /**
     * 借口返回活动信息，上报打点
     */
    private void logEvent(BeanRechargeActivityInfo.ActivityConfig configuration) {
        HashMap<String, String> map = new HashMap<>();
        // Both fields go into the "recharge_act_show" event; the id is turned into text by
        // concatenation.
        map.put("actId", configuration.id + "");
        map.put("actType", configuration.type);

        StatisticsManager.getInstance().onEvent("recharge_act_show", map, "");

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mPresenter != null) {
            // Each resume reports a buy click and asks the presenter to dismiss loading after a
            // delay; skipped if the presenter does not exist yet.
            mPresenter.reportBuyClick();
            mPresenter.dismissLoadingDelayed();
        }

    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        int action = event.getRequestCode();
        // Events typed "RechargeListActivity" carry pending-recharge results; any other type is
        // only checked for the dialog-close code.
        if ("RechargeListActivity".equals(event.getType())) {

            switch (action) {
                //待充值结果
                case 30026:
                    // A result arriving while the page is gone or finishing is dropped.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    mPresenter.resumePendingResult();
                    break;

                //待充值结果
                case 30027:
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    mPresenter.resumePendingResult();
                    break;
                default:
                    break;
            }
        } else {

            switch (action) {
                // 700023 closes the promotion dialog if one was created.
                case 700023:
                    if (mDialogWebView != null) {
                        mDialogWebView.dismiss();
                    }
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    protected boolean isCustomPv() {
        return true;
    }
}
