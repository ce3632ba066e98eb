/*
 * A single instance answers connectivity questions from the platform ConnectivityManager, using
 * the context given to setContext. Most methods need setContext to have been called first.
 * getConnectionType is the base: it returns 0 for no network, 1 for Wi-Fi, or a mobile generation
 * from 2 to 5, and getNetworkCode, isWifi, isNetworkConnected and getNetworkName all derive from
 * it. The class also pings the configured server host, stores error-report times in shared
 * preferences, and opens Wi-Fi or general settings with a 500 ms guard against repeated taps.
 */
package app.helper;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tormedex.AppContext2;
import com.tormedex.lib.utils.ALog;

import app.net2.ServerConfig;
import app.thread.ThreadUtils;

import java.io.IOException;

public class NetworkUtil {

    private static volatile NetworkUtil instance;

    private Context context;

    private NetworkUtil() {

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static NetworkUtil getInstance() {
        if (instance == null) {
            synchronized (NetworkUtil.class) {
                if (instance == null) {
                    instance = new NetworkUtil();
                }
            }
        }
        return instance;
    }

    //1 WiFi，-1 没网络，2 其他网络
    public int getNetworkCode() {
        // Folds getConnectionType into three codes: 0 becomes -1, 1 stays 1, and 2 to 5 become 2.
        // For example, LTE (4) gives 2.
        int code = 1;
        int connType = getConnectionType();
        if (connType == 0) {
            code = -1;
        } else if (1 != connType) {
            code = 2;
        }
        return code;
    }

    public boolean isNetworkConnected() {
        // Returns false without touching the system service when no context has been set.
        return context != null && getConnectionType() != 0;
    }

    public boolean isWifi() {
        return getConnectionType() == 1;
    }

    public String getNetworkName() {
        // Reports "none" when disconnected, "wifi" on Wi-Fi, and otherwise the active network's
        // extra info from getApnName.
        return isNetworkConnected() ? isWifi() ? "wifi" : getApnName() : "none";
    }

    public String getApnName() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = manager.getActiveNetworkInfo();
        // Returns an empty string when there is no active network or it is not available.
        if (ni != null && ni.isAvailable()) {
            return ni.getExtraInfo();
        }
        return "";
    }

    public void reportError(String url, Exception exception) {

        // Checks run in order: the disabled flag, then a null exception. The report time is saved
        // before the URL check, so it is saved even when url is empty.
        if (SharedPrefs.getInstance(context).isErrorReportDisabled()) {
            return;
        }

        if (exception == null) {
            return;
        }
        SharedPrefs.getInstance(AppContext2.getContext()).setLastErrorReportTime(System.currentTimeMillis());

        if (!TextUtils.isEmpty(url)) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }


    //0 无网络，1 WiFi，2~5 移动网络
    public int getConnectionType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //为空直接返回
        if (manager == null) {
            return 0;
        }

        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
        // Wi-Fi is checked before mobile, so when both are connected or connecting, Wi-Fi wins
        // with TYPE_WIFI, which is 1. A connecting state counts the same as connected.
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            ConnectivityManager connectivityManager = manager;
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null) {
                NetworkInfo.State state = wifi.getState();
                if (state != null) {
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        return ConnectivityManager.TYPE_WIFI;
                    }
                }
            }

            connectivityManager = manager;
            NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetwork != null) {
                NetworkInfo.State state = mobileNetwork.getState();
                String subTypeName = mobileNetwork.getSubtypeName();
                if (state != null) {
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        // The generation comes from the active network's subtype, while the
                        // fallback name comes from the mobile NetworkInfo.
                        return getMobileGeneration(activeNetInfo, subTypeName);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Listed 2G subtypes give 2, listed 3G subtypes give 3, and LTE gives 4. Any other subtype
     * gives 3 if its name is TD-SCDMA, WCDMA or CDMA2000 (ignoring case), and 5 otherwise.
     */
    private static int getMobileGeneration(NetworkInfo mNetworkInfo, String subNetworkTypeName) {
        switch (mNetworkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                if ("TD-SCDMA".equalsIgnoreCase(subNetworkTypeName)
                        || "WCDMA".equalsIgnoreCase(subNetworkTypeName)
                        || "CDMA2000".equalsIgnoreCase(subNetworkTypeName)) {
                    return 3;
                } else {
                    return 5;
                }
        }
    }


    /**
     * Sends one ping to the server host and returns true only when the process exits with status
     * 0. waitFor blocks the calling thread until ping ends. A failed exec or an interruption is
     * logged and returns false, and the process is destroyed in every case.
     */
    public boolean pingTest() {
        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        try {
            String ip = ServerConfig.getHost();
            String pingCommand = "ping -c 1 " + ip;
            process = runtime.exec(pingCommand);
            int ping = process.waitFor();
            if (ping == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException | InterruptedException e) {
            ALog.printStackTrace(e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }


    /**
     * Holds the two most recent uptime timestamps for openWirelessSettings.
     */
    private long[] mHits = new long[2];

    //显示系统设置的抽屉界面
    private void openSystemSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    //点击打开无线网络设置
    public void openWirelessSettings(Context context) {
        // The older slot takes the previous call's time, and the newer slot takes now. Settings
        // open only if at least 500 ms have passed since the previous call. The first call
        // compares against 0 and opens. Calls at 1000 and 1300 ms: the second fails, because 1300
        // < 1500.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //把从第二位至最后一位之间的数字复制到第一位至倒数第二位
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[1] >= mHits[0] + 500L) {
            openWifiSetting(context);
        }
    }

    private void openWifiSetting(Context context) {
        // On API 26 and above with a positive getEmuiVersion(), it first tries the wireless
        // settings action with an extra. If starting that throws, it falls back to the general
        // settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && EmuiUtils.getEmuiVersion() > 0) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.WIRELESS_SETTINGS");
                intent.putExtra("use_emui_ui", true);
                context.startActivity(intent);
            } catch (Exception e) {
                openSystemSettings(context);
            }
        } else {
            openSystemSettings(context);
        }
    }
}
