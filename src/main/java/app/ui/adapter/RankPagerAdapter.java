/*
 * Pages ranking fragments through FragmentStatePagerAdapter, taking each page title from the tabs
 * list at the same index.
 */
package app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tormedex.fragment.main.BaseFragment;

import hw.sdk.net.bean.BeanRankTopResV2;

import java.util.ArrayList;

public class RankPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<BaseFragment> fragments; //容器每页的内容
    public ArrayList<BeanRankTopResV2.RandTopTabBean> tabs; //容器每页的标题

    public RankPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<BeanRankTopResV2.RandTopTabBean> tabs) {
        super(fm);
        this.fragments = fragments;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null when there are no fragments; getCount is then 0.
        return fragments == null || fragments.size() == 0 ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null || fragments.size() == 0 ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read from tabs at the same position as fragments, so the two lists must line
        // up. With no tabs, every title is empty.
        return tabs == null || tabs.size() == 0 ? "" : tabs.get(position).rankName;
    }
}
