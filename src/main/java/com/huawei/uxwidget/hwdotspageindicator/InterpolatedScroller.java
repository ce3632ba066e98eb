/*
 * A Scroller that eases with the given interpolator and runs every startScroll for the duration
 * field, 600 ms, whatever the caller passes.
 */
package com.huawei.uxwidget.hwdotspageindicator;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class InterpolatedScroller extends Scroller {
    /**
     * Public and only set here; changing it affects later scrolls.
     */
    public int duration = 600;

    public InterpolatedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
