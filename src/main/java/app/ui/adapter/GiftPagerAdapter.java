/*
 * Runs the two-tab gift screen. addTab registers a fragment with its titled sub-tab, and
 * onTabSelected logs which tab was picked, hides the keyboard and asks the second page to load its
 * data.
 */
package app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import statistics.StatisticsManager;

import com.tormedex.fragment.GiftReceiveFragment;

import app.helper.UiHelper;

import huawei.widget.HwSubTabWidget;

public class GiftPagerAdapter extends TabPagerAdapter {
    public GiftPagerAdapter(FragmentActivity activity, ViewPager pager, HwSubTabWidget tabWidget) {
        super(activity, pager, tabWidget);
    }

    /**
     * Adds a page and its tab.
     */
    public void addTab(CharSequence title, Fragment fragment, boolean selected) {
        TabPagerAdapter.TabFragmentInfo info = new TabPagerAdapter.TabFragmentInfo(fragment, null);
        tabInfos.add(info);
        // The pager is notified before the tab reaches the widget, so the new page is already
        // counted when addSubTab may select it.
        notifyDataSetChanged();
        HwSubTabWidget.SubTab tab = tabWidget.newSubTab(title);
        tab.setTag(info);
        tab.setSubTabListener(this);
        tabWidget.addSubTab(tab, selected);
    }

    @Override
    public void onTabSelected(int position) {
        // Position 0 logs one event id and every other position logs the other, so a third tab
        // would share the second tab's id.
        String buttonId = position == 0 ? "lpdh" : "wdlw";
        StatisticsManager.getInstance().logEvent(buttonId, null, null);

        UiHelper.hideKeyboard(activity, "GiftCenterActivity");

        // Only the page at index 1 reloads on selection, and only when it is a
        // GiftReceiveFragment; every visit to that tab reloads it again.
        if (position == 1) {
            Fragment fragment = getItem(1);
            if (fragment != null && fragment instanceof GiftReceiveFragment) {
                ((GiftReceiveFragment) fragment).loadData();
            }
        }
    }
}
