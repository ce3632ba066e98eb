/*
 * Shows one MoreTitle2View title row and binds it with the template and a RefreshListener. The
 * constructor does not set compact, so it stays false unless the public field is assigned before
 * the view is created.
 */
package com.tormedex.templet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.store.BeanTempletInfo;

import storeview.MoreTitle2View;

/**
 * 带刷新回调的标题栏
 */
public class SjMoreTitle2Adapter extends DelegateAdapter.Adapter<MainStoreViewHolder> {

    public Context context;
    public BeanTempletInfo templet;
    public RefreshListener listener;
    public boolean compact = false;

    public SjMoreTitle2Adapter(Context context, BeanTempletInfo templet, RefreshListener listener) {
        this.context = context;
        this.templet = templet;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type follows compact, so compact and normal title views sit in separate holder
        // pools. A holder built for one layout is therefore not rebound as the other.
        if (compact) {
            return 15;
        } else {
            return 23;
        }
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        // The listener is only forwarded here. The adapter itself never calls onRefresh.
        holder.bindTitle(templet, listener);
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new MainStoreViewHolder(new MoreTitle2View(context, compact));
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    /**
     * The owner implements this to receive refresh requests that come through the bound title
     * view.
     */
    public interface RefreshListener {
        void onRefresh();
    }
}
