/*
 * Declares the callbacks that a category detail screen supplies: its page name and id, empty and
 * error states, per-position updates and appended books for detail lists held in
 * PullLoadMoreRecycleLayout containers, and creation of each list's DetailAdapter from its
 * container, parent view and header view.
 */
package app.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.tormedex.view.PullLoadMoreRecycleLayout;

import app.detail.DetailAdapter;
import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.type.BeanMainTypeDetail;

import java.util.ArrayList;

public interface MainTypeView {


    public String getPageName();

    public String getPageId();

    /**
     * 显示空页面
     */
    public void showEmptyView();

    public void showError();

    public void updateDetailItem(int position, BeanMainTypeDetail.DetailItem detailBean);

    public void appendBooks(int position, PullLoadMoreRecycleLayout pullLoadMoreRecycleLayout, ArrayList<BeanBookInfo> bookList);

    public void showDetail(PullLoadMoreRecycleLayout pullLoadMoreRecycleLayout, BeanMainTypeDetail beanMainTypeDetail, BeanMainTypeDetail.DetailItem detailItem, String clickPos);

    public void showDetailPage(PullLoadMoreRecycleLayout pullLoadMoreRecycleLayout, int clickPos);

    public DetailAdapter createAdapter(PullLoadMoreRecycleLayout frameLayout, ViewGroup parentView, View headView);
}
