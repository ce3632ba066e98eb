/*
 * Shows a paged, pull-to-refresh list of info-flow articles filtered by a row of type tabs, as the
 * view that InfoFlowPresenter drives. initView creates the presenter and finds the views. initData
 * builds the tabs from cached types, or asks the presenter for them, and then starts the first
 * load. The presenter answers through setFlowType, setFlowList, showLoading, showEmptyView,
 * showErrorView and finishLoading. Three fields carry shared state: noMoreShown keeps the
 * end-of-list footer from being added twice, headerView is non-null only while the offline banner
 * is shown, and lastClickTime is one throttle shared by article taps and event-bus article
 * requests.
 */
package com.tormedex.templet.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.adapter.InfoFlowListAdapter;

import app.vip.InfoFlowView;

import app.recharge.InfoFlowPresenter;

import com.tormedex.AppContext2;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.free.FreeGoldCoinTipsActivity;
import com.tormedex.activity.free.FreeInfoFlowDetailActivity;
import com.tormedex.activity.free.task.FreeTaskInfoFlowActivity;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.lib.utils.ColorUtils;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.PullLoadMoreRecycleLayout;
import com.tormedex.view.common.StatusView;
import com.tormedex.view.common.LoadingHeaderView;
import com.tormedex.view.store.MoreTempletView;
import com.ishugui.R;

import app.toast.ToastHelper;

import app.helper.DensityUtil;
import app.helper.ListUtils;
import app.helper.LoginResultDispatcher;
import app.helper.NetworkUtil;
import app.helper.UserInfoManager;

import statistics.StatisticsManager;

import com.download.BaseActivity;

import hw.sdk.net.bean.vip.infoflow.InfoFlowListBean;
import hw.sdk.net.bean.vip.infoflow.InfoFlowTypeBean;

import java.util.ArrayList;

public class TaskChannelInfoFlowFragment extends TaskBaseFragment implements InfoFlowView {

    private ArrayList<TextView> typeTabViews;
    private PullLoadMoreRecycleLayout listLayout;
    private StatusView emptyStatusView;
    private InfoFlowListAdapter adapter;
    private LoadingHeaderView headerView;
    private MoreTempletView loadMoreView;
    private LinearLayout typeTabsContainer;
    private LinearLayout headerContainer;
    /**
     * Updated only when the scroll state changes, so it holds the first visible row as of the last
     * scroll start or stop; scrollToTop reads it.
     */
    private int firstVisiblePosition;
    private InfoFlowTypeBean infoFlowTypes;
    private InfoFlowPresenter presenter;
    /**
     * Millisecond time of the last accepted article open; it starts at 0, so the first tap passes
     * the one-second check.
     */
    private long lastClickTime;
    /**
     * True while the end-of-list footer is showing; showNoMore sets it and finishLoading clears
     * it.
     */
    private boolean noMoreShown;
    private LanviVioCommonTitle titleBar;
    private ImageView tipsImage;

