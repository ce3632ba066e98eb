/*
 * Shows at most two books side by side as SigleBooKViewV2 cells in a two-column vlayout grid. Each
 * bind hands the sub-item at that position to bindSingleBookV2, along with the template, the
 * callback and the page and source types stored at construction. Recycling calls
 * releaseSingleBookH before the superclass hook.
 */
package com.tormedex.templet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.view.store.SigleBooKViewV2;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

import o5.DimenUtil;

import v4.TempletCallback;

/**
 * 双列书籍适配器，最多展示2本
 */
public class SjDoubleBookViewHAdapter extends DelegateAdapter.Adapter<MainStoreViewHolder> {

    public Context context;
    public List<BeanSubTempletInfo> items;
    public BeanTempletInfo templet;
    public TempletCallback callback;
    public int pageType;
    public int sourceType;

    public SjDoubleBookViewHAdapter(Context context, TempletCallback callback, BeanTempletInfo beanTempletInfo, int pageType, int sourceType, List<BeanSubTempletInfo> items) {
        this.context = context;
        this.callback = callback;
        this.templet = beanTempletInfo;
        // The list reference is stored as passed, and both getItemCount and onBindViewHolder read
        // it directly.
        this.items = items;
        this.pageType = pageType;
        this.sourceType = sourceType;

    }

    @Override
    public void onViewRecycled(MainStoreViewHolder holder) {
        holder.releaseSingleBookH();
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        // Positions outside the list and null entries are left unbound instead of throwing.
        if (position < items.size()) {
            BeanSubTempletInfo beanSubTempletInfo = items.get(position);
            if (beanSubTempletInfo != null) {
                holder.bindSingleBookV2(beanSubTempletInfo, this.templet, callback, false, pageType, sourceType, false);
            }
        }
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new MainStoreViewHolder(new SigleBooKViewV2(context));
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // The result is at most one row: 5 items give 2 cells, 1 item gives 1 cell, and a null
            // list gives 0.
            return Math.min(2, items.size());
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The same view type is returned for every position, so both cells come from one holder
        // pool.
        return 32;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns with an 8 dp gap. Auto-expand is off, so a single item keeps half the width.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setGap(DimenUtil.dip2px(context, 8));
        gridLayoutHelper.setAutoExpand(false);
        return gridLayoutHelper;
    }

}
