/*
 * A TextView set up entirely in its constructor: centred grey text from free_list_no_more, with 14
 * dp above and below and no side padding.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ishugui.R;

/**
 * The footer at the end of a list that has nothing more to load.
 */
public class MoreTempletView extends TextView {

    public MoreTempletView(Context context) {
        this(context, null);
    }

    public MoreTempletView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setTextColor(getResources().getColor(R.color.color_999999));
        // setTextSize with a bare number takes sp units.
        setTextSize(13);
        setText(R.string.free_list_no_more);
    }
}