    @Override
    public String getTagName() {
        return "TaskChannelInfoFlowFragment";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_infoflow, container, false);
    }

    @Override
    protected void initView(View contentView) {
        presenter = new InfoFlowPresenter(this);
        headerContainer = (LinearLayout) contentView.findViewById(R.id.net_error_layout_view);
        listLayout = (PullLoadMoreRecycleLayout) contentView.findViewById(R.id.pullLoadMoreRecyclerView);
        emptyStatusView = (StatusView) contentView.findViewById(R.id.defaultview_recharge_empty);
        typeTabsContainer = (LinearLayout) contentView.findViewById(R.id.linerTopView);
        tipsImage = (ImageView) contentView.findViewById(R.id.tvTips);
        titleBar = (LanviVioCommonTitle) contentView.findViewById(R.id.commontitle);
        loadMoreView = new MoreTempletView(getActivity());
        // The title bar is kept only when the host is FreeTaskInfoFlowActivity, the same case in
        // which its back click does anything; otherwise it is hidden.
        if (!(getContext() instanceof FreeTaskInfoFlowActivity)) {
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(View contentView) {
        infoFlowTypes = AppContext2.getInfoFlowTypeBean();
        // Tabs are built before the first load so that the first tab's type is already set on the
        // presenter when loadData runs.
        refreshTypeTabs();
        adapter = new InfoFlowListAdapter(getContext());
        listLayout.setAdapter(adapter);
        listLayout.setLinearLayout();
        listLayout.setRefreshing(true);
        // Calls in this class pass (false, false) for the first load and retries, (true, false)
        // for refresh and tab changes, and (false, true) for load-more.
        presenter.loadData(false, false);
    }

    private void refreshTypeTabs() {
        // With no cached types the tab row is left as is and the presenter is asked for types; its
        // answer comes back through setFlowType, which calls this method again.
        if (infoFlowTypes == null || ListUtils.isEmpty(infoFlowTypes.indexBeans)) {
            presenter.loadDataType();
        } else {
            typeTabViews = new ArrayList<>();
            typeTabsContainer.removeAllViews();
            for (int i = 0; i < infoFlowTypes.indexBeans.size(); i++) {
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_infoflow_textview, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, DensityUtil.dip2px(AppContext2.getApp(), 20), 0);
                textView.setLayoutParams(params);
                textView.setText(infoFlowTypes.indexBeans.get(i).typeName);
                // Only the first tab starts selected, and its bean becomes the presenter's current
                // type.
                if (i == 0) {
                    textView.setSelected(true);
                    presenter.setInfoFlowType(infoFlowTypes.indexBeans.get(0));
                }
                typeTabViews.add(textView);
                // The tag carries the type bean that the click handler reads back.
                textView.setTag(infoFlowTypes.indexBeans.get(i));
                typeTabsContainer.addView(textView);
                emptyStatusView.showSuccess();
                // This runs on each pass, so after the last pass every tab in typeTabViews has a
                // click handler.
                bindTypeTabClicks();

            }
        }
    }

    @Override
    protected void bindListeners(View contentView) {
        listLayout.setOnPullLoadMoreListener(new PullLoadMoreRecycleLayout.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Before any request, shows the offline banner when there is no network, or
                // removes it once the network is back.
                toggleHeaderView();
                presenter.loadData(true, false);
            }

            @Override
            public void onLoadMore() {
                toggleHeaderView();
                if (NetworkUtil.getInstance().isNetworkConnected()) {
                    presenter.loadData(false, true);
                } else {
                    listLayout.finishLoadMore();
                }
            }
        });
        emptyStatusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View state) {
                emptyStatusView.showSuccess();
                presenter.loadData(false, false);
            }
        });
        listLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            }
        });
        adapter.setListener(new InfoFlowListAdapter.ArticleClickListener() {
            @Override
            public void onArticleClick(String articleId) {
                if (TextUtils.isEmpty(articleId)) {
                    ToastHelper.showToast(R.string.server_error_tip);
                } else {
                    // ignore repeated clicks within one second
                    long currentTimeMillis = System.currentTimeMillis();
                    // Example: a tap 500 ms after an accepted one gives 500 < 1000 and is dropped
                    // without moving lastClickTime, so a tap 1000 ms after the accepted one goes
                    // through.
                    if (currentTimeMillis - lastClickTime >= 1000L) {
                        lastClickTime = currentTimeMillis;
                        if (UserInfoManager.getInstance(getContext()).isLoggedIn()) {
                            FreeInfoFlowDetailActivity.launch(getContext(), articleId);
                        } else {
                            // Logged-out users are sent to login with the article id instead of
                            // opening the detail page.
                            showLoginForArticle(articleId);
                        }
                    }
                }
            }
        });
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof FreeTaskInfoFlowActivity) {
                    ((FreeTaskInfoFlowActivity) getContext()).onBackPressed();
                }
            }
        });
        tipsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreeGoldCoinTipsActivity.launch(getContext());
            }
        });
    }

    private void bindTypeTabClicks() {
        if (!ListUtils.isEmpty(typeTabViews)) {
            for (int i = 0; i < typeTabViews.size(); i++) {
                final TextView view = typeTabViews.get(i);
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tab that is already selected skips the selection swap but
                        // still sets the type and reloads.
                        if (!view.isSelected()) {
                            view.setSelected(true);
                            for (int j = 0; j < typeTabViews.size(); j++) {
                                if (position != j) {
                                    TextView childView = typeTabViews.get(j);
                                    childView.setSelected(false);
                                }
                            }
                        }
                        InfoFlowTypeBean typeBean = (InfoFlowTypeBean) view.getTag();
                        presenter.setInfoFlowType(typeBean);
                        presenter.loadData(true, false);
                        // The label sent is the tab's type name, or an empty string when the tag
                        // holds no bean.
                        StatisticsManager.getInstance().logEvent("taskxxl", "task_xxl_label", typeBean != null ? typeBean.typeName : "", null, null);
                    }
                });
            }
        }
    }

    private void showLoginForArticle(String articleId) {
        ToastHelper.showToast(R.string.str_need_login);
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // The article id travels with the login intent, and 10002 is set as
        // LoginResultDispatcher's pending action.
        intent.putExtra("articleId", articleId);
        getContext().startActivity(intent);
        BaseActivity.showActivity(getContext());
        LoginResultDispatcher.getInstance().setPendingAction(10002);
    }

    @Override
    public void showLoading() {
        // When offline, the banner is shown in place of the full-screen loading state.
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            toggleHeaderView();
        } else {
            emptyStatusView.showLoading();
        }
    }

    @Override
    public void showEmptyView() {
        // An empty page ends load-more and shows the end-of-list footer rather than an empty
        // state.
        listLayout.finishLoadMore();
        showNoMore();
    }

    @Override
    public void showErrorView() {
        // Errors reuse the status view's empty layout, with the channel-empty text and image.
        emptyStatusView.showEmpty(getResources().getString(R.string.free_channel_list_empty), "", ColorUtils.getDrawable(getActivity(), R.drawable.hw_no_money));
    }

    public void showNoMore() {
        // Removing the footer before adding it keeps at most one copy on the list; the flag skips
        // the work while the footer is already showing.
        if (!noMoreShown) {
            loadMoreView.setVisibility(View.VISIBLE);
            listLayout.removeFooterView(loadMoreView);
            listLayout.addFooterView(loadMoreView);
            noMoreShown = true;
        }
    }

    @Override
    public void finishLoading() {
        if (noMoreShown) {
            noMoreShown = false;
            // The footer is only made invisible and stays attached, so the next showNoMore removes
            // it and adds it again.
            loadMoreView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setFlowList(boolean isRefresh, ArrayList<InfoFlowListBean> list, boolean hasMore) {
        // The flag picks which indicator to stop: the pull-to-refresh spinner or the load-more
        // footer.
        if (isRefresh) {
            listLayout.setRefreshing(false);
        } else {
            listLayout.finishLoadMore();
        }
        adapter.setData(isRefresh, list);
        listLayout.setHasMore(hasMore);
        // When the server reports no further pages, load-more is turned off and the end-of-list
        // footer appears.
        if (!hasMore) {
            showNoMore();
        }
    }

    @Override
    public void setFlowType(InfoFlowTypeBean typeBean) {
        // The presenter delivers the fetched types here; the tabs are rebuilt and a first load
        // runs for the newly selected type.
        infoFlowTypes = typeBean;
        refreshTypeTabs();
        presenter.loadData(false, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // The presenter is released with the view, because it holds this fragment as its view.
            presenter.release();
        }
    }

    private void addHeaderView() {
        // The null check means only one banner is ever added; it is inserted at index 0 of
        // headerContainer, 48 dp high.
        if (headerView == null) {
            headerView = new LoadingHeaderView(getContext());
            headerContainer.addView(headerView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 48)));
        }
    }

    private void toggleHeaderView() {
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            addHeaderView();
        } else {
            removeHeaderView();
        }
    }

    private void removeHeaderView() {
        if (headerView != null) {
            headerContainer.removeView(headerView);
            // Clearing the field lets addHeaderView create a new banner the next time the network
            // drops.
            headerView = null;
        }
    }

    public void scrollToTop() {
        if (listLayout != null) {
            // A long list first jumps to row 10, so the smooth scroll covers at most ten rows; for
            // example, at row 50 it jumps to row 10 and then animates up to row 0.
            if (firstVisiblePosition > 10) {
                listLayout.scrollToPosition(10);
            }
            listLayout.getRecyclerView().smoothScrollToPosition(0);
        }

    }

    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);
        // Messages with request code 700005 open the detail page for the bundle's articleId, using
        // the same one-second throttle as article taps.
        if (700005 == message.getRequestCode()) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastClickTime >= 1000L) {
                lastClickTime = currentTimeMillis;
                Bundle bundle = message.getBundle();
                String articleId = bundle.getString("articleId");
                if (!TextUtils.isEmpty(articleId)) {
                    FreeInfoFlowDetailActivity.launch(getContext(), articleId);
                }
            }
        }
    }

    @Override
    protected void refresh() {
        // The presenter is created in initView, so a call made before that is ignored.
        if (presenter != null) {
            presenter.loadData(true, false);
        }
    }

    @Override
    public void refreshWithThrottle() {
        if (presenter != null) {
            // Does the same reload as refresh; this method makes no timing check of its own.
            presenter.loadData(true, false);
        }
    }

}
