/*
 * Renders one Tm0View row, built with the callback and filled from mData, which comes from
 * DzAdapter after super(beanTempletInfo). Each bind passes mData to bindGridList. The row count is
 * 1 regardless of how many sub-items the template holds.
 */
package com.tormedex.templet.adapter;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.store.BeanTempletInfo;

import storeview.Tm0View;

import v4.TempletCallback;

/**
 * Tm0 模板适配器
 */
public class Tm0Adapter extends DzAdapter<MainStoreViewHolder> {

    public TempletCallback callback;

    public Tm0Adapter(BeanTempletInfo beanTempletInfo, TempletCallback callback) {
        super(beanTempletInfo);
        this.callback = callback;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // A single fixed view type for the one row.
        return 10;
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        holder.bindGridList(mData);
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The view takes the parent's context. The callback is fixed per holder when the view is
        // created, not supplied per bind.
        return new MainStoreViewHolder(new Tm0View(parent.getContext(), callback));
    }

    @Override
    public int getItemCount() {
        return 1;
    }

}
