/*
 * A centred grey text row whose wording follows a PageState: loading, failed with a pull-up retry
 * hint, no more items, or a prompt to pull up for more.
 */
package storeview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.tormedex.view.PageView.PageState;

import o5.DimenUtil;

/**
 * The load-more row at the end of a channel page.
 */
public class LoadingView extends TextView {

    public LoadingView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(13);
        setTextColor(0xFF999999);
        int pad = DimenUtil.dp2px(context, 14);
        setPadding(0, pad, 0, pad);
    }

    public void setState(PageState state) {
        switch (state) {
            case Loading:
                setText("正在加载…");
                break;
            case Failed:
                setText("加载失败，上拉重试");
                break;
            case NoMore:
                setText("没有更多了");
                break;
            // Every PageState value not listed above falls back to the pull-up prompt.
            default:
                setText("上拉加载更多");
                break;
        }
    }
}
