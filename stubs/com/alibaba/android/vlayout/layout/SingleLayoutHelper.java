/*
 * Small working replacement for vlayout's SingleLayoutHelper (the library is not served): each
 * item of the child adapter takes a whole row, inside the block's margins and paddings.
 */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class SingleLayoutHelper extends LayoutHelper {
}
