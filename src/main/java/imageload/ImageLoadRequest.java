package imageload;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

/**
 * One image load for imageload.ImageLoader: the target view, what it belongs to (a fragment or a
 * context, for the request's lifetime), the URL and the options.
 */
public class ImageLoadRequest {

    final ImageView target;
    Fragment fragment;
    Context context;
    String url;
    int placeholder = -1;
    boolean diskCache = true;
    boolean fitCenter;
    /**
     * 1: load as a drawable into the view.
     */
    int loadType = 1;

    private ImageLoadRequest(ImageView target) {
        this.target = target;
        this.context = target == null ? null : target.getContext();
    }

    public static ImageLoadRequest create(ImageView target) {
        return new ImageLoadRequest(target);
    }

    public ImageLoadRequest with(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public ImageLoadRequest with(Context context) {
        this.context = context;
        return this;
    }

    public ImageLoadRequest url(String url) {
        this.url = url;
        return this;
    }

    public ImageLoadRequest placeholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageLoadRequest diskCache(boolean diskCache) {
        this.diskCache = diskCache;
        return this;
    }

    public ImageLoadRequest fitCenter(boolean fitCenter) {
        this.fitCenter = fitCenter;
        return this;
    }

    public ImageLoadRequest loadType(int loadType) {
        this.loadType = loadType;
        return this;
    }
}
