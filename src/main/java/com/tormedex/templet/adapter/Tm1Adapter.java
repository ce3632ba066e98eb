/*
 * Shows one Tm1View row and binds it with bindChannel(mData), where mData is inherited from
 * DzAdapter after the template goes to its constructor. No callback is stored, so the view is
 * built from the parent's context alone.
 */
package com.tormedex.templet.adapter;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.store.BeanTempletInfo;

import storeview.Tm1View;

/**
 * Tm1 模板适配器
 */
public class Tm1Adapter extends DzAdapter<MainStoreViewHolder> {

    public Tm1Adapter(BeanTempletInfo beanTempletInfo) {
        super(beanTempletInfo);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return 25;
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        // Only the inherited data is passed, so the view gets no callback from this adapter.
        holder.bindChannel(mData);
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new MainStoreViewHolder(new Tm1View(parent.getContext()));
    }

    @Override
    public int getItemCount() {
        // Always one row, even when the template has no sub-items.
        return 1;
    }

}
