/*
 * Lays out the template's sub-items as a two-column grid of Zt0View cells. The constructor takes
 * the items from beanTempletInfo.items. getItemCount trims an odd count down to the next even
 * number so every row is full. Each bind passes the whole mData together with the sub-item for
 * that position to bindBookRow. Spacing depends on whether DeviceUtil reports a pad.
 */
package com.tormedex.templet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

import storeview.Zt0View;

import o5.DeviceUtil;
import o5.DimenUtil;

import v4.TempletCallback;

/**
 * 书籍双排列表
 */
public class Zt0Adapter extends DzAdapter<MainStoreViewHolder> {

    public Context context;
    public TempletCallback callback;
    /**
     * Read once from the template at construction and left null if the template is null.
     */
    public List<BeanSubTempletInfo> items;
    public int style;

    public Zt0Adapter(Context context, TempletCallback callback, int style, BeanTempletInfo beanTempletInfo) {
        super(beanTempletInfo);
        this.context = context;
        this.callback = callback;
        this.style = style;
        if (beanTempletInfo != null) {
            this.items = beanTempletInfo.items;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns. The padding is 16 dp on the sides and 8 dp on top. Pads use 11 dp row gaps
        // and 21 dp column gaps, and other devices use 8 dp and 16 dp.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        int moduleMargin = DimenUtil.dip2px(context, 16);
        int moduleSpace = DimenUtil.dip2px(context, 8);
        gridLayoutHelper.setPadding(moduleMargin, moduleSpace, moduleMargin, 0);
        if (DeviceUtil.isPad(context)) {
            gridLayoutHelper.setVGap(DimenUtil.dip2px(context, 11));
            gridLayoutHelper.setHGap(DimenUtil.dip2px(context, 21));
        } else {
            gridLayoutHelper.setVGap(DimenUtil.dip2px(context, 8));
            gridLayoutHelper.setHGap(DimenUtil.dip2px(context, 16));
        }
        gridLayoutHelper.setAutoExpand(false);

        return gridLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 27;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // An odd count drops the last item: 7 items give 6 cells, which is three full rows,
            // and 1 item gives 0.
            if (items.size() % 2 == 0) {
                return items.size();
            } else {
                return items.size() - 1;
            }
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        // The null and range checks leave a cell unbound when it has no matching sub-item.
        if (items != null) {
            if (position < items.size()) {
                BeanSubTempletInfo subTempletInfo = items.get(position);
                holder.bindBookRow(mData, subTempletInfo);
            }
        }
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Every Zt0View gets the constructor's style and a fixed 3, and neither value changes per
        // bind.
        return new MainStoreViewHolder(new Zt0View(context, callback, style, 3));
    }

}
