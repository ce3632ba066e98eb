/*
 * Lists up to three books as full-width rows of SigleBooKViewH. updateItems can swap the list and
 * force a full rebind. getItemCount caps the count at three. onBindViewHolder forwards each
 * non-null sub-item to bindSingleBookH, with the shared template, callback and page and source
 * types. releaseSingleBookH runs on each recycled holder before the superclass hook.
 */
package com.tormedex.templet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.view.store.SigleBooKViewH;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

import v4.TempletCallback;

/**
 * 单列书籍适配器，最多展示3本
 */
public class SjSingleBookViewHAdapter extends DelegateAdapter.Adapter<MainStoreViewHolder> {

    public Context context;
    public List<BeanSubTempletInfo> items;
    public BeanTempletInfo templet;
    public TempletCallback callback;

    public int pageType;
    public int sourceType;

    public SjSingleBookViewHAdapter(Context context, TempletCallback callback, BeanTempletInfo beanTempletInfo, int pageType, int sourceType, List<BeanSubTempletInfo> items) {
        this.context = context;
        this.callback = callback;
        this.templet = beanTempletInfo;
        this.items = items;
        this.pageType = pageType;
        this.sourceType = sourceType;
    }

    @Override
    public void onViewRecycled(MainStoreViewHolder holder) {
        holder.releaseSingleBookH();
        super.onViewRecycled(holder);
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the count is recomputed and
     * visible rows are bound again. Passing null makes the count 0.
     */
    public void updateItems(List<BeanSubTempletInfo> mData) {
        this.items = mData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        // Positions come from getItemCount, so with 5 items only positions 0 to 2 reach this
        // point. Null entries are skipped.
        if (position < items.size()) {
            BeanSubTempletInfo beanSubTempletInfo = items.get(position);
            if (beanSubTempletInfo != null) {
                if (position == getItemCount() - 1) {
                    holder.bindSingleBookH(beanSubTempletInfo, this.templet, callback, pageType, sourceType, false);
                } else {
                    holder.bindSingleBookH(beanSubTempletInfo, this.templet, callback, pageType, sourceType, false);
                }
            }
        }
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new MainStoreViewHolder(new SigleBooKViewH(context));
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // 2 items give 2 rows, 7 items give 3, and a null list gives 0.
            return Math.min(3, items.size());
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // One fixed view type means all three rows share a holder pool.
        return 18;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One column, so each book takes a whole line and no gap is needed.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(1);
        gridLayoutHelper.setAutoExpand(false);
        return gridLayoutHelper;
    }

}
