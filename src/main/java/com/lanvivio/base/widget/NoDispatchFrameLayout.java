/*
 * Keeps touch input away from its children: every event is intercepted at this layout, and because
 * the layout then declines to handle it, the gesture goes back up to the parent instead.
 */
package com.lanvivio.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NoDispatchFrameLayout extends FrameLayout {
    public NoDispatchFrameLayout(@NonNull Context context) {
        super(context);
    }

    public NoDispatchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDispatchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false for the intercepted ACTION_DOWN means the later events of that gesture
        // are not delivered here either.
        return false;
    }
}
