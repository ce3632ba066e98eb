package downloadlistener;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadListener;

/**
 * The app-wide listener the Pangle SDK is given for the apps its ads download.
 */
public class GlobalDownloadListener implements TTGlobalAppDownloadListener {

    private final Context context;

    public GlobalDownloadListener(Context context) {
        this.context = context;
    }
}
