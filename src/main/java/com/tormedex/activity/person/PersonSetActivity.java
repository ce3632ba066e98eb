/*
 * Settings page with entries for account safety and about, plus a logout entry shown only to
 * logged-in users. Logging out clears the device's stored login state, token, user id, name and
 * photo and sets a stored flag to 0. It then posts an event, shows a toast and closes the page.
 */
package com.tormedex.activity.person;

import android.os.Bundle;
import android.view.View;

import app.helper.ActivityNavigator;
import app.helper.LoginChecker;
import app.helper.UserInfoManager;
import app.toast.ToastHelper;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.activity.AboutActivity;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.view.LanviVioCommonTitle;

/**
 * 设置：账号与安全、关于我们，登录后可退出登录
 */
public class PersonSetActivity extends BaseActivity implements View.OnClickListener {

    private LanviVioCommonTitle title;
    private View logoutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_set);
    }

    @Override
    protected void initView() {
        super.initView();
        title = (LanviVioCommonTitle) findViewById(R.id.commontitle);
        logoutView = findViewById(R.id.tv_logout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login check runs on every resume, so the entry matches the current login state each
        // time the page comes back.
        logoutView.setVisibility(LoginChecker.getInstance().isLoggedIn(this) ? View.VISIBLE : View.GONE);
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
        findViewById(R.id.tv_account_safe).setOnClickListener(this);
        findViewById(R.id.tv_about).setOnClickListener(this);
        logoutView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_account_safe) {
            // The account screen is opened by its class name through ActivityNavigator rather than
            // by a class reference.
            ActivityNavigator.openByName("AccountAndSafeActivity");
        } else if (id == R.id.tv_about) {
            AboutActivity.launch(this);
        } else if (id == R.id.tv_logout) {
            // Only this device forgets the user; the account stays as it is.
            UserInfoManager userInfoManager = UserInfoManager.getInstance(this);
            userInfoManager.setLoginStatus(false);
            userInfoManager.setToken("");
            userInfoManager.setUserId("");
            userInfoManager.setUserName("");
            userInfoManager.setUserPhoto("");
            // This stored value is reset to 0 together with the cleared fields above.
            userInfoManager.put("dz.sp.is.vip", 0);
            // Event 700007 is posted after the local data is cleared, so other screens receive it
            // only once the user is gone.
            EventBusUtils.sendMessage(700007);
            ToastHelper.showToast(R.string.str_logout_done);
            finish();
        }
    }
}
