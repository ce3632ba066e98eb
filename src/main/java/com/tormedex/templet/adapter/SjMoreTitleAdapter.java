/*
 * Provides a single MoreTitleView title row. The class declares no constructor, so its public
 * fields must be assigned after creation and before the first bind. If they are not, templet and
 * callback are passed on as null and the ints as 0.
 */
package com.tormedex.templet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.store.BeanTempletInfo;

import storeview.MoreTitleView;

import v4.TempletCallback;

/***
 * more标题栏
 */
public class SjMoreTitleAdapter extends DelegateAdapter.Adapter<MainStoreViewHolder> {

    public Context context;
    public BeanTempletInfo templet;
    public TempletCallback callback;
    public int pageType;
    public int sourceType;
    public int position;
    public boolean compact;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Separate view types for compact and normal titles stop a holder built with one layout
        // from being reused for the other.
        if (compact) {
            return 15;
        }
        return 23;
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        // this.position is the stored index, not the position parameter, which is always 0 here.
        holder.bindTitleMore(templet, callback, pageType, sourceType, this.position);
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // compact is read when each view is created, not when it is bound.
        return new MainStoreViewHolder(new MoreTitleView(context, compact));
    }

    @Override
    public int getItemCount() {
        return 1;
    }

}
