/*
 * Loads a remote image into an ImageView through AQuery and reports the outcome to a
 * ResultCallback, using one shared instance from getInstance. loadImage rejects an empty url, a
 * null AQuery or a null view up front. It then picks a download path by view type: GIF views
 * receive the downloaded file, and other views receive a decoded bitmap. On either path, a success
 * also resizes the view to match its parent.
 */
package image.loader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ad.callback.ResultCallback;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class ImageLoader {
    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static ImageLoader instance;

    public static ImageLoader getInstance() {
        // The lock is taken only while the instance is still null, and the inner check stops two
        // threads that both passed the outer check from each creating one.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Each early failure calls onFailure once and returns; the callback itself must not be null,
     * as the annotation states.
     */
    public void loadImage(AQuery apQuery, ImageView imageView, String url, @NonNull final ResultCallback callback) {
        // Checks run in this order, so an empty url is reported even when the AQuery or the view
        // is also missing.
        if (TextUtils.isEmpty(url)) {
            callback.onFailure("无效地址");
            return;
        }
        if (apQuery == null) {
            callback.onFailure("mAQuery为空");
            return;
        }

        if (imageView == null) {
            callback.onFailure("mImageView为空");
            return;
        }

        BitmapAjaxCallback bitmapAjaxCallback = new BitmapAjaxCallback() {
            @Override
            public void callback(String src, ImageView view, Bitmap bitmap, AjaxStatus status) {
                int code = status.getCode();
                // Only HTTP 200 counts as success. Any other status code goes to onFailure as
                // its decimal text.
                if (code == 200) {
                    callback.onSuccess(url);
                    if (view != null) {
                        // On success the view's layout params are replaced with match-parent
                        // FrameLayout params before the bitmap is set.
                        view.setLayoutParams(matchParentParams());
                        view.setImageBitmap(bitmap);
                    }
                } else {
                    callback.onFailure(code + "");
                }
            }
        };
        AjaxCallback ajaxCallback = new AjaxCallback<File>() {
            @Override
            public void callback(String src, File object, AjaxStatus status) {
                handleFile(src, object, status);
            }

            public void handleFile(String src, File object, AjaxStatus status) {
                // A null file counts as a failure with the fixed message "Failed"; the status code
                // is not checked on this path.
                if (object != null) {
                    callback.onSuccess(url);
                    imageView.setImageURI(Uri.fromFile(object));
                    imageView.setLayoutParams(matchParentParams());
                } else {
                    callback.onFailure("Failed");
                }
            }
        };

        // GIF views get the raw file, others go through the bitmap pipeline
        if (imageView instanceof GifImageView) {
            // Fetches the url as a File, and the GIF view is then given that file's Uri through
            // setImageURI.
            apQuery.ajax(url, File.class, ajaxCallback);
        } else {
            // Passes memCache false and fileCache true, with no target width and no fallback
            // image, and the bitmap callback sets the image itself.
            apQuery.id(imageView).image(url, false, true, 0, 0, bitmapAjaxCallback);
        }
    }

    /**
     * Builds a fresh match-parent params object on each call.
     */
    private FrameLayout.LayoutParams matchParentParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }
}
