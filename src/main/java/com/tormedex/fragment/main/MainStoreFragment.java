/*
 * Fills the store tab from TempletPresenter2, which reports back through the TempletView methods
 * here. load shows the loading state and asks for templets with the user's sex. showTemplets hides
 * that state and builds one pager tab per valid channel, while empty and network-error results go
 * to StatusView. A tap on the error view calls load again. initView must have run before load,
 * since load uses statusView and presenter.
 */
package com.tormedex.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.RankTopActivityV2;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.templet.ChannelPageFragment;
import com.tormedex.templet.ChannelWebPageFragment;
import com.tormedex.view.common.StatusView;

import java.util.List;

import app.helper.UserInfoManager;
import app.presenter.TempletPresenter2;
import app.ui.adapter.ChannelPagerAdapter;
import app.view.TempletView;
import huawei.widget.HwSubTabWidget;
import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletsInfo;

/**
 * Tab "书城" of the main screen: the store's channels from the server (its cached copy when the
 * request fails) as sub-tabs over pages; each page lists its channel's templets. The search box in
 * the title opens search.
 */
public class MainStoreFragment extends BaseFragment implements TempletView {

    private HwSubTabWidget tabWidget;
    private ViewPager pager;
    private StatusView statusView;
    private ChannelPagerAdapter pagerAdapter;
    private TempletPresenter2 presenter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_store, container, false);
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.store_title_text)).setText(R.string.book_store);
        tabWidget = view.findViewById(R.id.store_sub_tab);
        pager = view.findViewById(R.id.store_pager);
        statusView = view.findViewById(R.id.store_status);
        pagerAdapter = new ChannelPagerAdapter(getActivity(), pager, tabWidget);
        presenter = new TempletPresenter2(this);
    }

    @Override
    protected void initData(View view) {
        load();
    }

    @Override
    protected void setListener(View view) {
        view.findViewById(R.id.store_title_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.launch(getActivity());
            }
        });
        View rank = view.findViewById(R.id.store_title_rank);
        rank.setVisibility(View.VISIBLE);
        rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankTopActivityV2.launch(getActivity());
            }
        });
        statusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View v) {
                // Tapping the error view repeats the whole request.
                load();
            }
        });
    }

    private void load() {
        statusView.showLoading();
        presenter.loadTemplet("", UserInfoManager.getInstance(getActivity()).getSex());
    }

    @Override
    public void showTemplets(BeanTempletsInfo templetsInfo) {
        statusView.hide();
        List<BeanSubTempletInfo> channels = templetsInfo.getValidChannels();
        // The loading view is hidden first. Tabs are built only once: if the pager already has
        // pages, a later delivery is ignored, so no tabs are duplicated. An empty channel list
        // adds no tabs.
        if (pagerAdapter.getCount() > 0) {
            return;
        }
        for (int i = 0; i < channels.size(); i++) {
            BeanSubTempletInfo channel = channels.get(i);
            // A channel whose action type is "4" gets a web page, with the action's dataId as its
            // URL; every other channel gets a templet page. Both kinds receive the same id, type
            // and title arguments.
            boolean web = channel.action != null && "4".equals(channel.action.type);
            Fragment fragment = web ? new ChannelWebPageFragment() : new ChannelPageFragment();
            Bundle bundle = ChannelPageFragment.arguments(channel.id, channel.type, channel.title);
            if (web) {
                bundle.putString(ChannelWebPageFragment.KEY_URL, channel.action.dataId);
            }
            // The flag is true only for the first channel. The full channel list, the presenter
            // and the title go with each tab.
            pagerAdapter.addTab(tabWidget.newSubTab(channel.title), fragment, bundle, i == 0, channels, channel.type, presenter,
                    channel.title);
        }
    }

    @Override
    public void hideLoading() {
        statusView.hide();
    }

    @Override
    public void showEmptyView() {
        statusView.showEmpty();
    }

    @Override
    public void showNetworkError() {
        statusView.showNetError();
    }
}
