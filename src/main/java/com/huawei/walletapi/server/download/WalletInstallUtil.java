/*
 * Static helpers that check whether the wallet package is installed and recent enough. A further
 * helper starts an activity without letting a missing target or a denied permission throw to the
 * caller.
 */
package com.huawei.walletapi.server.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

@SuppressLint({"InflateParams"})
public final class WalletInstallUtil {
    public static volatile WalletInstallUtil instance;
    public Activity currentActivity;
    public String hcoinIntentAction = "com.huawei.pay.intent.action.HCOIN";
    private boolean ready = false;

    // A null context is only logged, and ActivityNotFoundException and SecurityException are
    // caught and logged, so the caller gets no signal that the launch failed.
    public static void turnToActivity(Context context, Intent intent) {
        if (context == null) {
            Log.w("WalletManager", "turnToActivity, but context is null.");
        } else {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("WalletManager", "turnToActivity ActivityNotFoundException:", e);
            } catch (SecurityException e) {
                Log.e("WalletManager", "turnToActivity SecurityException:", e);
            }
        }
    }

    // Flag 8192 is PackageManager.GET_UNINSTALLED_PACKAGES, so a package that was uninstalled but
    // kept its data also counts. An absent package makes getApplicationInfo throw
    // NameNotFoundException, which maps to false.
    public static boolean isWalletInstalled(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo("com.huawei.wallet", 8192) != null;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("WalletManager", "wallet is not install, need to download.");
        }
        return false;
    }

    // A package that is not installed gives false through the null check, not an exception. For
    // example, versionCode 1020204 gives false and 1020205 gives true.
    public static boolean isWalletVersionSupported(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.huawei.wallet", 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("WalletManager", "name not found exception");
        }
        return (packageInfo != null) && (packageInfo.versionCode >= 1020205);
    }
}
