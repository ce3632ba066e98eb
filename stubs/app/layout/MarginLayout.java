/*
 * The app's name for vlayout's SingleLayoutHelper (replacement in stubs/com/alibaba/android/
 * vlayout): one item per row, inside margins and paddings.
 */
package app.layout;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class MarginLayout extends SingleLayoutHelper {
}
