/*
 * Holds static helpers: one checks the current orientation, and the other shifts characters, which
 * RsaCipher uses while building its key text.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

/**
 * 常用其他工具的集合, 目前都是静态工具代码.
 */
public class Tools {

    /**
     * 判断当前窗口是否为横向显示.
     *
     * @param context Activity
     * @return boolean
     * @link android.content.res.Configuration#orientation
     */
    public static boolean isLandscape(Context context) {
        // Starts as true, so a null context is reported as landscape.
        boolean landscape = true;
        if (context != null) {
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横向
                Log.i("Tools", "landscape");
            } else {
                // 纵向
                Log.i("Tools", "portrait");
                landscape = false;
            }
        }
        return landscape;
    }

    /**
     * 字符移位: 将 33~126 范围内的字符减 20, 小于 33 时回绕.
     *
     * @param pivS 要移位的字符串
     * @return String
     */
    static String shiftChars(String pivS) {
        // Characters outside 33..126 are copied unchanged.
        int piv = 20;
        StringBuilder sb = new StringBuilder();
        for (int i = 0, len = pivS != null ? pivS.length() : 0; i < len; i++) {
            int c = pivS.charAt(i);
            if (c >= 33 && c <= 126) {
                // A shifted value below 33 has 93 added. 'a' (97) becomes 77 ('M'), while '#' (35)
                // becomes 15 and then 108 ('l').
                c = (char) (c - piv) < 33 ? (char) (c - piv) + 126 - 33 : (char) (c - piv);
            }
            sb.append((char) c);
        }
        return sb.toString();
    }
}
