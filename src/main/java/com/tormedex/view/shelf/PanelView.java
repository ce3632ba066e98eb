package com.tormedex.view.shelf;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A panel row of the shelf.
 */
public class PanelView extends FrameLayout {

    public PanelView(Context context) {
        super(context);
    }
}
