/*
 * Shows one template through a single Db1View row: one item of type 6 in a SingleLayoutHelper.
 * Binding passes only the template and the style taken from the constructor's index; the position
 * is not used.
 */
package com.tormedex.templet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;

import com.tormedex.view.store.Db1View;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.store.BeanTempletInfo;

import v4.TempletCallback;

public class Db1Adapter extends DzAdapter<MainStoreViewHolder> {

    public Fragment fragment;
    public TempletCallback callback;
    public int style;


    /**
     * mcontext is ignored; the Db1View gets its context from the parent view group when created.
     */
    public Db1Adapter(BeanTempletInfo beanTempletInfo, Fragment fragment, TempletCallback callback, Context mcontext, int index) {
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
        // Releases the holder's Db1View first, then lets the base class finish recycling.
        holder.releaseDb1View();
        super.onViewRecycled(holder);
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainStoreViewHolder(new Db1View(parent.getContext(), fragment, callback));
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        // The same template is bound on every call, since the adapter has one item.
        holder.bindDb1View(templetInfo, style);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 6;
    }
}
