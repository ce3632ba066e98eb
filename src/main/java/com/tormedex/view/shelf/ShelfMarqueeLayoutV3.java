package com.tormedex.view.shelf;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The shelf's marquee strip (third style).
 */
public class ShelfMarqueeLayoutV3 extends FrameLayout {

    public ShelfMarqueeLayoutV3(Context context) {
        super(context);
    }
}
