/*
 * Shows the outcome of a submitted withdrawal, read from one BeanGoWithdrawInfo extra that launch
 * writes. initData copies its times, mode, type, amount and account into the text views. The help
 * links open Alipay or WeChat help dialogs, each built once and reused. The submit button only
 * closes the page. Every call to finish posts an event bus message after the activity finishes.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tormedex.BaseActivity2;
import com.tormedex.dialog.DialogWeChatBillInquiry;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.view.LanviVioCommonTitle;
import com.ishugui.R;

import hw.sdk.net.bean.BeanGoWithdrawInfo;

/**
 * 描述 提现申请提交结果页面
 */
public class BrokerageWithdrawCommitActivity extends BaseActivity2 implements View.OnClickListener {

    private static final String TAG = "BrokerageWithdrawCommitActivity";

    private LanviVioCommonTitle commontitle;
    private TextView mSubmitTime;  //    提交时间
    private TextView mFinishTime;  //    预计到账时间
    private TextView mWithdrawMode;  //    提现方式
    private TextView mWithdrawType;  //    提现类型
    private TextView mWithdrawMoney;  //    提现金额
    private TextView mAccount;  //    提现账号
    private Button mSubmit;  //    提交
    private TextView mWxHelp;       //     微信提现帮助
    private TextView mAlipayHelp; //   支付宝提现帮助

    private BeanGoWithdrawInfo withdrawInfo; // 传递必要数据

    //微信
    private DialogWeChatBillInquiry wxDialog;
    //支付宝
    private DialogWeChatBillInquiry alipayDialog;

    /**
     * The extra key must match the one read in initIntentData.
     */
    public static void launch(Context mContext, BeanGoWithdrawInfo beanGoWithdrawInfo) {
        Intent intent = new Intent(mContext, BrokerageWithdrawCommitActivity.class);
        intent.putExtra("BeanGoWithdrawInfo", beanGoWithdrawInfo);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_brokerage_withdraw_commit);
        setStatusBarTransparent();
    }

    @Override
    protected void initView() {
        commontitle = (LanviVioCommonTitle) findViewById(R.id.commontitle);
        mSubmitTime = (TextView) findViewById(R.id.tv_submit_time);
        mFinishTime = (TextView) findViewById(R.id.tv_finish_time);
        mWithdrawMode = (TextView) findViewById(R.id.tv_withdraw_mode);
        mWithdrawType = (TextView) findViewById(R.id.tv_withdraw_type);
        mWithdrawMoney = (TextView) findViewById(R.id.tv_withdraw_money);
        mAccount = (TextView) findViewById(R.id.tv_withdraw_account);
        mSubmit = (Button) findViewById(R.id.button_feedback_submit);
        mWxHelp = (TextView) findViewById(R.id.tv_wx_help);
        mAlipayHelp = (TextView) findViewById(R.id.tv_alipay_help);
        commontitle.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void initData() {
        initIntentData();
        // If the extra is missing, all six views keep the text from the layout.
        if (withdrawInfo != null) {
            mSubmitTime.setText(withdrawInfo.applyTime);
            mFinishTime.setText(withdrawInfo.expireTime);
            mWithdrawMode.setText(withdrawInfo.drawMode);
            mWithdrawType.setText(withdrawInfo.drawType);
            mWithdrawMoney.setText(withdrawInfo.drawAmount);
            mAccount.setText(withdrawInfo.drawAccount);
        }
    }

    private void initIntentData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            withdrawInfo = (BeanGoWithdrawInfo) intent.getSerializableExtra("BeanGoWithdrawInfo");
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
        // The help links and the confirm button all go to this activity's onClick.
        mSubmit.setOnClickListener(this);
        mWxHelp.setOnClickListener(this);
        mAlipayHelp.setOnClickListener(this);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_feedback_submit:
                // The confirm button only closes the page; the overridden finish below still posts
                // its event.
                finish();
                break;
            case R.id.tv_alipay_help:
                //支付宝
                if (alipayDialog == null) {
                    alipayDialog = DialogWeChatBillInquiry.newInstance(this, DialogWeChatBillInquiry.ALIPAY_TAG);
                }
                // Shown under this activity's TAG.
                alipayDialog.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.tv_wx_help:
                //微信
                if (wxDialog == null) {
                    wxDialog = DialogWeChatBillInquiry.newInstance(this, DialogWeChatBillInquiry.WX_TAG);
                }
                wxDialog.show(getSupportFragmentManager(), TAG);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Sent after super.finish on every path that calls finish, including the confirm button.
        EventBusUtils.sendMessage(700017);
    }
}
