package com.tormedex;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.lanvivio.base.util.DownloadUtil;
import com.lanvivio.base.util.ErrorReporter;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.push.NotificationChannelHelper;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.listener.MessageCallback;

import app.helper.AppLifecycleWatcher;
import app.helper.ChannelConfig;
import app.helper.ClipboardHelper;
import app.helper.DownloadHelper;
import app.helper.NetworkUtil;
import app.helper.UmengTracker;
import app.helper.UserInfoManager;
import app.net2.ServerConfig;

import hw.sdk.net.bean.shelf.BeanShelfActivityInfo;
import hw.sdk.net.bean.store.BeanTempletsInfo;
import hw.sdk.net.bean.vip.infoflow.InfoFlowTypeBean;
import hw.sdk.net.bean.vip.infoflow.MarketingBean;
import hw.sdk.net.bean.vip.infoflow.ShelfMarqueeBean;

/**
 * The Application: hands its context to the holders that need one, watches the app going to the
 * background, keeps the stack of activities, and starts the notification channels, the system
 * downloads, the error reports and the ad SDK.
 */
public class AppContext2 extends Application {

    private static AppContext2 instance;

    public static AppContext2 getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static AppContext2 getApp() {
        return instance;
    }

    public static Context a() {
        return instance;
    }

    public static Context get() {
        return instance;
    }

    /**
     * Whether a screen may be closed by a swipe from its edge; the screens have no swipe layout.
     */
    public static boolean isSwipeBackEnabled() {
        return false;
    }

    private static InfoFlowTypeBean infoFlowTypeBean;

    /**
     * The info flow's article types, once the server gave them; null before.
     */
    public static InfoFlowTypeBean getInfoFlowTypeBean() {
        return infoFlowTypeBean;
    }

    public static void setInfoFlowTypeBean(InfoFlowTypeBean bean) {
        infoFlowTypeBean = bean;
    }

    private static MarketingBean marketingBean;
    private static ShelfMarqueeBean shelfMarquee;

    /**
     * The marketing positions last fetched from the server (shelf banner, "today must read",
     * operation slot, task banner...); null before the first answer.
     */
    public static MarketingBean getMarketingBean() {
        return marketingBean;
    }

    public static void setMarketingBean(MarketingBean bean) {
        marketingBean = bean;
    }

    /**
     * The shelf's configuration is the marketing answer (its shelfBanner list).
     */
    public static MarketingBean getShelfConfig() {
        return marketingBean;
    }

    /**
     * The shelf's operation slot ("运营位"), or null.
     */
    public static MarketingBean.MarketingItem getMarketingItem() {
        return marketingBean == null ? null : marketingBean.shelfMiddle;
    }

    public static ShelfMarqueeBean getShelfMarquee() {
        return shelfMarquee;
    }

    public static void setShelfMarquee(ShelfMarqueeBean bean) {
        shelfMarquee = bean;
    }

    /**
     * Stores the user's VIP state where UserInfoManager.isVip reads it.
     */
    public static void setVip(boolean vip) {
        app.helper.UserInfoManager.getInstance(instance).put("dz.sp.is.vip", vip ? 1 : 0);
    }

    private static boolean loginState;
    private static boolean userInfoChanged;

    /**
     * Marks the stored user info as changed (a payment updated it).
     */
    public static void setUserInfoChanged(boolean changed) {
        userInfoChanged = changed;
    }

    private static BeanShelfActivityInfo readerActivity;
    private static int searchShowIndex;

    /**
     * Whether a user is logged in, as the app last learnt it.
     */
    public static void setLoginState(boolean loggedIn) {
        loginState = loggedIn;
    }

    /**
     * The server's activity whose display position is the reader.
     */
    public static void setReaderActivity(BeanShelfActivityInfo activity) {
        readerActivity = activity;
    }

    private static BeanTempletsInfo templetsInfo;

    /**
     * The store's channels kept in memory; nothing stores them yet, so the store tab asks the
     * server (then its cache) each time.
     */
    public static BeanTempletsInfo getBeanTempletsInfo() {
        return templetsInfo;
    }

    /**
     * Which of the hot search words the search box shows next.
     */
    public static int getSearchShowIndex() {
        return searchShowIndex;
    }

    public static void setSearchShowIndex(int index) {
        searchShowIndex = index;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        app.context.AppContext2.setContext(this);
        NetworkUtil.getInstance().setContext(this);
        ClipboardHelper.getInstance().setContext(this);
        registerActivityLifecycleCallbacks(new AppLifecycleWatcher());
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        UmengTracker.initSdk(this);
        NotificationChannelHelper.getInstance().createNotificationChannels(this);
        DownloadUtil.init(this);
        DownloadHelper.getInstance().init(this, this);
        ErrorReporter.base_url = ServerConfig.getBaseUrl();
        initAdSdk();
    }

    /**
     * Starts the ad SDK with the app's version, channel, reader's sex, user and device id; an ad
     * that opens a book opens the book's page.
     */
    private void initAdSdk() {
        String versionCode = "";
        String versionName = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = String.valueOf(info.versionCode);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserInfoManager user = UserInfoManager.getInstance(this);
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        AdSdkConfig.init2(this, "1", false, versionCode, versionName, versionName, versionCode,
                ChannelConfig.getInstance().getChannelCode(), deviceId, "1", user.getSexType(), versionName, -1,
                user.getUserId(), new MessageCallback() {
                    @Override
                    public void onMessage(String msg) {
                    }

                    @Override
                    public void openBook(String bookId) {
                        BookDetailActivity.launch(AppContext2.this, bookId, "");
                    }
                });
    }
}
