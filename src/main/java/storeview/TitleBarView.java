package storeview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import o5.DimenUtil;

/**
 * A row with a title on the left and a tappable text on the right ("更多", "换一换" or a "查看更多"
 * bar without title); base of the store's title and more rows.
 */
class TitleBarView extends LinearLayout {

    final TextView titleView;
    final TextView moreView;

    TitleBarView(Context context, boolean compact, String more) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DimenUtil.dp2px(context, 16);
        setPadding(pad, compact ? pad / 4 : pad / 2, pad, compact ? pad / 4 : pad / 4);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(0xFF222222);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreView = new TextView(context);
        moreView.setTextSize(13);
        moreView.setTextColor(0xFF888888);
        moreView.setText(more);
        moreView.setPadding(pad / 2, pad / 2, 0, pad / 2);
        addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMoreViewVisible(int visibility) {
        moreView.setVisibility(visibility);
    }

    public void setMoreClickListener(View.OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }
}
