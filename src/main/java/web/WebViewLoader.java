package web;

import com.tormedex.dialog.RechargeActDialog;

/**
 * Loads H5 pages into the app's web views.
 */
public class WebViewLoader {

    public static void loadUrl(RechargeActDialog dialog, String url) {
        if (dialog != null && url != null) {
            dialog.loadUrl(url);
        }
    }
}
