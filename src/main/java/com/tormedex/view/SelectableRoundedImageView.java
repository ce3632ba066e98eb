/*
 * Clips the image to a rounded rectangle that is rebuilt on every draw from the current size. The
 * corner radius comes from the field set in the constructor, or from the view's size when the tag
 * is "oval".
 */
package com.tormedex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose picture is clipped to rounded corners (6dp); a square view with the "oval"
 * tag shows a circle.
 */
public class SelectableRoundedImageView extends ImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public SelectableRoundedImageView(Context context) {
        this(context, null);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed at construction as 6dp in pixels; for example, density 3 gives 18px.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        // Half the shorter side gives a circle only when the view is square. A 100×60 view gets r
        // = 30, which makes a pill shape.
        float r = "oval".equals(getTag()) ? Math.min(getWidth(), getHeight()) / 2f : radius;
        clip.addRoundRect(bounds, r, r, Path.Direction.CW);
        // The save/restore pair limits the clip to the image drawn by super.onDraw, so it does not
        // carry over to what the canvas draws next.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
