/*
 * Builds the sub-tabs of a channel page on top of TabPagerAdapter and, when a tab is chosen, hands
 * that tab's fragment the matching sub-template. addTab stores the channel data passed with it and
 * wraps the fragment and bundle in a TabFragmentInfo. That info is kept both in tabInfos and as
 * the tab's tag before the tab is registered with the widget. onTabSelected reads the selected
 * tab's tag back, binds the fragment to the sub-template at the same index in subTemplets and
 * reports the click through the presenter.
 */
package app.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import app.presenter.TempletPresenter2;

import com.tormedex.templet.ChannelPageFragment;
import com.tormedex.templet.ChannelWebPageFragment;

import huawei.widget.HwSubTabWidget;

import hw.sdk.net.bean.store.BeanSubTempletInfo;

import java.util.List;

/**
 * ChannelPagerAdapter
 */
public class ChannelPagerAdapter extends TabPagerAdapter {
    /**
     * Indexed by tab position in onTabSelected, so it needs one entry per tab, in the order the
     * tabs were added.
     */
    private List<BeanSubTempletInfo> subTemplets;
    private String channelType;
    private String channelName;
    private TempletPresenter2 channelCallback;

    public ChannelPagerAdapter(FragmentActivity activity, ViewPager pager, HwSubTabWidget tabWidget) {
        super(activity, pager, tabWidget);
    }

    /**
     * Each call overwrites the four channel fields, so the values passed with the last tab apply
     * to every tab.
     */
    public void addTab(
            HwSubTabWidget.SubTab tab,
            Fragment frag,
            Bundle bundle,
            boolean selectTab,
            List<BeanSubTempletInfo> subTemplets,
            String channelType,
            TempletPresenter2 channelCallback,
            String channelName) {
        this.subTemplets = subTemplets;
        this.channelType = channelType;
        this.channelCallback = channelCallback;
        this.channelName = channelName;
        // Arguments are set only while the fragment is neither added nor detached.
        if (!frag.isAdded() && !frag.isDetached()) {
            frag.setArguments(bundle);
        }

        TabFragmentInfo fragmentInfo = new TabFragmentInfo(frag, bundle);

        tab.setTag(fragmentInfo);

        // A listener already on the tab is kept; this adapter becomes the listener only when none
        // is set.
        if (tab.getSubTabListener() == null) {
            tab.setSubTabListener(this);
        }
        tabInfos.add(fragmentInfo);

        notifyDataSetChanged();
        tabWidget.addSubTab(tab, selectTab);
    }

    /**
     * Empties only the adapter's list: sub-tabs already in tabWidget, subTemplets and the channel
     * fields stay as they are, and no notifyDataSetChanged runs here.
     */
    public void clearTabs() {
        tabInfos.clear();
    }

    @Override
    public void onTabSelected(int position) {
        // The lookup runs before any check, so subTemplets must already be set by addTab and hold
        // an entry at this position, or get throws.
        BeanSubTempletInfo subTempletInfo = subTemplets.get(position);
        HwSubTabWidget.SubTab currentTab = tabWidget.getSelectedSubTab();
        if (subTempletInfo != null && currentTab != null) {
            Object tag = currentTab.getTag();
            if (tag != null && tag instanceof TabFragmentInfo) {
                TabFragmentInfo tfInfo = (TabFragmentInfo) tag;
                Object obj = tfInfo.fragment;
                // Native pages also receive the channel type and name, and web pages get only the
                // sub-template and position. Other fragment types are not bound, but the click is
                // still reported.
                if (obj instanceof ChannelPageFragment) {
                    ((ChannelPageFragment) obj).bindSubTemplet(channelType, subTempletInfo, channelName, position);
                } else if (obj instanceof ChannelWebPageFragment) {
                    ((ChannelWebPageFragment) obj).bindSubTemplet(subTempletInfo, position);
                }
                if (channelCallback != null) {
                    channelCallback.reportChannelClick(subTempletInfo);
                }
            }
        }

    }
}
