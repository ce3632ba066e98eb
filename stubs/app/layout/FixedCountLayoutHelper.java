/*
 * The app's name for vlayout's GridLayoutHelper with a fixed column count (replacement in
 * stubs/com/alibaba/android/vlayout): items in rows of spanCount equal columns.
 */
package app.layout;

public class FixedCountLayoutHelper extends com.alibaba.android.vlayout.layout.GridLayoutHelper {

    public FixedCountLayoutHelper(int spanCount) {
        super(spanCount);
    }
}
