package com.tormedex.templet.adapter;

import android.view.ViewGroup;

import e.b_2;

import g.h_2;

import hw.sdk.net.bean.store.BeanTempletInfo;

import m6.Tm1View;

/**
 * Tm1 模板适配器
 */
public class Tm1Adapter extends DzAdapter<MainStoreViewHolder> {

    public Tm1Adapter(BeanTempletInfo beanTempletInfo) {
        super(beanTempletInfo);
    }

    @Override
    public b_2 a() {
        return new h_2();
    }

    @Override
    public int getItemViewType(int position) {
        // Holders are pooled by view type, so 25 must only come from adapters that create a
        // Tm1View.
        return 25;
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        // The whole mData is bound into one row, and this adapter takes no callback.
        holder.bindChannel(mData);
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new MainStoreViewHolder(new Tm1View(parent.getContext()));
    }

    @Override
    public int getItemCount() {
        return 1;
    }

}
