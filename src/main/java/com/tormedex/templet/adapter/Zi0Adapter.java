/*
 * Hosts one Zi0View row, created from the parent's context with the callback. It is bound through
 * bindBookSlider(mData), with mData supplied by DzAdapter. The layout is a plain full-width
 * SingleLayoutHelper.
 */
package com.tormedex.templet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.store.BeanTempletInfo;

import storeview.Zi0View;

import v4.TempletCallback;

/**
 * Zi0 模板适配器
 */
public class Zi0Adapter extends DzAdapter<MainStoreViewHolder> {

    public TempletCallback callback;
    public Context context;

    public Zi0Adapter(BeanTempletInfo beanTempletInfo, Context context, TempletCallback callback) {
        super(beanTempletInfo);
        this.callback = callback;
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        //全屏单列
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return 41;
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The callback is fixed per holder at creation, since the bind call passes only data.
        return new MainStoreViewHolder(new Zi0View(parent.getContext(), callback));
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        // Each bind passes the whole inherited data set, not an individual sub-item.
        holder.bindBookSlider(mData);
    }

    @Override
    public int getItemCount() {
        // The one row carries the entire slider.
        return 1;
    }

}
