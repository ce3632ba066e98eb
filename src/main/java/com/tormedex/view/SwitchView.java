/*
 * A click calls toggle, which goes through setChecked. setChecked redraws and notifies the
 * listener, but only when the flag really changes. onMeasure asks for 44×24dp, and onDraw reads
 * the flag to colour the track and to place the thumb at the left or right end.
 */
package com.tormedex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.helper.DensityUtil;

/**
 * An on/off switch drawn as a rounded track with a round thumb; a tap toggles it.
 */
public class SwitchView extends View {

    /**
     * Told when the switch changes, by the user or by setChecked.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchView view, boolean isOn);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The early return stops a repeated value from calling the listener again. A call from code
     * still fires the listener just like a tap.
     */
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the 44dp and 24dp sizes only when the parent's spec allows them. An
        // exact or smaller limit overrides them.
        int width = resolveSize(DensityUtil.dip2px(getContext(), 44), widthMeasureSpec);
        int height = resolveSize(DensityUtil.dip2px(getContext(), 24), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // A radius of half the height gives the track fully round ends. The thumb's centre sits
        // one radius in from the chosen edge.
        float radius = height / 2;
        rect.set(0, 0, getWidth(), height);
        paint.setColor(checked ? 0xFFE06B3C : 0xFFCCCCCC);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        float cx = checked ? getWidth() - radius : radius;
        // The thumb is 2dp smaller than the track's radius. At density 2 a 24dp height is 48px, so
        // the radius is 24 and the thumb radius is 20.
        canvas.drawCircle(cx, radius, radius - DensityUtil.dip2px(getContext(), 2), paint);
    }
}
