/*
 * Caps a ListView's measured height at a maximum read from the ListViewMaxHeight styleable
 * attribute. The constructor resolves the cap once into a final field, and onMeasure shrinks the
 * incoming height spec to it when the parent offers more, keeping the parent's measure mode.
 */
package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.ishugui.R;

/**
 @Package: com.tormedex.view
 */
public class ListViewMaxHeight extends ListView {
    /**
     * In pixels; Integer.MAX_VALUE when the XML attribute is absent and 0 when built without
     * attributes, and both values leave measuring unchanged.
     */
    private final int maxHeight;


    public ListViewMaxHeight(Context context) {
        this(context, null);
    }

    public ListViewMaxHeight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListViewMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ListViewMaxHeight);
            // Index 0 is the first attribute of the styleable.
            maxHeight = ta.getDimensionPixelSize(0, Integer.MAX_VALUE);
            ta.recycle();
        } else {
            maxHeight = 0;
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        // With a cap of 300, an AT_MOST 800 spec becomes AT_MOST 300; a spec of 200 passes through
        // untouched.
        if (maxHeight > 0 && maxHeight < heightSize) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, heightMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
