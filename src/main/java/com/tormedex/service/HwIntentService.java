package com.tormedex.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.tormedex.lib.utils.ALog;

import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import hw.sdk.net.bean.BeanInitApp;

/**
 * Background start-up work. Type 3 (first run, and after the account was cancelled) asks the
 * server's init request and keeps what it answers: the guest user and the main tabs.
 */
public class HwIntentService extends IntentService {

    public HwIntentService() {
        super("HwIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getIntExtra("service_type", 0) != 3) {
            return;
        }
        try {
            BeanInitApp bean = ApiRepository.getInstance().getInitApp("", 3);
            if (bean == null || !bean.isSuccess()) {
                return;
            }
            UserInfoManager userInfo = UserInfoManager.getInstance(this);
            if (bean.userInfo != null && !TextUtils.isEmpty(bean.userInfo.userId)) {
                userInfo.setUserId(bean.userInfo.userId);
            }
            if (!TextUtils.isEmpty(bean.tabJson)) {
                userInfo.setString("dz.key_main_tab_json", bean.tabJson);
            }
        } catch (Exception e) {
            ALog.printThrowable(e);
        }
    }
}
