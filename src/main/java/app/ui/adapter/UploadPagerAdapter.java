/*
 * Holds the tabbed upload pages, each an UpLoadBaseFragment, on top of TabPagerAdapter. addTab
 * registers a page and its titled sub-tab. getUploadFragment finds the page behind the currently
 * selected sub-tab through the TabFragmentInfo stored as that tab's tag.
 */
package app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.tormedex.templet.UpLoadBaseFragment;

import huawei.widget.HwSubTabWidget;

public class UploadPagerAdapter extends TabPagerAdapter {
    public UploadPagerAdapter(FragmentActivity activity, ViewPager pager, HwSubTabWidget tabWidget) {
        super(activity, pager, tabWidget);
    }

    @Override
    protected void onTabSelected(int position) {
    }

    /**
     * Adds a page and its tab.
     */
    public void addTab(CharSequence title, UpLoadBaseFragment fragment, boolean selected) {
        TabPagerAdapter.TabFragmentInfo info = new TabPagerAdapter.TabFragmentInfo(fragment, null);
        tabInfos.add(info);
        notifyDataSetChanged();
        HwSubTabWidget.SubTab tab = tabWidget.newSubTab(title);
        tab.setTag(info);
        tab.setSubTabListener(this);
        tabWidget.addSubTab(tab, selected);
    }

    public UpLoadBaseFragment getUploadFragment() {
        // The selected sub-tab is read without a null check, so this should be called only once a
        // tab has been added and selected.
        Object tag = tabWidget.getSelectedSubTab().getTag();
        if (tag != null && tag instanceof TabPagerAdapter.TabFragmentInfo) {
            Fragment f = ((TabPagerAdapter.TabFragmentInfo) tag).fragment;
            // A missing tag or a page that is not an UpLoadBaseFragment gives null.
            if (f != null && f instanceof UpLoadBaseFragment) {
                return (UpLoadBaseFragment) f;
            }
        }
        return null;
    }
}
