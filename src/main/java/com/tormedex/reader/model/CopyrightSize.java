package com.tormedex.reader.model;

import android.content.Context;

import app.helper.DensityUtil;

/**
 * The area kept free at the bottom of a chapter's last page for the copyright image: the image's
 * edge length and the height of the whole area (image plus the status line below it).
 */
public class CopyrightSize {

    public final int size;
    public final int height;

    public CopyrightSize(Context context, int viewWidth, int viewHeight) {
        int edge = Math.min(DensityUtil.dip2px(context, 60), Math.min(viewWidth, viewHeight) / 6);
        size = Math.max(edge, 1);
        height = size + DensityUtil.dip2px(context, 36);
    }
}
