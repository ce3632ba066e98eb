/*
 * Feeds a fixed list of pre-built views to a ViewPager. The list is copied into the adapter; each
 * page is attached to the pager container when instantiated and detached when destroyed. The view
 * object itself serves as the page key. getItemPosition reports every page as gone, so a data
 * change rebuilds all pages.
 */
package com.tormedex.view.hwbanner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import app.helper.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    /**
     * 操作的数据源
     */
    private final List<View> views = new ArrayList<View>();

    public BannerPagerAdapter(List<View> views) {
        setViews(views);
    }

    /**
     * 设置数据源
     */
    public void setViews(List<View> views) {
        this.views.clear();
        // A null list leaves the adapter empty, so getCount returns 0.
        if (views != null) {
            this.views.addAll(views);
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    public View getView(int position) {
        if (ListUtils.isEmpty(views)) {
            return null;
        }
        // An index at or past the end returns null instead of throwing.
        if (position < views.size()) {
            return views.get(position);
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;

        if (views == null || views.size() == 0) {
            return view;
        }
        if (position < 0 || position >= views.size()) {
            return view;
        }

        view = views.get(position);
        // A view can have only one parent, and re-adding one that is still attached would throw,
        // so its old parent is emptied first. removeAllViews clears every child of that parent,
        // not just this view.
        if (view != null && view.getParent() != null) {
            if (view.getParent() instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view.getParent();
                if (group != null) {
                    group.removeAllViews();
                }
            }
        }
        if (view != null && container != null) {
            // The position is stored as the view's tag, boxed as an Integer.
            view.setTag(Integer.valueOf(position));
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container != null) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, so after
        // setViews and a notify the pager shows the new list.
        return POSITION_NONE;
    }

}
