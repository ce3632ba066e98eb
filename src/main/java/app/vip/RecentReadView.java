/*
 * Callbacks for a recent-read list: the RecentReadInfo list, the empty state and progress control.
 */
package app.vip;

import com.tormedex.database.bean.RecentReadInfo;

import base.BaseView;

import java.util.ArrayList;

public interface RecentReadView extends BaseView {

    void setRecentReadList(ArrayList<RecentReadInfo> recentReadInfoList);

    void showEmptyView();

    void showLoadProgress();

    void dismissLoadProgress();
}
