/*
 * A TitleBarView whose right-hand text reads 更多, with compact passed through to its padding.
 */
package storeview;

import android.content.Context;

/**
 * templet 的标题行，右边“更多”打开整个列表.
 */
public class MoreTitleView extends TitleBarView {

    public MoreTitleView(Context context, boolean compact) {
        super(context, compact, "更多");
    }
}
