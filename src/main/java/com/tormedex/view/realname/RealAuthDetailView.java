/*
 * Shows the phone number that real-name verification will use. Its submit button opens the
 * send-verify-code screen for that number and then tells the presenter.
 */
package com.tormedex.view.realname;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helper.PinyinUtil;
import app.presenter.RealNameAuthPresenter;

import com.tormedex.activity.hw.RealNameAuthActivity;
import com.ishugui.R;

import hw.sdk.net.bean.BeanSwitchPhoneNum;

public class RealAuthDetailView extends RelativeLayout {

    private TextView phoneNumView;
    private TextView submitView;
    private TextView tipsView;
    private String phoneNum;
    private RealNameAuthPresenter presenter;

    public RealAuthDetailView(Context context) {
        super(context);
        // The views must be found before bindListeners attaches to submitView.
        initViews();
        bindListeners();
    }

    public RealAuthDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        bindListeners();
    }

    private void initViews() {
        // Passing this as root attaches the layout, so the returned view is this container.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_real_auth_detail, this);
        phoneNumView = (TextView) inflate.findViewById(R.id.tvPhoneNum);
        submitView = (TextView) inflate.findViewById(R.id.tvSubmit);
        tipsView = (TextView) inflate.findViewById(R.id.tvTips);
        PinyinUtil.applyHwFont(submitView);
        PinyinUtil.applyHwFont(phoneNumView);
        PinyinUtil.applyHwFont(tipsView);
    }

    public void showPhoneNum(BeanSwitchPhoneNum bean) {
        if (bean != null) {
            // A null bean leaves the earlier number in place.
            this.phoneNum = bean.phoneNum;
            phoneNumView.setText(this.phoneNum);
        }
    }

    private void bindListeners() {
        submitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // phoneNum stays null until showPhoneNum has received a bean. The screen is
                // launched before the presenter is notified.
                RealNameAuthActivity.launchSendVerifyCode(getContext(), phoneNum);
                if (presenter != null) {
                    presenter.onSubmitClick();
                }
            }
        });
    }

    public void setPresenter(RealNameAuthPresenter presenter) {
        this.presenter = presenter;
    }
}
