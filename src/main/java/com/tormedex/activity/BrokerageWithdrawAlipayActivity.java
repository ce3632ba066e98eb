/*
 * Collects an Alipay account for a withdrawal whose amount and type arrive as intent extras, and
 * submits it through AccountPresenter. initIntentData fills money and withdrawType from the extras
 * that launch wrote. initData shows the amount and builds the highlighted tips. The submit button
 * leads to gotoWithdraw, which checks that both account fields match before calling
 * commitWithdraw. When the presenter answers through showWithdrawInfo, the result page opens and
 * this form closes shortly after.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.presenter.AccountPresenter;
import app.toast.ToastHelper;
import app.view.WithdrawView2;

import com.tormedex.BaseActivity2;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.common.StatusView;
import com.ishugui.R;

import hw.sdk.net.bean.BeanGoWithdrawInfo;
import hw.sdk.net.bean.BeanWithdrawMoney;
import hw.sdk.net.bean.BeanWithdrawType;

/**
 * 描述 填写支付宝账号提现页面
 */
public class BrokerageWithdrawAlipayActivity extends BaseActivity2 implements View.OnClickListener, WithdrawView2 {

    private static final String TAG = "BrokerageWithdrawAlipayActivity";

    private StatusView statusView;  // 状态页面
    private LanviVioCommonTitle commontitle;
    private TextView mWithdrawMoney;  //    提现金额
    private EditText mAlipayId;  //    支付宝id
    /**
     * Second entry of the same account; gotoWithdraw submits only when this field matches
     * mAlipayId.
     */
    private EditText mAlipayId2;  //    支付宝id
    private TextView mTips; //  说明
    private Button mSubmit;  //    提交

    /**
     * Filled from the intent in initIntentData; if this or withdrawType is null, gotoWithdraw
     * sends nothing.
     */
    private BeanWithdrawMoney money; //    提现金额
    private BeanWithdrawType withdrawType;

    private AccountPresenter presenter;

