/*
 * Adapter for a store section that always shows exactly one section-header item. The item is
 * created as a SectionHeaderView and bound through bindSectionHeader with the templetInfo
 * inherited from DzAdapter.
 */
package com.tormedex.templet.adapter;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import storeview.SectionHeaderView;

/**
 * 书城分区头部的布局
 */
public class Pw1Adapter extends DzAdapter<MainStoreViewHolder> {

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MainStoreViewHolder(new SectionHeaderView(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder viewHolder, int i) {
        viewHolder.bindSectionHeader(templetInfo);
    }

    @Override
    public int getItemCount() {
        // Always one item. The template data is passed to the view as held, with no null check in
        // this adapter.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 8;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }
}
