/*
 * FrameLayout that carries an AdInfo and a public tag string, separate from View's own setTag
 * value.
 */
package com.xg.sdk.ad.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.xg.sdk.ad.bean.AdInfo;

public class AdFrameView extends FrameLayout {

    public AdInfo adInfo;

    public String tag;

    public AdFrameView(@NonNull Context context) {
        super(context);
    }
}
