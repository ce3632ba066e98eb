/*
 * Shows one template as a single BookCardView row of type 30 in a SingleLayoutHelper. Binding
 * hands the holder the template, the style taken from the constructor's index, and the position
 * within this single-item adapter.
 */
package com.tormedex.templet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.store.BeanTempletInfo;

import storeview.BookCardView;

import v4.TempletCallback;

public class  Db3Adapter extends DzAdapter<MainStoreViewHolder> {

    public Fragment fragment;
    public TempletCallback callback;
    public int style;


    /**
     * mcontext goes unused; the card view takes its context from the parent group.
     */
    public Db3Adapter(BeanTempletInfo beanTempletInfo, Fragment fragment, TempletCallback callback, Context mcontext, int index) {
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
        holder.releaseDb0View();
        super.onViewRecycled(holder);
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each created holder wraps a new BookCardView that shares this adapter's fragment and
        // callback.
        return new MainStoreViewHolder(new BookCardView(parent.getContext(), fragment, callback));
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        holder.bindBookCard(templetInfo, style, position);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 30 is the only item type this adapter reports.
        return 30;
    }
}
