/*
 * Shows one template as a single carousel row in a vlayout list: one item of type 3, laid out by a
 * SingleLayoutHelper. Creating a holder builds a CarouselView with the fragment, callback and
 * mode. Binding hands the holder the template, the pending flag and columnIndex.
 */
package com.tormedex.templet.adapter;

import android.view.ViewGroup;

import android.support.v4.app.Fragment;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.store.BeanTempletInfo;

import storeview.CarouselView;

import v4.TempletCallback;

public class Bn0Adapter extends DzAdapter<MainStoreViewHolder> {

    public boolean pendingBind;

    public int mode;
    public int columnIndex;

    public Fragment fragment;
    public TempletCallback callback;

    public Bn0Adapter(BeanTempletInfo beanTempletInfo, Fragment fragment, TempletCallback callback, boolean pendingBind, int mode, int columnIndex) {
        super(beanTempletInfo);
        this.pendingBind = pendingBind;
        this.mode = mode;
        this.columnIndex = columnIndex;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns 3, so only the first case is reached; any other type
        // would return a null holder.
        switch (viewType) {
            case 3:
                return new MainStoreViewHolder(new CarouselView(parent.getContext(), fragment, callback, mode));
            default:
                break;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 3:
                // With null template data nothing is bound and pendingBind stays set, so the first
                // bind that does have data still receives it.
                if (templetInfo != null) {
                    holder.bindCarousel(templetInfo, pendingBind, columnIndex);
                    // pendingBind 只在第一次绑定时传入
                    pendingBind = false;
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 3;
    }

}
