/*
 * Adds a one-row section to a vlayout list holding a ShelfViewPagerView made from the context and
 * fragment given to the constructor. Binding starts the pager and keeps the first bound holder, so
 * pauseViewPager can stop it later from outside the list.
 */
package com.tormedex.adapter.shelf;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.vip.infoflow.ShelfMarqueeBean;

import l6.ShelfViewPagerView;

/**
 * @description 书架顶部viewpager适配器
 */
public class ShelfTopViewPagerAdapter extends DelegateAdapter.Adapter<ShelfViewHolder> {

    /**
     * Only the first non-null bound holder is kept; pauseViewPager does nothing until a bind has
     * set it.
     */
    public ShelfViewHolder viewHolder;
    public Context context;
    public Fragment fragment;

    /**
     * Stores context and fragment, which onCreateViewHolder reads when the row view is first
     * created.
     */
    public ShelfTopViewPagerAdapter(Context context, Fragment fragment, ShelfMarqueeBean data) {
        super();
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public ShelfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShelfViewHolder(new ShelfViewPagerView(context, fragment));
    }

    /**
     * Stops the pager through the holder that was bound first; later binds restart their holder
     * via startViewPager.
     */
    public void pauseViewPager() {
        if (viewHolder != null) {
            viewHolder.stopViewPager();
        }
    }

    @Override
    public void onBindViewHolder(ShelfViewHolder holder, int position) {
        if (holder != null) {
            holder.startViewPager();
        }

        if (holder != null && viewHolder == null) {
            viewHolder = holder;
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type 8, distinct from the banner (7) and marquee (9) rows.
        return 8;
    }
}
