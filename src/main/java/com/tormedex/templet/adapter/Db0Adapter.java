/*
 * Shows one template through a single Db0View row: one item of type 5 in a SingleLayoutHelper. The
 * holder binds the template with the style taken from the constructor's index and false as the
 * last flag, and releases the view when recycled.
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

public class Db0Adapter extends DzAdapter<MainStoreViewHolder> {

    public Fragment fragment;
    public TempletCallback callback;

    public int style;


    /**
     * mcontext is not stored; the view takes its context from the parent at creation.
     */
    public Db0Adapter(BeanTempletInfo beanTempletInfo, Fragment fragment, TempletCallback callback, Context mcontext, int index) {
        super(beanTempletInfo);
        this.fragment = fragment;
        this.callback = callback;
        style = index;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public void onViewRecycled(MainStoreViewHolder holder) {
        // The Db0View is released before the base class's recycling step runs.
        holder.releaseDb0View();
        super.onViewRecycled(holder);
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainStoreViewHolder(new Db0View(parent.getContext(), fragment, callback));
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        holder.bindDb0View(templetInfo, style, position, false);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }
}
