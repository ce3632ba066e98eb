/*
 * Builds one centred label per templet item from its title, all of equal width in a single padded
 * row. All labels are replaced on every bind.
 */
package storeview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import hw.sdk.net.bean.store.BeanTempletInfo;

import o5.DimenUtil;

/**
 * A row of the channel's sub-entries as labels (view type 24).
 */
public class Tm1View extends LinearLayout {

    public Tm1View(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int pad = DimenUtil.dp2px(context, 16);
        setPadding(pad, pad / 2, pad, pad / 2);
    }

    public void bindData(BeanTempletInfo templetInfo) {
        // The old labels go first, so a null templet or null items leave the row empty.
        removeAllViews();
        if (templetInfo == null || templetInfo.items == null) {
            return;
        }
        for (int i = 0; i < templetInfo.items.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(templetInfo.items.get(i).title);
            label.setTextSize(14);
            label.setTextColor(0xFF444444);
            label.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 splits the row evenly, so four items each get a quarter of the
            // width left after the 16dp side padding.
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
