/*
 * A SwitchView subclass that adds no behaviour; the one-argument constructor delegates with null
 * attributes.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;

public class DzSwitchButton extends SwitchView {

    public DzSwitchButton(Context context) {
        this(context, null);
    }

    public DzSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
