/*
 * Lays out one templet as a fixed row of three cells on a three-column vlayout grid. Each cell is
 * a Zt0View built with the adapter's context, callback and style. Binding hands the whole templet
 * and the item at the cell's position to the holder. The item list is read once from the templet
 * in the constructor, so a later reassignment of the templet's items field is not seen here.
 */
package com.tormedex.templet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

import o5.DimenUtil;
import storeview.Zt0View;
import v4.TempletCallback;

/**
 * Fixed three-cell templet (view type 7), engine A's form of the other build's
 * TripleBannerAdapter: three cells in one row, 16dp side and 8dp top padding. With fewer than
 * three items the extra cells stay unbound.
 */
public class Zt1Adapter extends DzAdapter<MainStoreViewHolder> {

    public Context context;
    public TempletCallback callback;
    public int style;
    public List<BeanSubTempletInfo> items;

    public Zt1Adapter(Context context, TempletCallback callback, int style, BeanTempletInfo beanTempletInfo) {
        super(beanTempletInfo);
        this.context = context;
        this.callback = callback;
        this.style = style;
        // A null templet leaves items null, and binding then fills no cell.
        if (beanTempletInfo != null) {
            this.items = beanTempletInfo.items;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper gridHelper = new GridLayoutHelper(3);
        int l = DimenUtil.dp2px(context, 16);
        // The same value pads both sides, and the bottom gets no padding.
        gridHelper.setPadding(l, DimenUtil.dp2px(context, 8), l, 0);
        gridHelper.setHGap(DimenUtil.dp2px(context, 16));
        // Auto-expand is off, so cells are not widened to fill a row.
        gridHelper.setAutoExpand(false);
        return gridHelper;
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, and every holder wraps a new Zt0View.
        return new MainStoreViewHolder(new Zt0View(context, callback, style, 3));
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        // getItemCount is fixed at 3, and this bounds check keeps position 2 from indexing a
        // two-item list.
        if (items != null && position < items.size()) {
            holder.bindBookRow(mData, items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the constant 28, whatever the item.
        return 28;
    }

    @Override
    public int getItemCount() {
        // Always three cells, whatever the size of items; items past the third are never shown.
        return 3;
    }
}
