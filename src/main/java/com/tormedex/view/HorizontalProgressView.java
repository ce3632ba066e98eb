/*
 * Draws a two-layer rounded bar: a full-width grey track, then a red fill whose width is progress
 * over max. Either setter stores its value and asks for a redraw.
 */
package com.tormedex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin rounded bar: the share of progress in max is drawn red over a grey track.
 */
public class HorizontalProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;

    public HorizontalProgressView(Context context) {
        this(context, null);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as the corner radius gives fully round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(0xFFEEEEEE);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The share is clamped to 0..1 and is 0 when max is zero or negative; progress 30 with max
        // 120 gives 0.25, so a 200px bar fills 50px.
        float share = max <= 0 ? 0 : Math.max(0, Math.min(1, progress / (float) max));
        // Only the right edge moves, so the reused rect keeps the track's height and left edge.
        rect.right = getWidth() * share;
        paint.setColor(0xFFEE3366);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
