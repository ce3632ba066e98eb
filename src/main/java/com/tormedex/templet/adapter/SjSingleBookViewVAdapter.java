/*
 * Arranges up to six books in a three-column grid of SingleBookListView cells, which is at most
 * two rows. The two constructors differ only in extraFlag, which otherwise defaults to false.
 * showFlag and extraFlag are passed with each sub-item to bindSingleBookList. updateItems swaps
 * the list and lets the caller choose whether to notify. The grid spacing depends on whether
 * DeviceUtil reports a pad.
 */
package com.tormedex.templet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

import storeview.SingleBookListView;

import o5.DeviceUtil;
import o5.DimenUtil;

import v4.TempletCallback;

/**
 * 每行三本的书籍网格，最多展示6本
 */
public class SjSingleBookViewVAdapter extends DelegateAdapter.Adapter<MainStoreViewHolder> {

    public Context context;
    public List<BeanSubTempletInfo> items;
    public BeanTempletInfo templet;
    public TempletCallback callback;
    /**
     * Set from the canShow argument and passed through unchanged on every bind.
     */
    public boolean showFlag;
    public int sourceType;
    public int pageType;
    /**
     * Stays false when the seven-argument constructor is used.
     */
    public boolean extraFlag = false;

    public SjSingleBookViewVAdapter(Context context, TempletCallback callback, BeanTempletInfo beanTempletInfo, boolean canShow, int pageType, int sourceType, List<BeanSubTempletInfo> items) {
        this.sourceType = sourceType;
        this.context = context;
        this.callback = callback;
        this.templet = beanTempletInfo;
        this.items = items;
        this.showFlag = canShow;
        this.pageType = pageType;

    }

    public SjSingleBookViewVAdapter(Context context, TempletCallback callback, BeanTempletInfo beanTempletInfo, boolean canShow, int pageType, int sourceType, boolean extraFlag, List<BeanSubTempletInfo> items) {
        this.extraFlag = extraFlag;
        this.sourceType = sourceType;
        this.context = context;
        this.callback = callback;
        this.templet = beanTempletInfo;
        this.items = items;
        this.showFlag = canShow;
        this.pageType = pageType;

    }

    /**
     * When isNofiyFlag is false, the list is replaced without notifying. getItemCount may then
     * already report a new size while the screen still shows the old rows, so the caller has to
     * notify later.
     */
    public void updateItems(List<BeanSubTempletInfo> mData, boolean isNofiyFlag) {
        this.items = mData;
        if (isNofiyFlag) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        // Entries past the end of the list, and null entries, are left unbound.
        if (position < items.size()) {
            BeanSubTempletInfo beanSubTempletInfo = items.get(position);
            if (beanSubTempletInfo != null) {
                holder.bindSingleBookList(beanSubTempletInfo, this.templet, callback, showFlag, pageType, sourceType, extraFlag);
            }
        }
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new MainStoreViewHolder(new SingleBookListView(context));
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // With 4 items, the first row is full and the second holds one cell. A list of 10 is
            // cut to 6.
            return Math.min(6, items.size());
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 17;
    }

    @Override
    public void onViewRecycled(MainStoreViewHolder holder) {
        // The view is released before the superclass hook runs, so a recycled holder carries
        // nothing from its previous book.
        holder.releaseSingleBookList();
        super.onViewRecycled(holder);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three columns. The padding is 16 dp on the left and right, 8 dp on top and none at the
        // bottom.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        int moduleMargin = DimenUtil.dip2px(context, 16);
        int moduleSpace = DimenUtil.dip2px(context, 8);
        gridLayoutHelper.setPadding(moduleMargin, moduleSpace, moduleMargin, 0);
        // Pads get wider gaps: 11 dp between rows and 21 dp between columns, compared with 8 dp
        // and 16 dp on other devices.
        if (DeviceUtil.isPad(context)) {
            gridLayoutHelper.setVGap(DimenUtil.dip2px(context, 11));
            gridLayoutHelper.setHGap(DimenUtil.dip2px(context, 21));
        } else {
            gridLayoutHelper.setVGap(DimenUtil.dip2px(context, 8));
            gridLayoutHelper.setHGap(DimenUtil.dip2px(context, 16));
        }

        // With auto-expand off, cells in a partial last row keep one-third width instead of
        // stretching.
        gridLayoutHelper.setAutoExpand(false);
        return gridLayoutHelper;
    }
}
