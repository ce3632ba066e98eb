/*
 * Wraps the whole template in one full-width Sjb0BookView row. The class extends DzAdapter, which
 * receives the template in its constructor and provides mData for binding. The fragment and
 * callback go to the view when it is created. Each bind calls bindStrip with mData, the callback,
 * a fixed 11 and the stripStyle chosen at construction.
 */
package com.tormedex.templet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.ArrayList;

import storeview.Sjb0BookView;

import v4.TempletCallback;

/**
 * Sjb0 书籍模板适配器
 */
public class Sjb0BookViewAdapter extends DzAdapter<MainStoreViewHolder> {

    public Context context;
    public Fragment fragment;
    public TempletCallback callback;
    /**
     * This field is final, so a different strip style needs a new adapter.
     */
    public final int stripStyle;

    public Sjb0BookViewAdapter(BeanTempletInfo beanTempletInfo, Fragment fragment, TempletCallback callback, Context context, int stripStyle) {
        super(beanTempletInfo);
        this.fragment = fragment;
        this.context = context;
        this.stripStyle = stripStyle;
        if (beanTempletInfo != null) {
            ArrayList<BeanSubTempletInfo> subTempletInfolist = beanTempletInfo.items;
        }
        this.callback = callback;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        //全屏单列
        return new SingleLayoutHelper();
    }

    @Override
    public void onViewRecycled(MainStoreViewHolder holder) {
        // releaseStrip runs on every recycle, before the superclass hook.
        holder.releaseStrip();
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        return 38;
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        // The same inherited mData and style are passed on each bind, so a rebind shows new
        // content only if mData itself has changed.
        holder.bindStrip(mData, callback, 11, stripStyle);
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The view is built from the parent's context, with the fragment and callback fixed for
        // the lifetime of the holder.
        return new MainStoreViewHolder(new Sjb0BookView(parent.getContext(),fragment, callback));
    }

    @Override
    public int getItemCount() {
        // Always one row, holding the whole strip.
        return 1;
    }
}
