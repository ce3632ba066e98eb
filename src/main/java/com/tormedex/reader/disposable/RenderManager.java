package com.tormedex.reader.disposable;

import android.content.Context;
import android.graphics.Bitmap;

import com.tormedex.reader.widget.ReaderView;

/**
 * The two page pictures a page-turn animation moves: the page being left (from) and the page
 * being turned to (to), each the size of the reader view.
 */
public class RenderManager {

    private final ReaderView readerView;
    private Bitmap fromBitmap;
    private Bitmap toBitmap;

    public RenderManager(Context context, ReaderView readerView) {
        this.readerView = readerView;
    }

    public Bitmap getFromBitmap() {
        fromBitmap = fit(fromBitmap);
        return fromBitmap;
    }

    public Bitmap getToBitmap() {
        toBitmap = fit(toBitmap);
        return toBitmap;
    }

    private Bitmap fit(Bitmap bitmap) {
        int width = Math.max(1, readerView.getViewWidth());
        int height = Math.max(1, readerView.getViewHeight());
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }
}
