/*
 * Shows up to six book items of a template in a four-column grid, each as a BookShelfView bound
 * through MainStoreViewHolder.bindBookShelf. The sub item list, template, callback and display
 * values are fixed at construction and reused for every cell. Grid spacing depends on whether the
 * device is a tablet, and recycled holders have their shelf image cleared.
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

import storeview.BookShelfView;

import o5.DeviceUtil;
import o5.DimenUtil;

import v4.TempletCallback;

/**
 * Item类型为4，模板为四个一列的单本书视图。
 *
 */
public class Sj4ItemSingleBookViewVAdapter extends DelegateAdapter.Adapter<MainStoreViewHolder> {

    public BeanTempletInfo templetInfo;
    public List<BeanSubTempletInfo> subInfos;
    public TempletCallback templetCallback;
    public Context context;
    /**
     * Stays false unless set from outside, so cells are bound without the line flag.
     */
    public boolean showLine = false;
    public int position;
    public boolean hasAction;
    public int fromType;

    /**
     * 构造函数
     *
     * @param context          context
     * @param templetCallback  回调
     * @param templetInfo      数据
     * @param hasAction        是否有跳转地址
     * @param fromType         item类型
     * @param position         位置
     * @param subInfos          数据
     */
    public Sj4ItemSingleBookViewVAdapter(Context context, TempletCallback templetCallback, BeanTempletInfo templetInfo
            , boolean hasAction, int position, int fromType, List<BeanSubTempletInfo> subInfos) {
        this.fromType = fromType;
        this.context = context;
        this.templetCallback = templetCallback;
        this.templetInfo = templetInfo;
        this.subInfos = subInfos;
        this.hasAction = hasAction;
        this.position = position;
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MainStoreViewHolder(new BookShelfView(context));
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder viewHolder, int i) {
        // getItemCount caps at six, so i normally stays below the list size. The guard and the
        // null check leave a cell unbound rather than failing.
        if (i < subInfos.size()) {
            BeanSubTempletInfo subInfo = subInfos.get(i);
            if (subInfo != null) {
                // hasAction is passed as bindBookShelf's isShowRank argument.
                viewHolder.bindBookShelf(subInfo, templetInfo, templetCallback, hasAction, position, fromType, showLine);
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, nine sub items give six cells, four in the first row and two in the second.
        // A null list gives zero cells, so onBindViewHolder never reads it.
        return subInfos != null ? Math.min(6, subInfos.size()) : 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper helper = new GridLayoutHelper(4);
        int padding = DimenUtil.dp2px(context, 16);
        helper.setPadding(padding, DimenUtil.dp2px(context, 8), padding, 0);
        // Tablets get wider gaps, 11 dp vertical and 21 dp horizontal, against 8 and 16 dp on
        // phones. Padding is 16 dp on the sides, 8 dp on top and none at the bottom.
        if (DeviceUtil.isTablet(context)) {
            helper.setVGap(DimenUtil.dp2px(context, 11));
            helper.setHGap(DimenUtil.dp2px(context, 21));
        } else {
            helper.setVGap(DimenUtil.dp2px(context, 8));
            helper.setHGap(DimenUtil.dp2px(context, 16));
        }
        // Keeps cells at column width, so a short last row is not stretched across the grid.
        helper.setAutoExpand(false);
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        return 39;
    }

    @Override
    public void onViewRecycled(MainStoreViewHolder holder) {
        holder.releaseBookShelf();
        super.onViewRecycled(holder);
    }
}
