/*
 * A TitleBarView whose right-hand text reads 换一换, with compact passed through to its padding.
 */
package storeview;

import android.content.Context;

/**
 * templet 的标题行，右边“换一换”重新排列它的书.
 */
public class MoreTitle2View extends TitleBarView {

    public MoreTitle2View(Context context, boolean compact) {
        super(context, compact, "换一换");
    }
}
