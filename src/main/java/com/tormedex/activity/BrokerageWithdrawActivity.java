/*
 * Screen for withdrawing commission earnings: the user picks a payout method and an amount, then
 * submits. Data comes from WithdrawPresenter: loadWithdrawInfo calls back into bindingData or
 * showEmptyView, and those fill the adapters and the balance texts. selectType, selectMoney and
 * withdrawInfo are shared state, set by the list click listeners and by bindingData. onSubmit
 * reads all three and sends the user to the Alipay screen, to the presenter's account-binding
 * lookup, or to a tip dialog. Event-bus messages 35001 and 700017 reload the data and save the
 * chosen method id, and initData restores that id next time.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.adapter.WithdrawMoneyAdapter;
import app.ui.adapter.WithdrawTypeAdapter;
import app.helper.LoginChecker;
import app.helper.UserInfoManager;
import app.presenter.WithdrawPresenter;
import app.toast.ToastHelper;
import app.view.WithdrawView;

import com.tormedex.BaseActivity2;
import com.tormedex.activity.free.task.TaskListActivity;
import com.tormedex.dialog.DialogCommonTip;
import com.tormedex.dialog.DialogWeChatBillInquiry;
import com.tormedex.dialog.DialogWeChatIsBinding;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.lib.utils.StringUtils;
import com.tormedex.view.ForScrollViewGridView;
import com.tormedex.view.common.StatusView;
import com.ishugui.R;

import hw.sdk.net.bean.BeanAccountBind;
import hw.sdk.net.bean.BeanWithdrawInfo;
import hw.sdk.net.bean.BeanWithdrawMoney;
import hw.sdk.net.bean.BeanWithdrawType;

/**
 * 佣金提现Activity
 */
public class BrokerageWithdrawActivity extends BaseActivity2 implements View.OnClickListener, WithdrawView {

    /**
     * Returned by getTagName as the identifier for this screen.
     */
    private static final String TAG = "BrokerageWithdrawActivity";
    private ForScrollViewGridView mWithdrawType, mWithdrawMoneyList;
    private TextView mWithdrawMoney, mWithdrawGold;
    private ImageView mWithdrawRedTip, mBack;
    private TextView mTip, mSubmit, mRechargeMoney;
    private TextView mWxHelp, mAlipayHelp, mGoBrokerage;
    private WithdrawTypeAdapter typeAdapter;
    private WithdrawMoneyAdapter moneyAdapter;
    private DialogWeChatBillInquiry alipayDialog;
    private DialogWeChatBillInquiry wxDialog;
    private RelativeLayout mWithdrawRecord;
    private StatusView statusView;
    private WithdrawPresenter presenter;

    /**
     * Current method choice. It is restored from the saved id in initData and replaced on each
     * method tap. onSubmit stops with a toast while it is null.
     */
    private BeanWithdrawType selectType;
    /**
     * Current amount choice. It is set only when the balance covers the tapped amount and reset to
     * null when it does not, so onSubmit never sees an amount larger than drawAmount at tap time.
     */
    private BeanWithdrawMoney selectMoney;
    /**
     * Latest server data from bindingData. The amount listener uses it for the balance check, and
     * onSubmit uses it for drawTipCode.
     */
    private BeanWithdrawInfo withdrawInfo;

