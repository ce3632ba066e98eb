/*
 * Keeps app-level times and switches in the SharedPreferences that UserInfoManager exposes through
 * prefs(), and passes login, user id and coin calls straight to that manager. The singleton is
 * bound to the current UserInfoManager instance, and getInstance builds a new wrapper whenever
 * that manager changes. Setters use apply(), so each write happens in the background but later
 * reads in this process already see it.
 */
package app.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 应用状态的小型偏好设置门面，与 UserInfoManager 共用同一个文件。
 * 登录、用户 id 和金币余额直接委托给 UserInfoManager；其余是应用级的时间和开关。
 */
public class SharedPrefs {

    private static final String KEY_APP_BACKGROUND_TIME = "dz.sp.app.background.time";
    private static final String KEY_LAST_ERROR_REPORT_TIME = "dz.sp.last.error.report.time";
    private static final String KEY_REWARD_VIDEO_SUPPORTED = "dz.sp.reward.video.supported";
    private static final String KEY_CONTINUE_AFTER_LOGIN = "dz.sp.continue.after.login";
    private static final String KEY_GAME_ICON_ENABLED = "dz.sp.game.icon.enabled";

    /** 两次网络错误上报的最小间隔 */
    private static final long ERROR_REPORT_INTERVAL = 60 * 1000L;

    private static volatile SharedPrefs instance;

    private final UserInfoManager userInfo;

    private SharedPrefs(UserInfoManager userInfo) {
        this.userInfo = userInfo;
    }

    public static SharedPrefs getInstance(Context context) {
        UserInfoManager userInfo = UserInfoManager.getInstance(context);
        SharedPrefs current = instance;
        // Double-checked locking. The volatile read outside the lock skips synchronization on the
        // usual path. The check is repeated inside the lock so that two threads seeing a new
        // manager build only one wrapper.
        if (current == null || current.userInfo != userInfo) {
            synchronized (SharedPrefs.class) {
                if (instance == null || instance.userInfo != userInfo) {
                    instance = new SharedPrefs(userInfo);
                }
                // current is read again under the lock, so each caller returns the instance that
                // won the race rather than its earlier local copy.
                current = instance;
            }
        }
        return current;
    }

    private SharedPreferences prefs() {
        return userInfo.prefs();
    }

    // ---------------------------------------------------------------- 前后台

    /**
     * 进入后台的时间（毫秒），-1 表示在前台
     */
    public long getAppBackgroundTime() {
        // With no stored time the default -1 reads as being in the foreground.
        return prefs().getLong(KEY_APP_BACKGROUND_TIME, -1L);
    }

    public void setAppBackgroundTime(long time) {
        prefs().edit().putLong(KEY_APP_BACKGROUND_TIME, time).apply();
    }

    // ---------------------------------------------------------------- 错误上报

    /**
     * 距上次错误上报不足一分钟时暂停上报，避免网络持续出错时反复上报
     */
    public boolean isErrorReportDisabled() {
        long last = prefs().getLong(KEY_LAST_ERROR_REPORT_TIME, 0L);
        long elapsed = System.currentTimeMillis() - last;
        // Example: with the last report at 100000 and now 130000, elapsed is 30000, under 60000,
        // so reports are paused. With nothing stored, last is 0 and elapsed is huge, so reports go
        // on. A clock set back before last gives a negative elapsed, which also lets reports go
        // on.
        return elapsed >= 0 && elapsed < ERROR_REPORT_INTERVAL;
    }

    public void setLastErrorReportTime(long time) {
        prefs().edit().putLong(KEY_LAST_ERROR_REPORT_TIME, time).apply();
    }

    // ---------------------------------------------------------------- 激励视频

    /**
     * 是否支持激励视频；默认否（广告 SDK 只有替身）
     */
    public boolean isRewardVideoSupported() {
        return prefs().getBoolean(KEY_REWARD_VIDEO_SUPPORTED, false);
    }

    /**
     * 激励视频的附加参数：当前用户 id
     */
    public String getRewardVideoExtra() {
        return userInfo.getUserId();
    }

    // ---------------------------------------------------------------- 开关

    /**
     * 登录后是否继续刚才的支付；默认否
     */
    public boolean isContinueAfterLogin() {
        return prefs().getBoolean(KEY_CONTINUE_AFTER_LOGIN, false);
    }

    /**
     * 是否显示游戏入口图标；默认否
     */
    public boolean isGameIconEnabled() {
        return prefs().getBoolean(KEY_GAME_ICON_ENABLED, false);
    }

    // ---------------------------------------------------------------- 委托给 UserInfoManager

    public boolean isLogin() {
        return userInfo.isLogin();
    }

    public String getUserId() {
        return userInfo.getUserId();
    }

    /**
     * 当前金币余额
     */
    public String getCurrentAmount() {
        return userInfo.getCurrentAmount();
    }

    public void setCurrentAmount(String amount) {
        userInfo.setCurrentAmount(amount);
    }

    /**
     * 金币总数（即当前余额）
     */
    public String getTotalCoin() {
        // Total and current coins read the same stored value.
        return userInfo.getCurrentAmount();
    }

    public String getTodayCoin() {
        return userInfo.getTodayGold();
    }

    /**
     * 是否已有金币数据（登录或任务接口写入过余额）
     */
    public boolean hasCoinInfo() {
        // TextUtils.isEmpty treats null and "" alike, so an amount never written counts as no coin
        // info.
        return !TextUtils.isEmpty(userInfo.getCurrentAmount());
    }
}
