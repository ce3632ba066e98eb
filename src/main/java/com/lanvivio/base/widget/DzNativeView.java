/*
 * Reports to registered listeners when the view becomes visible, judged by a nonzero laid-out size
 * or by its window turning VISIBLE. onLayout and onWindowVisibilityChanged share the isVisible
 * flag: while it is false, each call recomputes it and passes the new value to every listener;
 * once it is true, calls only refresh it without notifying anyone.
 */
package com.lanvivio.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class DzNativeView  extends FrameLayout {
    public DzNativeView(@NonNull Context context) {
        super(context);
    }

    public DzNativeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DzNativeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Listeners are kept in registration order and never removed; a listener added twice is called
     * twice.
     */
    public List<VisibleChangerListener> visibleChangerListenerList = new ArrayList<>();
    public interface VisibleChangerListener {
        void visibleChange(boolean isVisible);
    }

    public void addVisibleChangeListener(VisibleChangerListener listener) {
        visibleChangerListenerList.add(listener);
    }

    public boolean isVisible = false;
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!isVisible) {
            for (VisibleChangerListener visibleChangerListener : visibleChangerListenerList) {
                // The flag is only set inside this loop, so with no listeners registered it stays
                // false even after a 100×50 layout.
                isVisible = (right - left > 0) && (bottom - top > 0);
                visibleChangerListener.visibleChange(isVisible);
            }
        } else {
            isVisible = (right - left > 0) && (bottom - top > 0);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (!isVisible) {
            for (VisibleChangerListener visibleChangerListener : visibleChangerListenerList) {
                isVisible = visibility == View.VISIBLE;
                visibleChangerListener.visibleChange(isVisible);
            }
        } else {
            isVisible = visibility == View.VISIBLE;
        }
    }
}
