/*
 * Final screen after a cancellation request. Each exit it wires, the title's back action, the
 * confirm text or the system back key, runs iKnowClick. That method wipes the local session and
 * restarts the app from SplashActivity. The user flag and the stored device id survive
 * UserInfoManager.clear(), and the user is then marked as logged out and due for the guide. The
 * book cache is cleared and HwIntentService is started before the splash is launched.
 */
package com.tormedex.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.helper.BookCache;
import app.helper.UserInfoManager;

import com.tormedex.BaseActivity;
import com.tormedex.activity.SplashActivity;
import com.tormedex.service.HwIntentService;
import com.tormedex.view.LanviVioCommonTitle;
import com.ishugui.R;

public class LogoutAccountSucceedActivity extends BaseActivity {

    private static final String TAG = "LogoutAccountSucceedActivity";
    private LanviVioCommonTitle title;
    private TextView mIKnow;

    public static void launch(Context context) {
        Intent intent = new Intent(context, LogoutAccountSucceedActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_account_secceed);
        setStatusBarTransparent();
    }

    @Override
    protected void initView() {
        title = (LanviVioCommonTitle) findViewById(R.id.commontitle);
        mIKnow = (TextView) findViewById(R.id.tv_i_know);
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    protected void setListener() {
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iKnowClick();
            }
        });
        mIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iKnowClick();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and iKnowClick follows, so the back key also resets the
        // session.
        super.onBackPressed();
        iKnowClick();
    }

    private void iKnowClick() {
        // Both values are read before clear() removes them and are written back right after it.
        int flag = UserInfoManager.getInstance(this).getUserFlag();
        String deviceToken =  UserInfoManager.getInstance(this).getString("dz.device.id");

        UserInfoManager userInfoManager = UserInfoManager.getInstance(this);
        userInfoManager.clear();
        userInfoManager.setUserFlag(flag);
        userInfoManager.setLoggedOut(true);
        userInfoManager.setNeedGuide(true);
        userInfoManager.putBoolean("hw_is_show_guide", true);
        userInfoManager.putString("dz.device.id", deviceToken);

        BookCache.clearCache(this);

        startBuidDataService();

        Intent intent = new Intent(LogoutAccountSucceedActivity.this, SplashActivity.class);
        // The fromType value logout is passed to SplashActivity as-is.
        intent.putExtra("fromType", "logout");
        startActivity(intent);
        finish();
    }

    /**
     * 启动service 获取数据
     */
    private void startBuidDataService() {
        try {
            // Service type 3 is passed unchanged. Any exception while starting the service is
            // printed and swallowed, so the rest of the logout reset still finishes.
            Intent serviceIntent = new Intent(getContext(), HwIntentService.class);
            serviceIntent.putExtra("service_type", 3);
            startService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
