/*
 * Manages the reader's tabbed side pages through TabPagerAdapter, adding fragments with titled
 * sub-tabs and handing them back by fixed index. The getters expect chapter, mark and note
 * fragments at indexes 0, 1 and 2, so tabs must be added in that order. Each getter returns null
 * when the page at its index is of another type.
 */
package app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.tormedex.templet.ReaderChapterFragment;
import com.tormedex.templet.ReaderMarkFragment;
import com.tormedex.templet.ReaderNoteFragment;

import huawei.widget.HwSubTabWidget;

/**
 * ReaderPagerAdapter
 */
public class ReaderPagerAdapter extends TabPagerAdapter {
    public ReaderPagerAdapter(FragmentActivity activity, ViewPager pager, HwSubTabWidget tabWidget) {
        super(activity, pager, tabWidget);
    }

    /**
     * Adds a page and its tab.
     */
    public void addTab(CharSequence title, Fragment fragment, boolean selected) {
        // The info object is both appended to tabInfos and set as the tab's tag, which keeps
        // widget tab order and adapter page order aligned.
        TabFragmentInfo info = new TabFragmentInfo(fragment, null);
        tabInfos.add(info);
        notifyDataSetChanged();
        HwSubTabWidget.SubTab tab = tabWidget.newSubTab(title);
        tab.setTag(info);
        tab.setSubTabListener(this);
        tabWidget.addSubTab(tab, selected);
    }

    @Override
    protected void onTabSelected(int position) {
    }

    public ReaderChapterFragment getChapterFragment() {
        Fragment fragment = getItem(0);
        // The instanceof check yields null instead of a ClassCastException when index 0 holds a
        // different fragment.
        if (fragment != null && fragment instanceof ReaderChapterFragment) {
            return (ReaderChapterFragment) fragment;
        }
        return null;
    }

    public ReaderMarkFragment getMarkFragment() {
        Fragment fragment = getItem(1);
        if (fragment != null && fragment instanceof ReaderMarkFragment) {
            return (ReaderMarkFragment) fragment;
        }
        return null;
    }

    public ReaderNoteFragment getNoteFragment() {
        Fragment fragment = getItem(2);
        if (fragment != null && fragment instanceof ReaderNoteFragment) {
            return (ReaderNoteFragment) fragment;
        }
        return null;
    }
}
