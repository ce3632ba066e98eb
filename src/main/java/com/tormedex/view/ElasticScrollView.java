/*
 * Adds nothing to ScrollView; both constructors pass straight to the matching super constructor.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling page of the invite channel.
 */
public class ElasticScrollView extends ScrollView {

    public ElasticScrollView(Context context) {
        super(context);
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
