package com.tormedex.model;

import com.dalreren.recharge.netbean.CoinDetailBean;
import com.tormedex.AppContext2;
import com.tormedex.lib.event.EventBusUtils;

import app.helper.LoginChecker;
import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import app.thread.ThreadUtils;

/**
 * The user's gold as the task pages show it: refresh asks the server for the balance and today's
 * gold, stores them and tells the pages (event 700007) to show them again.
 */
public class TaskModel {

    private TaskModel() {
    }

    /**
     * Does nothing for a logged-out user; a failed request keeps the stored amounts.
     */
    public static void refresh() {
        if (!LoginChecker.getInstance().isLoggedIn()) {
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    CoinDetailBean bean = ApiRepository.getInstance().getCoinDetail();
                    if (bean != null && bean.isSuccess()) {
                        UserInfoManager userInfo = UserInfoManager.getInstance(AppContext2.getContext());
                        userInfo.setCurrentAmount(bean.currentAmount);
                        userInfo.setTodayAmount(bean.todayAmount);
                        EventBusUtils.sendMessage(700007);
                    }
                } catch (Exception e) {
                    // the stored amounts stay
                }
            }
        });
    }
}
