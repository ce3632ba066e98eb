/*
 * Shows one template through the same Db0View that Db0Adapter uses, as a single type-5 row in a
 * SingleLayoutHelper; the difference is that binding passes true as the last flag.
 */
package com.tormedex.templet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;

import com.tormedex.view.store.Db0View;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.store.BeanTempletInfo;

import v4.TempletCallback;

public class Db2Adapter extends DzAdapter<MainStoreViewHolder> {

    public Fragment fragment;
    public TempletCallback callback;
    public int style;


    /**
     * mcontext is not kept; index is stored as the style passed on each bind.
     */
    public Db2Adapter(BeanTempletInfo beanTempletInfo, Fragment fragment, TempletCallback callback, Context mcontext, int index) {
        super(beanTempletInfo);

        this.fragment = fragment;
        this.callback = callback;
        this.style = index;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public void onViewRecycled(MainStoreViewHolder holder) {
        // Releases the Db0View before the base class's recycling step.
        holder.releaseDb0View();
        super.onViewRecycled(holder);
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainStoreViewHolder(new Db0View(parent.getContext(), fragment, callback));
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        holder.bindDb0View(templetInfo, style, position, true);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Same type as Db0Adapter, and both build a Db0View, so holders of the two adapters match
        // by type.
        return 5;
    }
}
