package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the dueeeke video player's controller base (a player library no registry serves):
 * the layer over the video that the VideoView tells the progress of the playing video.
 */
public abstract class BaseVideoController extends FrameLayout {

    public BaseVideoController(Context context) {
        super(context);
    }

    /** The video is duration ms long and has played position ms. */
    public void setProgress(int duration, int position) {
    }
}
