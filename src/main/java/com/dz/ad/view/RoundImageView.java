/*
 * Clips its drawing to a rounded rectangle with 12-pixel corners built from quadratic curves whose
 * control points are the view's corners. onLayout records the size and onDraw uses it, so nothing
 * is clipped before the first layout. On API levels below 18 the view draws in software, since
 * clipPath is not supported with hardware acceleration there.
 */
package com.dz.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
    float width;
    float height;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RoundImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Clips only when both sides exceed 12 px; for a 100×50 view the top edge runs from x
            // 12 to 88 and curves down to (100, 12).
            if (width > 12 && height > 12) {
                Path path = new Path();
                path.moveTo(12, 0);
                path.lineTo(width - 12, 0);
                path.quadTo(width, 0, width, 12);
                path.lineTo(width, height - 12);
                path.quadTo(width, height, width - 12, height);
                path.lineTo(12, height);
                path.quadTo(0, height, 0, height - 12);
                path.lineTo(0, 12);
                path.quadTo(0, 0, 12, 0);
                canvas.clipPath(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDraw(canvas);
    }
}
