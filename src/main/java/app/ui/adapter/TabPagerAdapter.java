package app.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import huawei.widget.HwSubTabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments under a HwSubTabWidget: a tab tap turns the pager to its page, a swipe
 * selects the page's tab, and each selection reaches onTabSelected.
 */
public abstract class TabPagerAdapter extends FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener, HwSubTabWidget.SubTabListener {

    /**
     * A page: its fragment and the arguments it was given; the tag of the page's tab.
     */
    public static class TabFragmentInfo {
        public final Fragment fragment;
        public final Bundle args;

        public TabFragmentInfo(Fragment fragment, Bundle args) {
            this.fragment = fragment;
            this.args = args;
        }
    }

    protected final FragmentActivity activity;
    protected final ViewPager pager;
    protected final HwSubTabWidget tabWidget;
    protected final List<TabFragmentInfo> tabInfos = new ArrayList<>();

    public TabPagerAdapter(FragmentActivity activity, ViewPager pager, HwSubTabWidget tabWidget) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.pager = pager;
        this.tabWidget = tabWidget;
        pager.setAdapter(this);
        pager.addOnPageChangeListener(this);
    }

    /** Called each time a tab is selected, by a tap or a swipe. */
    protected abstract void onTabSelected(int position);

    @Override
    public Fragment getItem(int position) {
        return position >= 0 && position < tabInfos.size() ? tabInfos.get(position).fragment : null;
    }

    @Override
    public int getCount() {
        return tabInfos.size();
    }

    @Override
    public void onSubTabSelected(HwSubTabWidget.SubTab tab) {
        int position = tab.getPosition();
        if (pager.getCurrentItem() != position) {
            pager.setCurrentItem(position);
        }
        onTabSelected(position);
    }

    @Override
    public void onPageSelected(int position) {
        tabWidget.setSubTabSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
