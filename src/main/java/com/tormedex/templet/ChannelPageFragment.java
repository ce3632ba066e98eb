/*
 * Shows one store channel as a paged list of templets and keeps track of its load state. The first
 * load starts from initData, using the creation arguments, or from bindSubTemplet when the tab is
 * selected, whichever finds both the view and a channel first. The loaded flag blocks a second
 * first-page load until the view is destroyed. The first page goes through the presenter chosen by
 * channel type, and later pages always go through LimitPresenter when the user scrolls to the end.
 * Results come back through TempletLimitView, and page decides whether they replace the list or
 * extend it.
 */
package com.tormedex.templet;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ishugui.R;
import com.tormedex.fragment.main.BaseFragment;
import com.tormedex.templet.adapter.DzDelegateAdapter;
import com.tormedex.view.PageView.PageState;
import com.tormedex.view.common.StatusView;

import java.util.ArrayList;
import java.util.List;

import app.presenter.BookStoreVipPresenter;
import app.presenter.LimitPresenter;
import app.presenter.TempletPresenter3;
import app.view.TempletLimitView;
import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;
import hw.sdk.net.bean.store.BeanTempletsInfo;

/**
 * One channel of the store tab (or a templet's "more" list): its templets through the store list
 * adapter, page after page as the user scrolls to the end. The VIP channel (type "5") loads through
 * BookStoreVipPresenter, the limited-free channel (type "6") and every later page through
 * LimitPresenter, the other channels through TempletPresenter3.
 */
public class ChannelPageFragment extends BaseFragment implements TempletLimitView {

    /**
     * Argument keys written by arguments() and read back in initData.
     */
    public static final String KEY_ID = "channel_id";
    public static final String KEY_TYPE = "channel_type";
    public static final String KEY_TITLE = "channel_title";

    private RecyclerView recyclerView;
    private StatusView statusView;
    private DzDelegateAdapter adapter;

    private String channelId;
    private String channelType;
    private String channelName;
    private int channelPosition;
    /**
     * The page last requested, starting at 1. loadNextPage raises it before its request and
     * showNoNetView lowers it again on failure.
     */
    private int page = 1;
    /**
     * True from the start of a first-page load until onDestroyView. It blocks repeated first loads
     * and is required before the scroll listener asks for more pages.
     */
    private boolean loaded;

    private TempletActions actions;
    private TempletPresenter3 templetPresenter;
    private BookStoreVipPresenter vipPresenter;
    private LimitPresenter limitPresenter;

    public static ChannelPageFragment newInstance(String id, String type, String title) {
        ChannelPageFragment fragment = new ChannelPageFragment();
        fragment.setArguments(arguments(id, type, title));
        return fragment;
    }

