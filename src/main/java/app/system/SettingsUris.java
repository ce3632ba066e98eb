package app.system;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

/**
 * The system setting that hides the navigation bar: its URI, to watch it, and its state.
 */
public final class SettingsUris {

    private static final String NAVIGATION_BAR_HIDDEN = "navigationbar_is_min";

    private SettingsUris() {
    }

    public static Uri getSettingUri() {
        return Settings.Global.getUriFor(NAVIGATION_BAR_HIDDEN);
    }

    /**
     * True while the navigation bar is hidden.
     */
    public static boolean isSettingEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), NAVIGATION_BAR_HIDDEN, 0) == 1;
    }
}
