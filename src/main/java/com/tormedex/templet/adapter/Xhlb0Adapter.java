/*
 * Puts one Xhlb0View row on the page and binds it through bindPresenterList with mData from
 * DzAdapter and the callback. Unlike the plain single-row adapters alongside it, its
 * SingleLayoutHelper is inset by margins. The view is built from the stored context rather than
 * the parent's.
 */
package com.tormedex.templet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.store.BeanTempletInfo;

import storeview.Xhlb0View;

import o5.DimenUtil;

import v4.TempletCallback;

/**
 * Xhlb0 模板适配器
 */
public class Xhlb0Adapter extends DzAdapter<MainStoreViewHolder> {

    public TempletCallback callback;
    public Context context;

    public Xhlb0Adapter(Context context, BeanTempletInfo beanTempletInfo, TempletCallback callback) {
        super(beanTempletInfo);
        this.callback = callback;
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        //左、上、右各16dp
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        // 16 dp is converted once and used for the left, top and right margins. The bottom margin
        // is 0, so the next block starts right below.
        int b16 = DimenUtil.dip2px(context, 16);
        singleLayoutHelper.setMargins(b16, b16, b16, 0);
        return singleLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 26;
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Uses the context passed to the constructor, so that context must be valid whenever a
        // holder is created.
        return new MainStoreViewHolder(new Xhlb0View(context));
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        // The callback is supplied on each bind rather than at view creation.
        holder.bindPresenterList(mData, callback);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

}