    /**
     * The activity starts only inside loginComplete, so the screen opens only after LoginChecker
     * reports a logged-in user.
     */
    public static void launch(final Context context) {
        LoginChecker.getInstance().requireLogin(context, new LoginChecker.LoginCallback() {
            @Override
            public void loginComplete() {
                Intent intent = new Intent(context, BrokerageWithdrawActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brokerage_withdraw);
        setStatusBarTransparent();
    }

    @Override
    protected void initView() {
        statusView = findViewById(R.id.statusView);
        mBack = findViewById(R.id.imageview_back);
        mGoBrokerage = findViewById(R.id.tv_goto_brokerage);
        mRechargeMoney = findViewById(R.id.tv_recharge_money);
        mWithdrawMoney = findViewById(R.id.tv_my_brokerage_money);
        mWithdrawGold = findViewById(R.id.tv_my_brokerage_gold);
        mWithdrawType = findViewById(R.id.withdraw_type);
        mWithdrawRecord = findViewById(R.id.rl_withdraw_root);
        mWithdrawRedTip = findViewById(R.id.iv_withdraw_red_tip);
        mWithdrawMoneyList = findViewById(R.id.withdraw_money_list);
        mWxHelp = findViewById(R.id.tv_wx_help);
        mAlipayHelp = findViewById(R.id.tv_alipay_help);
        mSubmit = findViewById(R.id.tv_submit);
        mTip = findViewById(R.id.tv_tip);
        // The red dot starts hidden. setSmallRedHiddenOrShow decides its real state once
        // bindingData runs.
        mWithdrawRedTip.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // This registration is paired with unRegisterSticky in onDestroy. It is what lets
        // onEventMainThread receive the reload codes.
        EventBusUtils.registerSticky(this);
        presenter = new WithdrawPresenter(this);
        // The saved method id comes from onEventMainThread. If selectWithdrawType returns null,
        // the user has to tap a method before onSubmit will continue.
        String typeId = UserInfoManager.getInstance(this).getSelectedWithdrawTypeId();
        selectType = presenter.selectWithdrawType(typeId);
        presenter.loadWithdrawInfo();
    }

    @Override
    protected void setListener() {
        statusView.setClickSetListener(new StatusView.StatusSetListener() {
            @Override
            public void onSetEvent(View v) {
                // The retry action on the error view asks the presenter to fetch the withdrawal
                // data again.
                presenter.loadWithdrawInfo();
            }
        });
        mWithdrawType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BeanWithdrawType bean = (BeanWithdrawType) parent.getItemAtPosition(position);
                // Every method's flag is cleared before the tapped one is marked, so only one
                // stays selected. The adapter then gets the presenter's list again to redraw the
                // marks.
                presenter.clearWithdrawTypeSelection();
                bean.isSelect = true;
                typeAdapter.setData(presenter.getWithdrawTypes());
                selectType = bean;
            }
        });

        mWithdrawMoneyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BeanWithdrawMoney bean = (BeanWithdrawMoney) parent.getItemAtPosition(position);

                // The old amount selection is cleared before the balance check, so a refused tap
                // also drops the previous choice.
                presenter.clearWithdrawMoneySelection();
                // The check refuses the tap when the info or drawAmount is missing, or when the
                // balance is smaller than the amount. For example, drawAmount "5.00" and
                // bean.amount 10 gives 5.0 < 10, so the insufficient-balance dialog appears and
                // selectMoney becomes null.
                if (withdrawInfo == null || TextUtils.isEmpty(withdrawInfo.drawAmount)
                        || Double.parseDouble(withdrawInfo.drawAmount) < bean.amount) {

                    DialogCommonTip
                            .newInstance("提示", "余额不足，无法提现")
                            .show(getSupportFragmentManager(), "DialogCommonTip1");

                    selectMoney = null;
                    return;
                }

                bean.isSelect = true;
                moneyAdapter.setData(presenter.getWithdrawMoneys());
                selectMoney = bean;
            }
        });

        mBack.setOnClickListener(this);
        mGoBrokerage.setOnClickListener(this);
        mWxHelp.setOnClickListener(this);
        mAlipayHelp.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mWithdrawRecord.setOnClickListener(this);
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
            statusView.showErrorView(getString(R.string.request_data_failed), getString(R.string.str_restry));
        }

        // Forces the status view visible in case it was hidden, so the error and retry message can
        // be seen.
        if (statusView.getVisibility() == View.GONE) {
            statusView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindingData(BeanWithdrawInfo infoBean) {
        withdrawInfo = infoBean;

        if (withdrawInfo != null) {
            typeAdapter = new WithdrawTypeAdapter(this, presenter.getWithdrawTypes());
            mWithdrawType.setAdapter(typeAdapter);
            // The presenter gets the new amount list before moneyAdapter is built, so the adapter
            // reads this response's amounts from getWithdrawMoneys.
            presenter.setWithdrawMoneys(infoBean.drawAmountList);

            moneyAdapter = new WithdrawMoneyAdapter(this, presenter.getWithdrawMoneys());
            mWithdrawMoneyList.setAdapter(moneyAdapter);

            mWithdrawGold.setText(StringUtils.formatAmount(withdrawInfo.drawAmountCoin));
            // drawAmount is shown as is inside the brackets. For example, "12.5" gives "(约12.5元)".
            mWithdrawMoney.setText("(约" + withdrawInfo.drawAmount + "元)");

            // The draw time is stored before setSmallRedHiddenOrShow, which reads the red-tip
            // times from the same UserInfoManager.
            UserInfoManager.getInstance(this).saveDrawTime(withdrawInfo.drawTime);
            setSmallRedHiddenOrShow();

            String strTip1 = getResources().getString(R.string.str_withdraw_gold_tips3);
            // The day count is added to the resource text. For example, dealDay 3 ends the tip
            // with "3日内到账。".
            mTip.setText(strTip1 + withdrawInfo.dealDay + "日内到账。");

            mRechargeMoney.setText(StringUtils.formatAmount(withdrawInfo.amount));
        }

    }

    /**
     * The red dot shows only when a red-tip time is set (not -1) and is later than the last viewed
     * time. For example, redTipTime 2000 and lastViewedTime 1500 gives 500 > 0, so the dot is
     * visible. Equal times hide it.
     */
    private void setSmallRedHiddenOrShow() {
        long redTipTime = UserInfoManager.getInstance(this).getRedTipTime();
        long lastViewedTime = UserInfoManager.getInstance(this).getLastViewedTime();
        if (redTipTime != -1 && (redTipTime - lastViewedTime) > 0) {
            mWithdrawRedTip.setVisibility(View.VISIBLE);
        } else {
            mWithdrawRedTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void popLoginDialog() {
        super.popLoginDialog();
    }

    @Override
    public void jumpWxpay(boolean isBinding, BeanAccountBind bindBean) {
        // A bound account with an empty wxImg sends the user to LoginActivity with code 5. Any
        // other case opens the binding dialog with the current method and amount.
        if (isBinding && TextUtils.isEmpty(bindBean.wxImg)) {
            LoginActivity.launch(getContext(), 5);
            LoginActivity.showActivity(getContext());
        } else {

            DialogWeChatIsBinding.newInstance(this, isBinding, bindBean, selectType, selectMoney)
                    .show(getSupportFragmentManager(), "DialogWeChatIsBinding");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_back:
                onBackPressed();
                break;
            case R.id.rl_withdraw_root:
                jumpWithdrawRecord();
                break;
            case R.id.tv_wx_help:
                // Each help dialog is created on first tap and reused after that.
                if (wxDialog == null) {
                    wxDialog = DialogWeChatBillInquiry.newInstance(this, DialogWeChatBillInquiry.WX_TAG);
                }
                wxDialog.show(getSupportFragmentManager(), "DialogWeChatBillInquiry");
                break;

            case R.id.tv_alipay_help:
                if (alipayDialog == null) {
                    alipayDialog = DialogWeChatBillInquiry.newInstance(this, DialogWeChatBillInquiry.ALIPAY_TAG);
                }
                alipayDialog.show(getSupportFragmentManager(), "DialogWeChatBillInquiry");
                break;

            case R.id.tv_goto_brokerage:
                TaskListActivity.launch(getContext());
                break;

            case R.id.tv_submit:
                onSubmit();
                break;

            default:
                break;

        }
    }

    /**
     * Uses the same test as setSmallRedHiddenOrShow, so the red tip is cleared only while it would
     * be showing. The record screen is opened and the dot's visibility is checked again
     * afterwards.
     */
    private void jumpWithdrawRecord() {
        long redTipTime = UserInfoManager.getInstance(this).getRedTipTime();
        long lastViewedTime = UserInfoManager.getInstance(this).getLastViewedTime();
        if (redTipTime != -1 && (redTipTime - lastViewedTime) > 0) {
            UserInfoManager.getInstance(this).clearRedTip();
        }
        BrokerageWithdrawRecordActivity.launch(this);
        setSmallRedHiddenOrShow();
    }

    private void onSubmit() {
        // The checks run in a fixed order: method, then amount, then loaded info. Only the first
        // two show a toast; missing info just returns.
        if (selectType == null) {
            ToastHelper.showToast("请您选择提现方式！");
            return;
        }

        if (selectMoney == null) {
            ToastHelper.showToast("请您选择提现金额！");
            return;
        }

        if (withdrawInfo == null) {
            return;
        }

        // drawTipCode "0" means withdrawal is allowed. Method id "1" opens the Alipay screen
        // directly, and any other id first asks the presenter for account binding.
        if ("0".equals(withdrawInfo.drawTipCode)) { // 允许提现
            if (selectType.id.equals("1")) {
                BrokerageWithdrawAlipayActivity.launch(this, selectMoney, selectType);
            } else {
                presenter.loadAccountBind();
            }
        } else {
            // The tag includes drawTipCode, so tips for different codes are shown under different
            // fragment tags.
            DialogCommonTip
                    .newInstance("提示", withdrawInfo.drawTipMsg)
                    .show(getSupportFragmentManager(), "DialogCommonTip1" + withdrawInfo.drawTipCode);
        }
    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        super.onEventMainThread(msg);
        // Both codes trigger the same steps: reload the withdrawal data and save the current
        // method id, so initData can select it again on the next launch.
        switch (msg.getRequestCode()) {
            case 35001:
            case 700017:
                if (presenter != null) {
                    presenter.loadWithdrawInfo();
                }

                if (selectType != null) {
                    UserInfoManager.getInstance(this).saveWithdrawTypeId(selectType.id);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter is released before the event bus is unregistered. Both run after the base
        // onDestroy.
        if (presenter != null) {
            presenter.release();
        }

        EventBusUtils.unRegisterSticky(this);
    }
}
