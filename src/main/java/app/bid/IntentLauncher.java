/*
 * Static helpers, both using the app context held by AdSdkConfig: one tests whether any activity
 * resolves a URL, the other starts an activity from an intent URI.
 */
package app.bid;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.xg.sdk.ad.config.AdSdkConfig;

import java.util.List;

public class IntentLauncher {
    /**
     * Null or empty input returns false without a query; otherwise the result is true only when at
     * least one activity matches ACTION_VIEW on the parsed URI.
     */
    public static boolean canOpenUrl(String dl) {
        if (!TextUtils.isEmpty(dl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dl));
            List<ResolveInfo> infos = AdSdkConfig.getAppContext().getPackageManager().queryIntentActivities(intent, 0);
            return !infos.isEmpty();
        }
        return false;
    }

    public static void openDeepLink(String dl) {
        try {
            // The parsed intent gets the BROWSABLE category, and its explicit component and
            // selector are cleared. NEW_TASK is required because an application context starts it.
            // Parse or start failures are printed and swallowed.
            Intent intent = Intent.parseUri(dl, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AdSdkConfig.getAppContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
