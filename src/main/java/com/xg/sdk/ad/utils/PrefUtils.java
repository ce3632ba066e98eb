/*
 * Wraps one SharedPreferences file as a process-wide singleton. getInstance records the
 * application context, and the first call that has a context opens the file and a single shared
 * editor. Every getter and setter then goes through those two fields, and every write uses apply,
 * so writes are asynchronous. The daily variants prefix the key with today's date formatted as
 * yyyyMMdd. The next day therefore reads a different key and falls back to the default, which
 * makes the value reset daily. Helpers for install hours, active days and stored user data are
 * built on these primitives.
 */
package com.xg.sdk.ad.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefUtils {

    /**
     * Created eagerly, but prefs stays null until getInstance has been called once with a non-null
     * context. Getters and setters depend on that having happened.
     */
    private static PrefUtils instance = new PrefUtils();

    private volatile SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private static Context context;

    private final String userIdKey = "sp.user.id";
    private long expireHours = 24;

    private PrefUtils() {
    }

    public static PrefUtils getInstance(Context context) {
        if (context != null) {
            // Keeps the application context rather than the caller's, so the static field never
            // holds the caller's own context.
            PrefUtils.context = context.getApplicationContext();
        }
        instance.initPrefs();
        return instance;
    }

    public boolean getDailyBoolean(String key) {
        // The lookup key is the date plus the name. On a new day the lookup misses and returns
        // false, while keys from earlier days stay in the file.
        String finalKey = DateUtils.formatNow("yyyyMMdd") + key;
        return getBooleanOr(finalKey, false);
    }

    public void putDailyBoolean(String key, boolean value) {
        String finalKey = DateUtils.formatNow("yyyyMMdd") + key;
        putBoolean(finalKey, value);
    }

    public int getDailyInt(String key) {
        String finalKey = DateUtils.formatNow("yyyyMMdd") + key;
        return getIntOr(finalKey, 0);
    }

    public void putDailyInt(String key, int value) {
        String finalKey = DateUtils.formatNow("yyyyMMdd") + key;
        putInt(finalKey, value);
    }

    public long getDailyLong(String key) {
        String finalKey = DateUtils.formatNow("yyyyMMdd") + key;
        return getLongOr(finalKey, 0);
    }

    public void putDailyLong(String key, long value) {
        String finalKey = DateUtils.formatNow("yyyyMMdd") + key;
        putLong(finalKey, value);
    }

    public String getUserId() {
        return prefs.getString(userIdKey, "");
    }

    /**
     * Double-checked under the class lock. The editor is assigned before the volatile prefs field,
     * so a thread that sees prefs as non-null also sees the editor. If no context is known yet,
     * nothing is opened and a later call tries again.
     */
    @SuppressLint("CommitPrefEdits")
    private void initPrefs() {
        if (prefs == null) {
            synchronized (PrefUtils.class) {
                if (prefs == null && context != null)

                {
                    SharedPreferences tmpSharedPreferences = context.getSharedPreferences("ishugui.shareInfo",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor tmpEditor = tmpSharedPreferences.edit();
                    this.editor = tmpEditor;
                    this.prefs = tmpSharedPreferences;
                }
            }

        }
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getStringOr(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getIntOr(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }


    public long getLongOr(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value).apply();
    }



    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanOr(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /* ** 获取自记录的安装时间起经过的小时数 ** */

    public long getHoursSinceInstall() {
        // Current time in whole hours since the epoch; 7,200,000 ms, for example, gives hour 2.
        long timeStamp = System.currentTimeMillis() / (60 * 60 * 1000);
        long installDate = getLongOr("dz.app.install.hour", -1);
        // A negative value means no time was recorded. A value later than now is also overwritten,
        // so the result is never negative. For example, a stored -1 at hour 480000 writes 480000
        // and returns 0, and five hours later it returns 5.
        if (installDate < 0 || installDate > timeStamp) {
            // 无有效的安装时间或安装时间晚于当前时间,进行覆盖
            putLong("dz.app.install.hour", timeStamp);
        }
        // Reads the value back after the write; apply updates the in-memory copy at once, so the
        // new value is seen here.
        long newInstallDate = getLongOr("dz.app.install.hour", -1);
        long hours = timeStamp - newInstallDate;
        return hours;
    }


    public String getProvince() {
        return getString("sp.dz.client.province.info");
    }

    public String getCity() {
        return getString("sp.dz.client.city.info");
    }

    /**
     * Returns the last decimal digit of a numeric user ID as a string, so "12345" gives "5".
     * Java's remainder keeps the sign, so "-12" gives "-2". An empty ID, or one that is not a
     * valid long, returns "-1".
     */
    public String getUserIdSuffix() {
        try {
            String userId = getUserId();
            if (!TextUtils.isEmpty(userId)) {
                long id = Long.parseLong(userId);
                String tail = (id % 10) + "";
                return tail;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-1";
    }

    public String getActiveUserInfo() {
        return getStringOr("dz.app.active.user.info", "");
    }

    public void setActiveUserInfo(String info) {
        putString("dz.app.active.user.info", info);
    }

    /**
     * Counts the distinct calendar days on which this method is called. The first call each day
     * sets the daily flag and raises the running total by one, and later calls that day only read
     * it. Calls on three different days return 3.
     */
    public int recordActiveDay() {
        boolean isActiveToday = getDailyBoolean("dz.app.is.active");
        if (!isActiveToday) {
            putDailyBoolean("dz.app.is.active", true);
            int activeDay = getInt("dz.app.active.day");
            putInt("dz.app.active.day", activeDay + 1);
        }
        return getInt("dz.app.active.day");
    }


}
