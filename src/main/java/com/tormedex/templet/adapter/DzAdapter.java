package com.tormedex.templet.adapter;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

import hw.sdk.net.bean.store.BeanTempletInfo;

/**
 * Base of the store templet adapters: one templet, under the two names the subclasses read.
 */
public abstract class DzAdapter<VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {

    public BeanTempletInfo templetInfo;
    public BeanTempletInfo mData;

    public DzAdapter() {
    }

    public DzAdapter(BeanTempletInfo templetInfo) {
        this.templetInfo = templetInfo;
        this.mData = templetInfo;
    }
}
