package com.tormedex.view.shelf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.helper.DensityUtil;

/**
 * An empty strip that keeps space on the shelf.
 */
public class ShelfBlankView extends View {

    public ShelfBlankView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 8)));
    }
}
