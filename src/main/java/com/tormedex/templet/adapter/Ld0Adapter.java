package com.tormedex.templet.adapter;

import android.view.ViewGroup;

import com.tormedex.view.PageView.PageState;

import e.b_2;

import g.h_2;

import hw.sdk.net.bean.store.BeanTempletInfo;

import m6.Ld0View;

/**
 * 加载更多
 */
public class Ld0Adapter extends DzAdapter<MainStoreViewHolder> {

    /**
     * Footer row for load more. The state starts as Loadable and is shown on the next bind.
     */
    public PageState pageState = PageState.Loadable;

    public Ld0Adapter(BeanTempletInfo beanTempletInfo) {
        super(beanTempletInfo);
    }

    /**
     * Only stores the state. The caller must call notifyDataSetChanged for it to show, as
     * DzDelegateAdapter.setPageState does.
     */
    public void setPageState(PageState pageState) {
        this.pageState = pageState;
    }

    @Override
    public b_2 a() {
        return new h_2();
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainStoreViewHolder(new Ld0View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        holder.setPageState(pageState);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 11;
    }

}
