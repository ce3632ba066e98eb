package com.tormedex.templet.adapter;

import android.view.ViewGroup;

import e.b_2;

import g.h_2;

import hw.sdk.net.bean.store.BeanTempletInfo;

import m6.Tm0View;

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
    public b_2 a() {
        return new h_2();
    }

    @Override
    public int getItemViewType(int position) {
        return 10;
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        // The single row receives the whole inherited mData. The callback reaches the view at
        // creation, not at bind time.
        holder.bindGridList(mData);
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new MainStoreViewHolder(new Tm0View(parent.getContext(), callback));
    }

    @Override
    public int getItemCount() {
        // One row, even if mData holds nothing.
        return 1;
    }

}
