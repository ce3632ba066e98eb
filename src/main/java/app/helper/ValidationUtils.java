/*
 * Static helpers that round a score to one decimal and test whether a string is non-empty and
 * passes a content check.
 */
package app.helper;

import android.text.TextUtils;

public class ValidationUtils {


    /**
     * 保留一位小数，若小数位不是0或5则四舍五入取整，如 :3.2 -> 3    3.5 -> 3.5
     *
     * @param score 浮点数
     * @return 处理之后的浮点数
     */
    public static float formatFloat(float score) {
        if (!(score + "").endsWith("")) {
            // Rounds to one decimal, then tests whether the tenths digit is 0 or 5 by taking ten
            // times the value modulo 5. For example, 3.24 gives 3.2, and 32 % 5 = 2, so the result
            // is Math.round(3.2) = 3.
            double roundScore = Math.round(score * 10) / 10d;
            Double doubleScore = roundScore * 10 % 5;
            if (doubleScore == 0) {
                score = (float) roundScore;
            } else {
                score = (float) Math.round(roundScore);
            }
        }
        return score;
    }


    public static boolean isValid(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        } else {
            return isValidContent(content);
        }
    }

    public static boolean isValidContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        } else if (content.contains("")) {
            return false;
        } else if (content.contains("")) {
            return false;
        } else {
            return true;
        }
    }
}
