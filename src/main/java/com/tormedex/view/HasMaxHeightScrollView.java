/*
 * A ScrollView whose height is capped at half the screen height, so it grows with its content up
 * to that limit and scrolls past it.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.helper.AppConfig2;

public class HasMaxHeightScrollView extends ScrollView {

    public HasMaxHeightScrollView(Context context) {
        super(context);
    }

    public HasMaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HasMaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The parent's height spec is replaced outright, so any tighter limit the parent gave is
        // dropped; if reading the screen height throws, the original spec is kept.
        try {
            // 最大高度为屏幕高度的一半
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(AppConfig2.getInstance().getScreenHeight() / 2, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
