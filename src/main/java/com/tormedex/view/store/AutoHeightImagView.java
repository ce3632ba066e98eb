/*
 * Measures the image at the width its parent gives it and sets its height from the drawable's own
 * aspect ratio. FIT_XY then stretches the picture to fill that box exactly.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image as wide as its parent gives it, as high as its picture's proportions ask.
 */
public class AutoHeightImagView extends AppCompatImageView {

    public AutoHeightImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With a width of 1080 and a 600x400 drawable the height is 1080*400/600 = 720, rounded
        // down by integer division. Without a drawable, a known drawable width or a given width,
        // normal measuring applies.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && width > 0) {
            setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
