/*
 * Supplies a vlayout list with a one-row section holding a ShelfBannerView built from the public
 * context and bannerData fields, so both must be set before the list creates the view holder.
 * Binding starts the banner and keeps the first bound holder, which stopBanner later reaches.
 */
package com.tormedex.adapter.shelf;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import l6.ShelfBannerView;

import v4.ShelfBannerData;

/**
 * @description 书架顶部banner适配器
 */
public class ShelfTopBannerViewAdapter extends DelegateAdapter.Adapter<ShelfViewHolder> {

    /**
     * Holds only the first non-null bound holder; later binds start their own holder but don't
     * replace this one, so stopBanner stops that first one.
     */
    public ShelfViewHolder viewHolder;
    public Context context;
    public ShelfBannerData bannerData;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public ShelfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // bannerData is read only here, so changing the field after creation leaves an existing
        // banner as it was.
        return new ShelfViewHolder(new ShelfBannerView(context, bannerData));
    }

    public void stopBanner() {
        if (viewHolder != null) {
            viewHolder.stopBanner();
        }
    }

    @Override
    public void onBindViewHolder(ShelfViewHolder holder, int position) {
        if (holder != null) {
            holder.startBanner();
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
        // Fixed view type 7 keeps this row apart from the sibling shelf top adapters, which return
        // 9 and 8.
        return 7;
    }
}
