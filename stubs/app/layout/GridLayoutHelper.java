/*
 * The app's name for vlayout's GridLayoutHelper (replacement in stubs/com/alibaba/android/
 * vlayout): items in rows of spanCount equal columns.
 */
package app.layout;

public class GridLayoutHelper extends com.alibaba.android.vlayout.layout.GridLayoutHelper {

    public GridLayoutHelper(int spanCount) {
        super(spanCount);
    }
}
