/*
 * Finds the index letter for a string, which is a lowercase a–z or '#', and sets fonts and
 * locale-dependent line spacing on text views. firstLetter sends an ASCII first character straight
 * to toLetterOrHash. Any other first character goes through charToInitial, which encodes it, and
 * gbkToInitial, which maps the encoded bytes through range tables. The font helper keeps one
 * lazily created typeface in a static field shared by every call.
 */
package app.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.ColorUtils;

public class PinyinUtil {

    private static Typeface hwTypeface;

    public static String firstLetter(String str) {
        String firstLetter = "";
        if (TextUtils.isEmpty(str)) {
            return firstLetter;
        }

        str = str.replaceAll("", "").trim();

        if (TextUtils.isEmpty(str)) {
            return firstLetter;
        }
        // A char whose value shifted right by 7 is zero is below 128, i.e. ASCII: 'A' (65) gives
        // "a" and '3' gives "#".
        if ((str.charAt(0) >> 7) == 0) { // 不是中文
            firstLetter = toLetterOrHash(String.valueOf(str.charAt(0)));
        } else { // 中文
            Character letter = charToInitial(str.charAt(0));
            // A ' ' from charToInitial becomes "#" in toLetterOrHash, because it is blank after
            // trimming.
            firstLetter = toLetterOrHash(String.valueOf(letter));
        }

        return firstLetter;
    }

    public static String toLetterOrHash(String str) {
        // Blank or whitespace-only input returns "#". Otherwise only the first character counts,
        // lowercased, and anything outside a–z becomes "#".
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
            return String.valueOf('#');
        }
        Character c = str.toLowerCase().charAt(0);
        if (c < 'a' || c > 'z')
            c = '#';
        return String.valueOf(c);
    }

    public static Character charToInitial(char ch) {
        byte[] uniCode = null;
        try {
            uniCode = String.valueOf(ch).getBytes("");
        } catch (Throwable e) {
            ALog.printStackTrace(e);
            return ' ';
        }
        // A first byte in 1..127 is a single-byte character and gets ' '. Anything else goes to
        // the lookup, which reads two bytes.
        if (uniCode[0] < 128 && uniCode[0] > 0) { // 非汉字
            return ' ';
        } else {
            return gbkToInitial(uniCode);
        }
    }

    private static final int[] rangeStarts = {};

    private static final char[] rangeLetters = {};

    private static char gbkToInitial(byte[] gbk) {
        int gbpc;
        for (int i = 0; i < gbk.length; i++) {
            // Subtracting (byte)160, which is -96, in byte arithmetic turns 0xB0 0xA1 into 16 and
            // 1, so gbpc is 16*100+1 = 1601. The passed array is changed in place.
            gbk[i] = (byte) (gbk[i] - (byte) 160);
        }
        gbpc = gbk[0] * 100 + gbk[1];
        char result = '-';
        // Scans 23 half-open ranges [rangeStarts[i], rangeStarts[i+1]), so it reads 24 starts and
        // 23 letters. A code outside all ranges keeps '-'.
        for (int i = 0; i < 23; i++) {
            if (gbpc >= rangeStarts[i] && gbpc < rangeStarts[i + 1]) {
                result = rangeLetters[i];
                break;
            }
        }
        return result;
    }

    public static void applyHwFont(TextView tv){
        if(tv != null){
            // The typeface is created on the first call only. A null result leaves the view's font
            // unchanged.
            if(hwTypeface == null){
                hwTypeface = Typeface.create("HwChinese-medium", Typeface.NORMAL);
            }
            if(hwTypeface != null){
                 tv.setTypeface(hwTypeface);
            }
        }
    }

    public static void resetFont(TextView tv){
        if(tv != null){
            tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
    }


    public static void setLineSpacingByLocale(Context context, TextView tv, float lineSpacing, float ruLineSpacing) {
        try {
            Resources systemResources;
            systemResources = context.getResources();
            Configuration configuration = systemResources.getConfiguration();
            String newLocale = ColorUtils.getLocale(configuration).toString();
            // A locale string that passes this check gets ruLineSpacing. Every other locale, and
            // any exception, gets lineSpacing. Both are multipliers, since the extra spacing
            // passed is 0.
            if (!TextUtils.isEmpty(newLocale) && newLocale.equalsIgnoreCase("")) {
                tv.setLineSpacing(0, ruLineSpacing);
                return;
            }
            tv.setLineSpacing(0, lineSpacing);
        } catch (Exception ex) {
            tv.setLineSpacing(0, lineSpacing);
        }


    }

}
