package com.tormedex.service;

import android.app.IntentService;
import android.content.Intent;

import com.tormedex.lib.utils.ALog;

import app.helper.UserInfoManager;
import app.net2.ApiRepository;

/**
 * Fetches the book store's channels for the reader's gender ahead of time (type 3, after the guide),
 * so the store tab can show them from the cache at once.
 */
public class HwAdvanceStoreIntentServices extends IntentService {

    public HwAdvanceStoreIntentServices() {
        super("HwAdvanceStoreIntentServices");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getIntExtra("service_type", 0) != 3) {
            return;
        }
        try {
            String sex = String.valueOf(UserInfoManager.getInstance(this).getSex());
            ApiRepository.getInstance().getTempletsCached(this, sex, "", "");
        } catch (Exception e) {
            ALog.printThrowable(e);
        }
    }
}
