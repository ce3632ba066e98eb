/*
 * Loads images into views through Glide using the shared INSTANCE. load picks a request manager
 * from the fragment if one is set, otherwise from the context. It then either clears the view for
 * a missing URL or starts a Glide load with options taken from the request.
 */
package imageload;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.GlideHelper;

/**
 * Runs ImageLoadRequests through Glide. A null or empty URL clears the view (to the placeholder,
 * when one is given).
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(ImageLoadRequest request) {
        if (request == null || request.target == null) {
            return;
        }
        // The fragment wins, so a request given both a fragment and a context is tied to the
        // fragment.
        RequestManager manager = request.fragment != null ? GlideHelper.with(request.fragment) : GlideHelper.with(request.context);
        if (request.url == null || request.url.isEmpty()) {
            // Clearing first cancels any earlier Glide load into this view, so that load cannot
            // later replace the placeholder.
            manager.clear(request.target);
            // placeholder defaults to -1, so both 0 and -1 mean no placeholder and the view is
            // emptied.
            if (request.placeholder > 0) {
                request.target.setImageResource(request.placeholder);
            } else {
                request.target.setImageDrawable(null);
            }
            return;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(request.diskCache ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.NONE);
        if (request.placeholder > 0) {
            // The placeholder also serves as the error image, so a failed load shows the same
            // resource.
            options = options.placeholder(request.placeholder).error(request.placeholder);
        }
        if (request.fitCenter) {
            options = options.fitCenter();
        }
        manager.load(request.url).apply(options).into(request.target);
    }
}
