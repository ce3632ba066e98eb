/*
 * Shows the signed-in user's account bindings, the phone number and three third-party accounts,
 * with buttons to switch account and to start account cancellation. initData creates a LoginHelper
 * and an AccountBindPresenter, registers for bus events and requests the bind info. That request
 * ends in the ListBaseView methods (loading, empty, no network) or in bindData, which swaps the
 * status view for the bind list. Tapping an unbound third-party row starts its login through
 * LoginHelper, and the success callbacks pass the credential to AccountBindPresenter.bindAccount.
 * Phone binding instead finishes in another screen and is reported back as a bus event.
 */
package com.tormedex.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.view.AccountBindView;
import app.view.ListBaseView;

import app.presenter.AccountBindPresenter;
import app.presenter.LoginHelper;

import app.toast.ToastHelper;

import app.helper.UmengTracker;

import com.tormedex.BaseActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.LoginPhoneActivity;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.common.StatusView;
import com.tormedex.view.person.AccountItemView;
import com.ishugui.R;
import com.tencent.tauth.Tencent;

import hw.sdk.net.bean.BeanAccountBind;

/**
 * AccountAndSafeActivity 在个人中心-账号与安全
 *
 */
public class AccountAndSafeActivity extends BaseActivity implements View.OnClickListener
                                                    ,AccountBindView, ListBaseView {

    public static final String TAG = "AccountAndSafeActivity";

    private LoginHelper otherLoginPresenter;
    private AccountBindPresenter safePresenter;
    private LanviVioCommonTitle title;
    /**
     * Rows for the phone and the three third-party accounts; each row's isBind() decides in
     * onClick whether a tap starts a login or only shows the already-bound toast.
     */
    private AccountItemView accountItemViewPhone, accountItemViewWb, accountItemViewWx, accountItemViewQq;
    private Button buttonSwitch;
    private StatusView statusView;
    private LinearLayout linearlayoutBindInfo;
    /**
     * Set when the user leaves for LoginActivity to switch account; onResume then re-registers
     * LoginHelper once and clears the flag, undoing the unregister done in onClick.
     */
    public boolean skipLoginActivity = false;
    private View mLogout;


    public static void launch(Context context){
        Intent intent = new Intent();
        intent.setClass(context, AccountAndSafeActivity.class);
        context.startActivity(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountsafe);
        setStatusBarTransparent();
    }

    @Override
    protected void initView() {
        super.initView();
        title = (LanviVioCommonTitle) findViewById(R.id.commontitle);
        accountItemViewPhone = (AccountItemView) findViewById(R.id.phone);
        accountItemViewWb = (AccountItemView) findViewById(R.id.wb);
        accountItemViewWx = (AccountItemView) findViewById(R.id.wx);
        accountItemViewQq = (AccountItemView) findViewById(R.id.qq);
        statusView = (StatusView) findViewById(R.id.statusView);
        linearlayoutBindInfo = (LinearLayout) findViewById(R.id.linearlayout_bindinfo);
        buttonSwitch = (Button) findViewById(R.id.button_change_login);
        mLogout = findViewById(R.id.logout);
    }

    @Override
    protected void initData() {
        super.initData();
        // This helper holds the third-party login listeners that onActivityResult and the
        // *LoginSuccess callbacks depend on; the second argument is passed through as-is.
        otherLoginPresenter = new LoginHelper(this, true);
        safePresenter = new AccountBindPresenter(this);
        // Paired with the unregister in onDestroy, so onEventMainThread only receives messages
        // while this screen exists.
        EventBusUtils.register(this);
        // First bind-info request; its outcome arrives through bindData, showEmptyView or
        // showNoNetView.
        safePresenter.loadAccountBind();
    }

    @Override
    protected void setListener() {
        super.setListener();
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both this network-error tap and the status view's set action below retry the same
        // bind-info request.
        statusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View v) {
                safePresenter.loadAccountBind();
            }
        });

        statusView.setClickSetListener(new StatusView.StatusSetListener() {
            @Override
            public void onSetEvent(View v) {
                safePresenter.loadAccountBind();
            }
        });

        accountItemViewPhone.setOnClickListener(this);
        accountItemViewWx.setOnClickListener(this);
        accountItemViewWb.setOnClickListener(this);
        accountItemViewQq.setOnClickListener(this);
        buttonSwitch.setOnClickListener(this);
        mLogout.setOnClickListener(this);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void showLoaddingView() {
        if(statusView != null){
            statusView.showLoading();
        }
    }

    @Override
    public void hideLoaddingView() {
        if(statusView != null){
            statusView.hideLoading();
        }
    }

    @Override
    public void showEmptyView() {
        if(statusView != null){
            statusView.showEmpty(getString(R.string.request_data_failed), getString(R.string.str_restry));
        }
        // Hides the bind list so that only the status view and its retry action remain visible;
        // showNoNetView does the same for the no-network case.
        if (linearlayoutBindInfo.getVisibility() == View.VISIBLE) {
            linearlayoutBindInfo.setVisibility(View.GONE);
        }
        if (statusView.getVisibility() == View.GONE) {
            statusView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNoNetView() {
        if(statusView != null){
            statusView.showNetError(3);
        }
        if (linearlayoutBindInfo.getVisibility() == View.VISIBLE) {
            linearlayoutBindInfo.setVisibility(View.GONE);
        }
        if (statusView.getVisibility() == View.GONE) {
            statusView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Last bind info received, kept so the logout tap can pass the bound phone number; null until
     * bindData first runs.
     */
    private BeanAccountBind mAccountBind;

    @Override
    public void bindData(BeanAccountBind accountBind) {
        // Reverses showEmptyView and showNoNetView: the status view is hidden, the list is shown,
        // then each row gets its own field from the bean.
        mAccountBind = accountBind;
        if (statusView.getVisibility() == View.VISIBLE) {
            statusView.setVisibility(View.GONE);
        }

        if (linearlayoutBindInfo.getVisibility() != View.VISIBLE) {
            linearlayoutBindInfo.setVisibility(View.VISIBLE);
        }

        accountItemViewPhone.setBindInfo(accountBind.phone);
        accountItemViewQq.setBindInfo(accountBind.qq);
        accountItemViewWb.setBindInfo(accountBind.wb);
        accountItemViewWx.setBindInfo(accountBind.wx);
    }

    @Override
    public void popLoginDialog() {
        super.popLoginDialog();
    }

    @Override
    public void updateBindStatus(String uName, int type) {
        //2:qq,3:微信，4:微博
        if (type == 3) {
            UmengTracker.onEventWithCode(getActivity(), "p_center_accountsafe_wx_success", null, 1L);
            accountItemViewWx.setBindSuccess(uName);
        } else if (type == 4) {
            UmengTracker.onEventWithCode(getActivity(), "p_center_accountsafe_wb_success", null, 1L);
            accountItemViewWb.setBindSuccess(uName);
        } else if (type == 2) {
            UmengTracker.onEventWithCode(getActivity(), "p_center_accountsafe_qq_success", null, 1L);
            accountItemViewQq.setBindSuccess(uName);
        }
    }

    @Override
    public void onEventMainThread(EventMessage loginMessage) {
        String tag = loginMessage.getType();
        if (!TextUtils.isEmpty(tag) && tag.equals("bind_account_phone")) {
            Bundle bundle = loginMessage.getBundle();
            String uName = bundle.getString("uName");
            accountItemViewPhone.setPhoneBindSuccess(uName);
        }
        if (loginMessage.getRequestCode() == 35001) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (skipLoginActivity) {
            skipLoginActivity = false;
            if (otherLoginPresenter != null) {
                otherLoginPresenter.register();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        otherLoginPresenter.unregister();
        safePresenter.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, otherLoginPresenter.getQqListener());
        }
        otherLoginPresenter.handleSsoResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private long lastClickTime = 0;
    /**
     * Allows at most one accepted tap per 500 ms. lastClickTime is updated on every tap, accepted
     * or not, so taps at 0, 400 and 800 ms run only the first, since each gap is 400 ms. A bound
     * row only shows a toast, while an unbound third-party row starts a login whose result returns
     * through the *LoginSuccess callbacks.
     */
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();

        // 判断与上一次点击的时间间隔是否大于 500ms，如果大于则允许点击
        if (currentTime - lastClickTime > 500) {
            int vId = v.getId();
            if (vId == R.id.phone) {
                //手机号
                if (accountItemViewPhone.isBind()) {
                    ToastHelper.showToast(getString(R.string.str_accountbinded));
                } else {
                    // Phone binding runs in LoginPhoneActivity, and its outcome comes back as the
                    // bind_account_phone event rather than as a callback; the argument 2 is passed
                    // through as-is.
                    LoginPhoneActivity.launch(getContext(), 2);
                    showActivity(getContext());
                }
            } else if (vId == R.id.qq) {
                //QQ
                if (accountItemViewQq.isBind()) {
                    ToastHelper.showToast(getString(R.string.str_accountbinded));
                } else {
                    UmengTracker.onEventWithCode(getActivity(), "p_center_accountsafe_qq", null, 1L);
                    otherLoginPresenter.loginQq();
                }
            } else if (vId == R.id.wb) {
                //微博
                if (accountItemViewWb.isBind()) {
                    ToastHelper.showToast(getString(R.string.str_accountbinded));
                } else {
                    UmengTracker.onEventWithCode(getActivity(), "p_center_accountsafe_wb", null, 1L);
                    otherLoginPresenter.loginWeibo();
                }
            } else if (vId == R.id.wx) {
                //微信
                if (accountItemViewWx.isBind()) {
                    ToastHelper.showToast(getString(R.string.str_accountbinded));
                } else {
                    UmengTracker.onEventWithCode(getActivity(), "p_center_accountsafe_wx", null, 1L);
                    otherLoginPresenter.loginWeixin();
                }
            } else if (vId == R.id.button_change_login) {
                //换个账号登录
                skipLoginActivity = true;
                if (otherLoginPresenter != null) {
                    otherLoginPresenter.unregister();
                }
                UmengTracker.onEventWithCode(getActivity(), "p_center_accountsafe_changeaccount", null, 1L);
                LoginActivity.launch(getContext(), 1);
                showActivity(getContext());
            } else if (vId == R.id.logout) {
                // A bound phone must pass SMS verification before the cancellation request, while
                // an account without one goes straight to the agreement screen. The number falls
                // back to an empty string if bind info never loaded.
                if (accountItemViewPhone.isBind()) {
                    LogoutPhoneVerifyActivity.launch(this, mAccountBind == null ? "" : mAccountBind.phoneNumber);
                } else {
                    LogoutAccountApplyActivity.launch(this);
                }
            }
        }
        // 更新上一次点击的时间
        lastClickTime = currentTime;
    }

    @Override
    public void qqLoginSuccess(String token) {
        safePresenter.bindAccount(2, token);
    }

    @Override
    public void wbLoginSuccess(String openId) {
        safePresenter.bindAccount(4, openId);
    }

    @Override
    public void wxLoginSuccess(String openId) {
        safePresenter.bindAccount(3, openId);
    }
}
