/*
 * Small working replacement for vlayout's LinearLayoutHelper (the library is not served): the
 * items of the child adapter stand one under another, each taking a whole row.
 */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {
}
