/*
 * Provides a single VipStoreTopView row, bound with mData from DzAdapter and the vipEnabled flag.
 * vipEnabled starts false and changes only through setVipEnabled. A new value reaches the view on
 * the next bind.
 */
package com.tormedex.templet.adapter;

import android.view.ViewGroup;

import com.tormedex.view.store.VipStoreTopView;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.store.BeanTempletInfo;

import v4.TempletCallback;

/**
 * VIP书城顶部视图适配器
 */
public class Vpt0Adapter extends DzAdapter<MainStoreViewHolder> {

    public TempletCallback callback;
    public boolean vipEnabled;

    public Vpt0Adapter(BeanTempletInfo beanTempletInfo, TempletCallback callback) {
        super(beanTempletInfo);
        this.callback = callback;
        vipEnabled = false;
    }

    /**
     * Does not notify the adapter, so the caller must trigger a rebind for the view to reflect the
     * change.
     */
    public void setVipEnabled(boolean b) {
        vipEnabled = b;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // 全屏单列
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return 24;
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The callback goes to the view at creation. Binding supplies only the data and the flag.
        return new MainStoreViewHolder(new VipStoreTopView(parent.getContext(), callback));
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        // The flag's value at the moment of binding is what the view receives.
        holder.bindVipTop(mData, vipEnabled);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

}