    public static Bundle arguments(String id, String type, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID, id);
        bundle.putString(KEY_TYPE, type);
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }

    /**
     * Called when the channel's tab is selected: loads the channel once its view exists.
     */
    public void bindSubTemplet(String type, BeanSubTempletInfo subInfo, String name, int position) {
        // A null sub-templet leaves the current channel and its content untouched.
        if (subInfo == null) {
            return;
        }
        channelId = subInfo.id;
        channelType = subInfo.type;
        channelName = subInfo.title;
        channelPosition = position;
        if (actions != null) {
            actions.channelName = channelName;
        }
        // Before the view exists, only the fields are stored and initData starts the load later.
        // Once the view exists, the channel loads here unless a load has already begun.
        if (recyclerView != null && !loaded) {
            loadFirstPage();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_page, container, false);
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.channel_recycler);
        statusView = view.findViewById(R.id.channel_status);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter's callbacks are routed back into this fragment: a reload restarts at page
        // one, and a claimed book is marked in the adapter.
        actions = new TempletActions(getActivity()) {
            @Override
            public void refresh() {
                loadFirstPage();
            }

            @Override
            public void onBookReceived(BeanSubTempletInfo subInfo) {
                adapter.markReceived(subInfo);
            }
        };
        // channelName may still be null at this point; initData and bindSubTemplet copy it again
        // once it is known.
        actions.channelName = channelName;
        adapter = new DzDelegateAdapter(layoutManager, false, getActivity(), this, actions, true);
        recyclerView.setAdapter(adapter);
        templetPresenter = new TempletPresenter3(this);
        vipPresenter = new BookStoreVipPresenter(this);
        limitPresenter = new LimitPresenter(this);
    }

    @Override
    protected void initData(View view) {
        Bundle args = getArguments();
        // Arguments are read only when bindSubTemplet has not already supplied a channel, so the
        // selected tab takes precedence over the creation arguments.
        if (channelId == null && args != null) {
            channelId = args.getString(KEY_ID);
            channelType = args.getString(KEY_TYPE);
            channelName = args.getString(KEY_TITLE);
        }
        actions.channelName = channelName;
        // With no channel id from either source, nothing loads until bindSubTemplet provides one.
        if (channelId != null && !loaded) {
            loadFirstPage();
        }
    }

    @Override
    protected void setListener(View view) {
        statusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View v) {
                loadFirstPage();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                VirtualLayoutManager manager = (VirtualLayoutManager) view.getLayoutManager();
                PageState state = adapter.getPageState();
                // A next page is requested only when all of these hold: scrolling has stopped, a
                // first load has started, the load-more row is Loadable or Failed, and the last
                // item is visible. For example, with 12 items, last visible position 11 triggers
                // it and 10 does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && loaded
                        && (state == PageState.Loadable || state == PageState.Failed)
                        && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    loadNextPage();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting loaded lets a recreated view load its first page again. With recyclerView
        // null, bindSubTemplet only stores the fields.
        loaded = false;
        recyclerView = null;
        templetPresenter.destroy();
        vipPresenter.dispose();
        limitPresenter.stopRequest();
    }

    private void loadFirstPage() {
        // The page number and the load-more row are reset, so a reload from the error view starts
        // the list over.
        loaded = true;
        page = 1;
        adapter.setPageState(PageState.Loadable);
        // The VIP channel and the general channels are asked without a page number. Only type "6"
        // first shows the full-screen loading view and sends page 1 to LimitPresenter.
        if ("5".equals(channelType)) {
            vipPresenter.loadVipData();
        } else if ("6".equals(channelType)) {
            showLoadding();
            limitPresenter.loadLimitData(channelId, channelId, page);
        } else {
            templetPresenter.loadTemplets("", channelId);
        }
    }

    /**
     * The next page of the channel; the load-more row shows its state meanwhile.
     */
    public void loadNextPage() {
        // page is raised before the request so that setChannelDatas sees a value above 1 and
        // appends; showNoNetView undoes the increase if the request fails.
        page++;
        adapter.setPageState(PageState.Loading);
        limitPresenter.loadLimitData(channelId, channelId, page);
    }

    /**
     * The templets and, after them, the load-more row (view type 20).
     */
    private List<BeanTempletInfo> withLoadMore(List<BeanTempletInfo> list) {
        // The result is a new list, so the list passed in is left unchanged. The extra item
        // carries only its view type and no templet data.
        List<BeanTempletInfo> all = new ArrayList<>(list);
        BeanTempletInfo loadMore = new BeanTempletInfo();
        loadMore.viewType = 20;
        all.add(loadMore);
        return all;
    }

    @Override
    public void setTempletDatas(List<BeanTempletInfo> list) {
        hideLoading();
        // channelPosition comes from bindSubTemplet and stays 0 if that was never called.
        adapter.setTemplets(withLoadMore(list), channelPosition);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setChannelDatas(BeanTempletsInfo templetsInfo) {
        // Page 1 replaces the whole list. Page 2 or later appends the new section, which ends with
        // its own load-more item, and sets the row back to Loadable.
        if (page <= 1) {
            setTempletDatas(templetsInfo.getSection());
        } else {
            adapter.setPageState(PageState.Loadable);
            adapter.appendTemplets(withLoadMore(templetsInfo.getSection()), channelPosition);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideLoading() {
        if (statusView != null) {
            statusView.hide();
        }
    }

    @Override
    public void showLoadding() {
        // Only the first page uses the full-screen loading view; later pages show their progress
        // in the load-more row.
        if (statusView != null && page <= 1) {
            statusView.showLoading();
        }
    }

    @Override
    public void showNoNetView() {
        // On a later page the failed page number is taken back, for example from 3 to 2, and the
        // row shows Failed. The scroll listener accepts Failed, so the next scroll to the end asks
        // for page 3 again.
        if (page > 1) {
            page--;
            adapter.setPageState(PageState.Failed);
        } else if (statusView != null) {
            statusView.showNetError();
        }
    }

    @Override
    public void showEmptyView() {
        // An empty later page sets the row to NoMore, which stops the scroll listener from asking
        // for more. page is kept as it is here.
        if (page > 1) {
            adapter.setPageState(PageState.NoMore);
        } else if (statusView != null) {
            statusView.showEmpty();
        }
    }
}
