package com.tormedex;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide (in place of the generated GlideApp): request managers for a context
 * or a support fragment, and pausing the requests of a context while a list flings.
 */
public class GlideHelper {

    private final RequestManager requestManager;

    private GlideHelper(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static RequestManager with(Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return Glide.with(context.getApplicationContext());
        }
        return Glide.with(context);
    }

    /**
     * Glide binds to androidx fragments; a support fragment's requests follow its activity.
     */
    public static RequestManager with(Fragment fragment) {
        Context context = fragment.getActivity();
        return with(context != null ? context : AppContext2.getContext());
    }

    public static GlideHelper getInstance(Context context) {
        return new GlideHelper(with(context));
    }

    public void pauseRequests() {
        requestManager.pauseRequests();
    }

    public void resumeRequests() {
        requestManager.resumeRequests();
    }
}
