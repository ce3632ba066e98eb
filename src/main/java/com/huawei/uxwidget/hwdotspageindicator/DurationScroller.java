/*
 * A Scroller whose every startScroll call runs for the duration field, 600 ms until setDuration
 * changes it, whatever duration the caller passes.
 */
package com.huawei.uxwidget.hwdotspageindicator;

import android.content.Context;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    public int duration = 600;

    public DurationScroller(Context context) {
        super(context);
    }

    /**
     * ViewPager passes its own computed duration here; it is dropped so page moves take the set
     * time.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
