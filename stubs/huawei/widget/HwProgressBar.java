/*
 * Stand-in for the EMUI widget library's HwProgressBar, which no registry serves: a plain
 * indeterminate ProgressBar under the name and constructors the app's layouts and code use.
 */
package huawei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class HwProgressBar extends ProgressBar {

    public HwProgressBar(Context context) {
        this(context, null);
    }

    public HwProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
