package storeview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * The "查看更多" bar under a templet's books; it opens the whole list.
 */
public class LookMoreView extends TitleBarView {

    public LookMoreView(Context context, boolean compact) {
        super(context, compact, "查看更多 >");
        titleView.setVisibility(GONE);
        setGravity(Gravity.CENTER);
        moreView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
