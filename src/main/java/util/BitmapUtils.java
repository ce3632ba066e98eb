package util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for the reader.
 */
public class BitmapUtils {

    /**
     * The bitmap scaled so that its longer edge is size pixels, keeping its proportions.
     */
    public static Bitmap resize(Bitmap bitmap, int size) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0 || size <= 0) {
            return bitmap;
        }
        float scale = (float) size / Math.max(width, height);
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
