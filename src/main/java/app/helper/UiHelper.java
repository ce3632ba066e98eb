/*
 * Static UI helpers. highlightMatches marks every literal occurrence of a keyword in a TextView
 * with a style span and a color span. hideKeyboard hides the soft keyboard of an activity's
 * focused view. getRoundDrawable builds rounded-rectangle GradientDrawables through
 * createRoundDrawable and caches them by color and radius in a static map. The map is created on
 * first use and never evicts entries, so each distinct color and radius pair keeps one drawable
 * instance shared by all callers.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.ColorUtils;
import com.tormedex.view.text.HwStyleSpan;
import com.ishugui.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiHelper {

    protected static long lastActionTime = 0;


    /**
     * Key format is color string, "|", radius.
     */
    private static HashMap<String, GradientDrawable> drawableCache;

    /**
     * 搜搜关键词高亮显示
     */
    public static void highlightKeyword(Context context, TextView textView, String key) {
        highlightMatches(textView, key, ColorUtils.getColor(context, R.color.color_100_CD2325));
    }

    /**
     * 搜索词高亮
     */
    public static void highlightMatches(TextView textView, String match, int color) {
        try {
            // An empty keyword or a null view leaves the text unchanged.
            if (TextUtils.isEmpty(match) || textView == null) {
                return;
            }

            SpannableString spannable = new SpannableString(textView.getText());
            HwStyleSpan styleSpan = new HwStyleSpan(100);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            // The keyword is quoted before compiling, so it is matched as literal text.
            Pattern pattern = Pattern.compile(Pattern.quote(match));
            Matcher matcher = pattern.matcher(spannable);
            // Fresh span objects are made after each match, because setting an already attached
            // span object again moves it, so only the last match would stay marked. Example:
            // "abcab" with key "ab" marks ranges 0–2 and 3–5.
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannable.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styleSpan = new HwStyleSpan(100);
                colorSpan = new ForegroundColorSpan(color);
            }
            textView.setText(spannable);
        } catch (Exception e) {
        }

    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(final Context context, String type) {
        // The context must be an Activity, or this cast throws before the try block.
        final Activity activity = ((Activity) context);
        try {
            // Posting to the UI thread lets callers on any thread use this method.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Without a focused view there is no window token, so nothing is hidden and
                    // the input mode is left unchanged.
                    if (activity.getCurrentFocus() != null) {
                        assert inputMethodManager != null;
                        inputMethodManager
                                .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    }
                }
            });
        } catch (Exception e1) {
            ALog.printStackTrace(e1);
        }
    }


    private static GradientDrawable createRoundDrawable(int radius, String strColor) {
        int color;
        try {
            // An empty or unparseable color string falls back to "#CD2325".
            if (!TextUtils.isEmpty(strColor)) {
                color = Color.parseColor(strColor);
            } else {
                color = Color.parseColor("#CD2325");
            }
        } catch (IllegalArgumentException e) {
            color = Color.parseColor("#CD2325");
        }
        GradientDrawable gdDrawable = new GradientDrawable();
        gdDrawable.setColor(color);
        gdDrawable.setCornerRadius(radius);

        return gdDrawable;
    }


    /**
     * 创建圆角矩形背景
     *
     * @param strColor String
     * @param radius   int
     * @return GradientDrawable
     */
    public static GradientDrawable getRoundDrawable(String strColor, int radius) {
        GradientDrawable gdDrawable;
        if (drawableCache == null) {
            drawableCache = new HashMap<>();
        }
        // Example: "#FF0000" with radius 8 gives "#FF0000|8"; a null color gives "null|8", which
        // caches the fallback color.
        String cacheKey = strColor + "|" + radius;
        if (drawableCache.containsKey(cacheKey)) {
            // The cached drawable is one shared instance, so changing its color or bounds affects
            // every view using it.
            gdDrawable = drawableCache.get(cacheKey);
        } else {
            gdDrawable = createRoundDrawable(radius, strColor);
            if (gdDrawable != null) {
                drawableCache.put(cacheKey, gdDrawable);
            }
        }

        return gdDrawable;
    }


}
