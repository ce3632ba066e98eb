/*
 * Shows one loading-more row of item type 11 as a LoadingView in a SingleLayoutHelper. It holds a
 * page state that starts as Loadable and hands it to the holder on each bind.
 */
package com.tormedex.templet.adapter;

import android.view.ViewGroup;

import com.tormedex.view.PageView.PageState;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.store.BeanTempletInfo;

import storeview.LoadingView;

/**
 * 加载更多
 */
public class Ld0Adapter extends DzAdapter<MainStoreViewHolder> {

    public PageState pageState = PageState.Loadable;

    public Ld0Adapter(BeanTempletInfo beanTempletInfo) {
        super(beanTempletInfo);
    }

    /**
     * Only stores the state; the row shows it after the next bind, so a notify must follow, as
     * DzDelegateAdapter.setPageState does.
     */
    public void setPageState(PageState pageState) {
        this.pageState = pageState;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainStoreViewHolder(new LoadingView(parent.getContext()));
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
