/*
 * Adds one LookMoreView row to a vlayout DelegateAdapter. The template, callback, page and source
 * types and the template's position are captured at construction and passed unchanged to
 * bindMoreBar on every bind. compact is read only in onCreateViewHolder, so changing it later
 * affects only holders created afterwards.
 */
package com.tormedex.templet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.store.BeanTempletInfo;

import storeview.LookMoreView;

import v4.TempletCallback;

/***
 * 查看更多适配器
 */
public class SjLookMoreAdapter extends DelegateAdapter.Adapter<MainStoreViewHolder> {

    public Context context;
    public TempletCallback callback;
    public BeanTempletInfo beanTempletInfo;
    /**
     * This is the index passed to bindMoreBar. It is separate from the row's own adapter position,
     * which is always 0 because getItemCount returns 1.
     */
    public int position;
    public int pageType;
    public int sourceType;
    public boolean compact = false;

    public SjLookMoreAdapter(Context context, BeanTempletInfo beanTempletInfo, TempletCallback callback, int pageType, int sourceType, int position, boolean compact) {
        this.context = context;
        this.position = position;
        this.beanTempletInfo = beanTempletInfo;
        this.callback = callback;
        this.pageType = pageType;
        this.sourceType = sourceType;
        this.compact = compact;
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int viewType) {
        holder.bindMoreBar(beanTempletInfo, callback, pageType, sourceType, position);
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MainStoreViewHolder(new LookMoreView(context, compact));
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, whatever the template holds.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 37;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    public void setIndex(int start) {

    }

}
