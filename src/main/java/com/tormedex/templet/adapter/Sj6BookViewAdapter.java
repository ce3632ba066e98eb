/*
 * Lists up to four book items of a template in one column: the first as a horizontal single-book
 * view and the rest as book panels. getItemViewType decides the kind by position,
 * onCreateViewHolder builds the matching view from that type, and onBindViewHolder picks the
 * binder by asking getItemViewType again, so these three must stay in agreement. Both binders
 * receive showRank false.
 */
package com.tormedex.templet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.view.store.SigleBooKViewH;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

import storeview.BookPanelView;

import v4.TempletCallback;

/**
 * Item类型为6，模板为直接单本书视图。
 *
 */
public class Sj6BookViewAdapter extends DelegateAdapter.Adapter<MainStoreViewHolder> {

    public BeanTempletInfo templetInfo;
    public List<BeanSubTempletInfo> subInfos;
    public TempletCallback templetCallback;
    public Context context;
    public int position;
    public int fromType;

    /**
     * 构造函数
     *
     * @param context          context
     * @param templetCallback  回调
     * @param templetInfo      数据
     * @param fromType         item类型
     * @param position         item位置
     * @param subInfos         数据
     */
    public Sj6BookViewAdapter(Context context, TempletCallback templetCallback, BeanTempletInfo templetInfo,
                              int position, int fromType, List<BeanSubTempletInfo> subInfos) {
        this.context = context;
        this.templetCallback = templetCallback;
        this.templetInfo = templetInfo;
        this.subInfos = subInfos;
        this.position = position;
        this.fromType = fromType;
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Here i is the view type from getItemViewType. A value of 31 gives a BookPanelView; the
        // only other value returned, 18, gives a SigleBooKViewH.
        if(i==31){
            return new MainStoreViewHolder(new BookPanelView(context));
        }else {
            return new MainStoreViewHolder(new SigleBooKViewH(context));

        }
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder viewHolder, int i) {
        // With six sub items the count is four: index 0 binds a SigleBooKViewH, and indexes 1 to 3
        // bind BookPanelViews. A null sub item leaves its cell unbound.
        if (i < subInfos.size()) {
            BeanSubTempletInfo subInfo = subInfos.get(i);
            if (subInfo != null) {
                if (getItemViewType(i) == 31) {
                    viewHolder.bindBookPanel(subInfo, templetInfo, templetCallback, position, fromType, false);
                } else {
                    viewHolder.bindSingleBookH(subInfo, templetInfo, templetCallback, position, fromType, false);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return subInfos != null ? Math.min(4, subInfos.size()) : 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One column with auto expand off, so each item takes a full row.
        GridLayoutHelper helper = new GridLayoutHelper(1);
        helper.setAutoExpand(false);
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the horizontal single-book type. Every later position gets the
        // panel type.
        if (position==0) {
            return 18;
        } else {
            return 31;
        }
    }

    @Override
    public void onViewRecycled(MainStoreViewHolder holder) {
        // Clears the image of the horizontal single-book view. On a panel holder this call finds
        // no such view and does nothing.
        holder.releaseSingleBookH();
        super.onViewRecycled(holder);
    }
}
