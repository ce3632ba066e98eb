/*
 * create builds a CustomToast on the application context whose view is a centred TextView with
 * 16dp by 10dp padding and 14sp text. It then sets the text and duration and hands the toast back
 * unshown, so the caller must still call show.
 */
package app.toast;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义视图的 Toast：视图是一个 id 为 android.R.id.message 的 TextView，
 * 背景、文字颜色和位置由 ToastHelper 设置。
 */
public class CustomToast extends Toast {

    private static final int PADDING_HORIZONTAL_DP = 16;
    private static final int PADDING_VERTICAL_DP = 10;
    private static final int TEXT_SIZE_SP = 14;

    public CustomToast(Context context) {
        super(context);
    }

    /**
     * 创建一个显示 text 的 Toast（尚未显示）
     *
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static CustomToast create(Context context, CharSequence text, int duration) {
        // Falls back to the given context when getApplicationContext returns null, so a toast is
        // still built in that case.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        CustomToast toast = new CustomToast(app);
        TextView message = new TextView(app);
        message.setId(android.R.id.message);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        int horizontal = dp(app, PADDING_HORIZONTAL_DP);
        int vertical = dp(app, PADDING_VERTICAL_DP);
        message.setPadding(horizontal, vertical, horizontal, vertical);
        toast.setView(message);
        // 视图已设置，setText 写入其中的 message
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }

    /**
     * Scales by the display density and truncates any fraction: on a density of 3.0, 16dp becomes
     * 48 px and 10dp becomes 30 px.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
