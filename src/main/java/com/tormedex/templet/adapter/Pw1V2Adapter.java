/*
 * Single-item section adapter that shows a RefreshableView. The template data goes to the
 * DzAdapter base constructor, while the callback and refreshable flag are kept here and handed to
 * bindRefreshable on every bind.
 */
package com.tormedex.templet.adapter;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.store.BeanTempletInfo;

import storeview.RefreshableView;

import v4.TempletCallback;

/**
 * 可刷新的书城头部布局
 */
public class Pw1V2Adapter extends DzAdapter<MainStoreViewHolder> {

    public TempletCallback templetCallback;
    /**
     * When false, bindRefreshable sets no refresh click listener, so templetCallback is used for
     * clicks only when this is true.
     */
    public boolean refreshable;

    public Pw1V2Adapter(BeanTempletInfo templetInfo, TempletCallback templetCallback, boolean refreshable) {
        super(templetInfo);
        this.templetCallback = templetCallback;
        this.refreshable = refreshable;
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MainStoreViewHolder(new RefreshableView(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder viewHolder, int i) {
        // The same callback and flag are reused for each bind of the single item.
        viewHolder.bindRefreshable(templetInfo, templetCallback, refreshable);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 8;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }
}
