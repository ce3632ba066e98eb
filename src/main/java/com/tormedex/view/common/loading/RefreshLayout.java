package com.tormedex.view.common.loading;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container of the task centre and the H5 pages: a pull down asks its
 * OnRefreshListener to reload. A child that scrolls sideways (a banner) turns the pull off while
 * it is dragged.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether a pull down starts a refresh now.
     */
    public void setCanRefresh(boolean canRefresh) {
        setEnabled(canRefresh);
    }
}
