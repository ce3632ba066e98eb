/*
 * Adapter for a store section that always shows exactly one header item. The item is created as a
 * HeaderView and bound with the template data held by the DzAdapter base class.
 */
package com.tormedex.templet.adapter;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import storeview.HeaderView;

/**
 * 书城头部文字的布局
 */
public class Pw0Adapter extends DzAdapter<MainStoreViewHolder> {

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MainStoreViewHolder(new HeaderView(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder viewHolder, int i) {
        viewHolder.bindHeader(templetInfo);
    }

    @Override
    public int getItemCount() {
        // One item regardless of data. bindHeader passes the inherited templetInfo on without
        // checking it.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 7;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }
}