    /**
     * The extra keys here must match the ones read back in initIntentData. Both beans travel as
     * Serializable extras and are read with getSerializableExtra.
     */
    public static void launch(Context mContext, BeanWithdrawMoney money, BeanWithdrawType withdrawType) {
        Intent intent = new Intent(mContext, BrokerageWithdrawAlipayActivity.class);
        intent.putExtra("withdraw_money", money);
        intent.putExtra("withdraw_type", withdrawType);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_brokerage_withdraw_alipay);
        setStatusBarTransparent();
    }

    @Override
    protected void initView() {
        statusView = (StatusView) findViewById(R.id.statusView);
        commontitle = (LanviVioCommonTitle) findViewById(R.id.commontitle);
        mWithdrawMoney = (TextView) findViewById(R.id.tv_withdraw_money);
        mAlipayId = (EditText) findViewById(R.id.et_withdraw_alipay_id);
        mAlipayId2 = (EditText) findViewById(R.id.et_withdraw_alipay_id2);
        mTips = (TextView) findViewById(R.id.tv_withdraw_tips);
        mSubmit = (Button) findViewById(R.id.button_feedback_submit);
        commontitle.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void initData() {
        // The presenter gets this activity as its WithdrawView2, so its results come back to
        // showWithdrawInfo and the other view callbacks.
        presenter = new AccountPresenter(this);
        // Extras must be read before the amount is shown below, since money stays null until this
        // call.
        initIntentData();
        initTips();
        // Without a money extra the amount view keeps the text from the layout.
        if (money != null) {
            mWithdrawMoney.setText(money.amountStr);
        }
    }

    private void initIntentData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            money = (BeanWithdrawMoney) intent.getSerializableExtra("withdraw_money");
            withdrawType = (BeanWithdrawType) intent.getSerializableExtra("withdraw_type");
        }
    }

    @Override
    protected void setListener() {
        commontitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mSubmit.setOnClickListener(this);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_feedback_submit:
                gotoWithdraw();
                break;
            default:
                break;
        }
    }

    private void gotoWithdraw() {
        // Both inputs are trimmed, so " abc " and "abc" count as the same account, and the trimmed
        // value is what gets sent.
        String account1 = mAlipayId.getText().toString().trim();
        String account2 = mAlipayId2.getText().toString().trim();
        // Checks run in order: an empty field, then a mismatch, then missing extras. Only the
        // first two show a toast; the last returns with no feedback.
        if (!TextUtils.isEmpty(account1) && !TextUtils.isEmpty(account2)) {
            if (account1.equals(account2)) {
                if (money != null && withdrawType != null) {
                    // Sends the type id, the chosen amount's drawAmountId and the account. The
                    // outcome arrives later through showWithdrawInfo.
                    presenter.commitWithdraw(withdrawType.id, money.drawAmountId, account1);
                }
            } else {
                ToastHelper.showToast("两次输入账号不一致，请重新输入");
            }
        } else {
            ToastHelper.showToast("帐号不能为空");
        }
    }

    /**
     * Skips the call when statusView is not bound.
     */
    public void showLoaddingView() {
        if (statusView != null) {
            statusView.showLoading();
        }
    }

    /**
     * Leaving the loading state here means switching statusView to its success state.
     */
    public void hideLoaddingView() {
        if (statusView != null) {
            statusView.showSuccess();
        }
    }

    /**
     * The withdraw went through: the result page opens and this form closes.
     */
    @Override
    public void showWithdrawInfo(BeanGoWithdrawInfo beanGoWithdrawInfo) {
        BrokerageWithdrawCommitActivity.launch(this, beanGoWithdrawInfo);
        // This form closes 300 ms after the result page is started, so going back from the result
        // page does not return to the form.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }

    /**
     * The withdraw did not go through (the presenter has said why); the form stays as it is.
     */
    @Override
    public void showLoading() {
    }

    /**
     * Only a WeChat bind answers this; the Alipay form binds nothing.
     */
    @Override
    public void showError(String msg) {
    }

    /**
     * 说明文字，重点部分标红
     */
    private void initTips() {
        // Full text shown to the user. The highlight offsets below come from tips1, which must
        // stay a character-for-character prefix of this string, so any wording change has to be
        // made in both places.
        String tips = "兑换说明:\n1.支付宝红包提现，即直接转账到支付宝账号。\n2.提现时请务必正确填写支付宝账号（手机号或者邮箱账号），如因个人原因，支付宝账号填写错误，损失将由个人承担。\n3.提现申请将在24小时后审批到账，请耐心等待，请及时关注“我的->兑换提现->兑换记录”查看兑换记录状态。\n4.如已忘记支付宝账号，可通过“支付宝->我的->个人头像昵称->支付宝账号”查看。或通过“淘宝->我的淘宝->我的支付宝”，在头像右侧即为支付宝账号。";
        SpannableString tipsspan = new SpannableString(tips);
        String tips1 = "兑换说明:\n1.支付宝红包提现，即直接转账到支付宝账号。\n2.提现时";
        tips1 = tips1 + "请务必正确填写支付宝账号";
        // Each span runs from tips1.length() minus the highlighted phrase's length up to
        // tips1.length(). For example, a 30-character prefix ending in a 12-character phrase
        // colours characters 18 up to 30.
        tipsspan.setSpan(new ForegroundColorSpan(Color.parseColor("#EE3366")), tips1.length() - "请务必正确填写支付宝账号".length(), tips1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Text between highlights is appended only to move the end offset forward and is never
        // coloured.
        tips1 = tips1 + "（手机号或者邮箱账号），如因个人原因，支付宝账号填写错误，损失将由个人承担。\n3.提现申请将在";
        tips1 = tips1 + "24小时后";
        tipsspan.setSpan(new ForegroundColorSpan(Color.parseColor("#EE3366")), tips1.length() - "24小时后".length(), tips1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tips1 = tips1 + "审批到账，请耐心等待，请及时关注“我的->兑换提现->兑换记录”查看兑换记录状态。\n4.如已忘记支付宝账号，可通过";
        tips1 = tips1 + "“支付宝->我的->个人头像昵称->支付宝账号”";
        tipsspan.setSpan(new ForegroundColorSpan(Color.parseColor("#EE3366")), tips1.length() - "“支付宝->我的->个人头像昵称->支付宝账号”".length(), tips1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tips1 = tips1 + "查看。或通过";
        tips1 = tips1 + "“淘宝->我的淘宝->我的支付宝”";
        // Last highlight; the text after it in tips stays uncoloured.
        tipsspan.setSpan(new ForegroundColorSpan(Color.parseColor("#EE3366")), tips1.length() - "“淘宝->我的淘宝->我的支付宝”".length(), tips1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTips.setText(tipsspan);
    }
}
