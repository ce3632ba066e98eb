/*
 * Wraps two image paths behind one process-wide instance. The loadImage family builds an
 * ImageLoadRequest for an ImageView and hands it to imageload.ImageLoader. The bitmap methods
 * instead fetch a raw Bitmap through Glide and report it to a BitmapCallback. Activity and
 * Fragment entry points drop the work when the owning activity is null or finishing. The blocking
 * bitmap path (loadBitmap, then tryLoadBitmap or loadBitmapSafely, then downloadBitmap) leaves the
 * main thread when called on it and posts the result back with runOnUiThread, while fetchBitmap
 * uses Glide's asynchronous target instead.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.GlideHelper;
import com.tormedex.lib.utils.ALog;

import imageload.ImageLoadRequest;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.thread.ThreadUtils;

import java.util.concurrent.ExecutionException;

public class ImageLoader {

    /**
     * Marked volatile so the double-checked locking in getInstance sees a fully constructed
     * object.
     */
    private volatile static ImageLoader instance;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void loadImage(Fragment fragment, ImageView image, String url) {
        // -10 fails the placeholder >= 0 check, so no placeholder is set; the loadImage overloads
        // and loadImageDefault all use this same value to mean none.
        loadImageWithPlaceholder(fragment, image, url, -10);
    }

    public void loadImage(Activity activity, ImageView image, String url) {
        // Unlike loadImageDefault and the Activity placeholder overload, this passes diskCache
        // true, with fitCenter off.
        loadImageWithOptions(activity, image, url, -10, true, false);
    }

    public void loadImage(Context context, ImageView image, String url) {
        // An Activity context gets the liveness check; any other context loads directly.
        if (context instanceof Activity) {
            loadImageWithPlaceholder((Activity) context, image, url, -10);
        } else {
            loadImageWithPlaceholder(context, image, url, -10);
        }
    }

    /**
     * Same request as loadImage(Activity, ...) except that disk caching is off, because it goes
     * through loadImageWithPlaceholder.
     */
    public void loadImageDefault(Activity activity, ImageView image, String url) {
        loadImageWithPlaceholder(activity, image, url, -10);
    }

    public void loadImageWithPlaceholder(Fragment fragment, ImageView image, String url, int placeholder) {
        // A fragment whose getActivity() is null, as when it is not attached, or whose activity is
        // finishing gets no request.
        if (isActivityAlive(fragment.getActivity())) {
            ImageLoadRequest request = ImageLoadRequest.create(image)
                    .with(fragment)
                    .url(url)
                    .loadType(1);
            if (placeholder >= 0) {
                request.placeholder(placeholder);
            }
            // Written fully qualified because this class shares the simple name ImageLoader with
            // the loader that runs the request.
            imageload.ImageLoader.getInstance().load(request);
        }
    }

    /**
     * Precondition: activity must be a FragmentActivity, since it is cast to one for the request;
     * any other Activity throws ClassCastException.
     */
    public void loadImageWithOptions(Activity activity, ImageView image, String url, int placeholder, boolean diskCache, boolean fitCenter) {
        if (isActivityAlive(activity)) {
            ImageLoadRequest request = ImageLoadRequest.create(image)
                    .with((FragmentActivity) activity)
                    .url(url)
                    .diskCache(diskCache)
                    .fitCenter(fitCenter)
                    .loadType(1);
            // Only a non-negative resource id is applied.
            if (placeholder >= 0) {
                request.placeholder(placeholder);
            }
            imageload.ImageLoader.getInstance().load(request);
        }
    }

    public void loadImageWithPlaceholder(Activity activity, ImageView image, String url, int placeholder) {
        loadImageWithOptions(activity, image, url, placeholder, false, false);
    }

    @MainThread
    public void loadImageWithPlaceholder(Context context, ImageView image, String url, int placeholder) {
        ImageLoadRequest request = ImageLoadRequest.create(image)
                .with(context)
                .url(url)
                .loadType(1);
        if (placeholder >= 0) {
            request.placeholder(placeholder);
        }
        imageload.ImageLoader.getInstance().load(request);
    }

    // ====================== 带回调的方法 ======================

    public void loadBitmap(final Activity activity, final String url, final BitmapCallback callback, final boolean diskCache) {
        if (!isActivityAlive(activity)) {
            return;
        }
        // downloadBitmap blocks on Glide's get(), so a call made on the main thread is moved to a
        // background thread; calls already off it run inline.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Integer.MIN_VALUE for both sizes equals Glide's Target.SIZE_ORIGINAL, so the
                    // bitmap is requested at its source dimensions.
                    tryLoadBitmap(activity, null, url, Integer.MIN_VALUE, Integer.MIN_VALUE, callback, diskCache);
                }
            });
        } else {
            tryLoadBitmap(activity, null, url, Integer.MIN_VALUE, Integer.MIN_VALUE, callback, diskCache);
        }
    }

    public void loadBitmap(final Fragment fragment, final String url, final int width, final int height, final BitmapCallback callback, final boolean diskCache) {
        if (!isActivityAlive(fragment.getActivity())) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // getActivity() is read again inside the task and may be null by then;
                    // downloadBitmap then scopes Glide to the fragment, and no result is posted.
                    tryLoadBitmap(fragment.getActivity(), fragment, url, width, height, callback, diskCache);
                }
            });
        } else {
            tryLoadBitmap(fragment.getActivity(), fragment, url, width, height, callback, diskCache);
        }
    }

    /**
     * Interruption or a failed fetch is logged and reported through downloadFailed on the UI
     * thread while the activity is alive.
     */
    private void tryLoadBitmap(Activity activity, Fragment fragment, String url, int width, int height, final BitmapCallback callback, boolean diskCache) {
        try {
            downloadBitmap(activity, fragment, url, width, height, callback, diskCache);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            if (isActivityAlive(activity)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.downloadFailed();
                    }
                });
            }
        }
    }

    /**
     * Non-blocking variant: Glide loads into a SimpleTarget sized width by height and reports
     * through the target's callbacks. An exception while setting up the request is only logged,
     * and the callback is not told.
     */
    public void fetchBitmap(Context context, String url, int width, int height, final BitmapCallback callback, boolean diskCache) {
        try {
            RequestManager requestManager = GlideHelper.with(context);
            // diskCache true keeps Glide's memory cache and stores the decoded resource on disk;
            // false skips both caches, so the image is loaded from its source each time.
            DiskCacheStrategy strategy = diskCache ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.NONE;
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(!diskCache)
                    .diskCacheStrategy(strategy);

            requestManager.asBitmap()
                    .load(url)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>(width, height) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (resource != null) {
                                callback.downloadSuccess(resource);
                            } else {
                                callback.downloadFailed();
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            callback.downloadFailed();
                        }
                    });
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * Same flow as the sized Fragment variant, but failures go through loadBitmapSafely, which
     * only logs and never calls downloadFailed.
     */
    public void loadBitmap(final Activity activity, final String url, final int width, final int height, final BitmapCallback callback, final boolean diskCache) {
        if (!isActivityAlive(activity)) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    loadBitmapSafely(activity, null, url, width, height, callback, diskCache);
                }
            });
        } else {
            loadBitmapSafely(activity, null, url, width, height, callback, diskCache);
        }
    }

    private void loadBitmapSafely(Activity activity, Fragment fragment, String url, int width, int height, BitmapCallback callback, boolean diskCache) {
        try {
            downloadBitmap(activity, fragment, url, width, height, callback, diskCache);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    private void downloadBitmap(final Activity activity, final Fragment fragment, String url, int width, int height, final BitmapCallback callback, boolean diskCache)
            throws InterruptedException, ExecutionException {
        // The activity is used whenever it is present; the fragment scopes Glide only when
        // activity is null.
        RequestManager requestManager = activity != null ? GlideHelper.with(activity) : GlideHelper.with(fragment);
        DiskCacheStrategy strategy = diskCache ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.NONE;
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(!diskCache)
                .diskCacheStrategy(strategy);

        // get() blocks this thread until Glide finishes, throwing InterruptedException or
        // ExecutionException on interruption or a failed load; these propagate to the caller's try
        // block.
        final Bitmap bitmap = requestManager.asBitmap()
                .load(url)
                .apply(options)
                .submit(width, height)
                .get();

        // The result is posted only when running off the main thread and the activity is present
        // and not finishing; otherwise neither callback method is invoked.
        if (Looper.getMainLooper() != Looper.myLooper()
                && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bitmap != null) {
                        callback.downloadSuccess(bitmap);
                    } else {
                        callback.downloadFailed();
                    }
                }
            });
        }
    }

    /**
     * Treats a null activity as not alive, so callers need no separate null check.
     */
    private boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    // ====================== 回调接口 ======================

    public interface BitmapCallback {
        /**
         * On the blocking path this is invoked on the UI thread through runOnUiThread.
         */
        void downloadSuccess(Bitmap bitmap);

        void downloadFailed();
    }
}
