/*
 * Static helpers for Android resource lookup by name, reflective reads of vendor build values,
 * dialog view padding, a check for an installed package and SHA-256 hex hashing. The dialog path
 * chains the others: applyDialogView asks needsHwEmuiAdapt, which reads a system property and the
 * vendor version code. It then caches that code to choose between a plain view and one with
 * horizontal padding. Reflection failures are logged or ignored and turned into null, zero or
 * false rather than thrown.
 */
package com.huawei.walletapi.server;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

/**
 * 工具类.
 */
public final class WalletUtil {
    /**
     * Cached vendor version code; -1 marks it as not yet read.
     */
    private static int sEmuiVersion = -1;
    private static int sCachedEmuiCode = -1;

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the app's own
     * package; the four lookups below follow the same rule.
     */
    public static int getIdResId(Context context, String idStr) {
        return context.getResources().getIdentifier(idStr, "id", context.getPackageName());
    }

    public static int getStringResId(Context context, String idStr) {
        return context.getResources().getIdentifier(idStr, "string", context.getPackageName());
    }

    public static int getColorResId(Context context, String idStr) {
        return context.getResources().getIdentifier(idStr, "color", context.getPackageName());
    }

    public static int getDimenResId(Context context, String idStr) {
        return context.getResources().getIdentifier(idStr, "dimen", context.getPackageName());
    }

    public static int getLayoutResId(Context context, String idStr) {
        return context.getResources().getIdentifier(idStr, "layout", context.getPackageName());
    }

    /**
     * 按类名加载类.
     *
     * @param className 类名
     * @return Class 返回指定的类对象, 找不到时为null
     */
    private static Class loadClass(String className) {
        // A null or empty name skips the lookup and yields null, as does a class that cannot be
        // found.
        Class cls = null;
        if (!TextUtils.isEmpty(className)) {
            try {
                cls = Class.forName(className);
            } catch (ClassNotFoundException e) {
                Log.w("WalletManager", "className not found:" + className);
            }
        }
        return cls;
    }

    /**
     * 获取静态字段的值 getFieldObj
     *
     * @param className 类名
     * @param fieldName 字段
     * @return Object 字段的值
     */
    private static Object getStaticFieldValue(String className, String fieldName) {
        Object obj = null;
        Field field = null;
        Class cls = loadClass(className);
        if (cls != null) {
            try {
                field = cls.getDeclaredField(fieldName);
                AccessibleObject.setAccessible(new Field[]{field}, true);
                // For a static field the object passed to get is ignored, so passing the Class
                // works; any failure caught below leaves obj null.
                obj = field.get(cls);
            } catch (IllegalAccessException e) {
                Log.w("WalletManager", "Exception in getFieldObj :: IllegalAccessException");
            } catch (IllegalArgumentException e2) {
                Log.w("WalletManager", "Exception in getFieldObj :: IllegalArgumentException");
            } catch (NoSuchFieldException e3) {
                Log.w("WalletManager", "Exception in getFieldObj :: NoSuchFieldException");
            } catch (SecurityException e4) {
                Log.i("WalletManager", "not security int method getStaticFieldObj");
            }
        }
        return obj;
    }

    public static boolean isAppMarketInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean isInstall = false;
        // Scans every installed package with no extra flags and compares names case-insensitively,
        // stopping at the first match.
        List<PackageInfo> packageList = pm.getInstalledPackages(0);
        for (int i = 0; i < packageList.size(); i++) {
            if (packageList.get(i).packageName.equalsIgnoreCase("com.huawei.appmarket")) {
                isInstall = true;
                break;
            }
        }
        return isInstall;
    }

    private static int getEmuiVersionCode() {
        // Stays 0 when the field is missing or holds a non-Integer, since the cast failure is
        // caught.
        int emuiVersion = 0;
        Object obj = getStaticFieldValue("com.huawei.android.os.BuildEx$VERSION", "EMUI_SDK_INT");
        if (obj != null) {
            try {
                emuiVersion = ((Integer) obj).intValue();
            } catch (Exception e) {
                Log.e("WalletManager", "getEMUIVersionCode is not a number");
            }
        }
        Log.i("WalletManager", "the emui version code is::" + emuiVersion);
        return emuiVersion;
    }

    private static boolean needsHwEmuiAdapt() {
        boolean isNeedUseHwEmui = false;
        try {
            // SystemProperties is not public API, so its get method is reached by reflection; any
            // reflection failure leaves the flag false.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            String value = (String) clz.getDeclaredMethod("get", new Class[]{String.class}).invoke(clz,
                    new Object[]{"ro.build.version.emui"});
            Log.d("isNeed2UseHwEmui", "isNeed2UseHwEmui :" + value);
            // Case-insensitive substring test: the flag is set only when the property contains the
            // marker text.
            if (value == null || value.toLowerCase(Locale.getDefault()).indexOf("EmotionUI_3".toLowerCase(Locale.getDefault())) == -1) {
                isNeedUseHwEmui = false;
            } else {
                isNeedUseHwEmui = true;
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e2) {
        } catch (InvocationTargetException e3) {
        } catch (IllegalAccessException e4) {
        }
        // The result is true when the marker matched or the version code is at least 7; for
        // example, marker absent and code 5 gives false.
        if (isNeedUseHwEmui || getEmuiVersionCode() < 7) {
            return isNeedUseHwEmui;
        }
        return true;
    }

    public static void applyDialogView(Context ctx, AlertDialog dialog, View view) {
        if (needsHwEmuiAdapt()) {
            if (ctx == null || dialog == null || view == null) {
                return;
            }
            // The version code is read once here; later calls reuse the cached value.
            if (sEmuiVersion == -1) {
                sEmuiVersion = getEmuiVersionCode();
            }
            // Below 8 the view is set without padding; at 8 or above, or when no adaptation is
            // needed, control falls through to the padded call.
            boolean isEmuiVersion8 = sEmuiVersion >= 8;
            Log.i("WalletManager", "sEmuiVersion is::" + sEmuiVersion);
            if (!isEmuiVersion8) {
                dialog.setView(view);
                return;
            }
        }
        // 15 dp is converted to pixels and rounded: at density 3.0, 3 × 15 + 0.5 = 45.5, which is
        // cast to 45 px left and right, with 0 top and bottom.
        dialog.setView(view, (int) ((ctx.getResources().getDisplayMetrics().density * 15.0f) + 0.5f), 0, (int) ((ctx.getResources().getDisplayMetrics().density * 15.0f) + 0.5f), 0);
    }

    public static String sha256Hex(String input) {
        String value = null;
        // The input is encoded as UTF-8 before hashing.
        byte[] in = input.getBytes(Charset.forName("UTF-8"));
        try {
            MessageDigest alg = MessageDigest.getInstance("SHA-256");
            alg.update(in);
            byte[] out = alg.digest();
            StringBuffer hexString = new StringBuffer();
            for (byte b : out){
                // Masking with 255 turns the signed byte into 0 to 255, and single digits get a
                // leading zero. So -1 becomes ff and 10 becomes 0a, giving 64 lowercase hex
                // characters in all.
                String Hexstr = Integer.toHexString(b & 255);
                if (Hexstr.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(Hexstr);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            // value is still null here, so an unavailable SHA-256 algorithm gives null.
            return value;
        }
    }
}
