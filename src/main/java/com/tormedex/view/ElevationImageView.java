/*
 * An ImageView that gives itself a fixed shadow elevation as it is built, whichever constructor is
 * used, so no caller or layout has to set it.
 */
package com.tormedex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.helper.DensityUtil;

@SuppressLint("AppCompatCustomView")
public class ElevationImageView extends ImageView {
    public ElevationImageView(Context context) {
        super(context);
        applyElevation();
    }

    public ElevationImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyElevation();
    }

    public ElevationImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyElevation();
    }

    /**
     * Converts 5 dp to pixels for the current density and applies it through ViewCompat, which
     * does nothing on platforms older than view elevation; each constructor calls this after super
     * so the view exists first.
     */
    private void applyElevation() {
        ViewCompat.setElevation(this, DensityUtil.dip2px(getContext(), 5.0f));
    }
}
