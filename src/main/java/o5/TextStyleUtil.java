package o5;

import android.widget.TextView;

/**
 * The app's emphasised text style for titles and buttons (bold).
 */
public final class TextStyleUtil {

    private TextStyleUtil() {
    }

    public static void applyStyle(TextView view) {
        if (view != null) {
            view.getPaint().setFakeBoldText(true);
        }
    }
}
