/*
 * A single-item section that shows the title of one recommended group: the view is built with the
 * group's position and bound with that group's title bean.
 */
package com.tormedex.vip.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.vip.VipBookInfo;

import vipview.MoreTitleView;

/**
 * 推荐
 */
public class VipMoreAdapter extends DelegateAdapter.Adapter<VipViewHolder> {


    private Context context;

    private VipBookInfo.TitleBean titleBean;
    /**
     * Position of this group in the list given to VipDelegateAdapter.bindData; it is passed to
     * MoreTitleView when the view is built.
     */
    private int index;

    public VipMoreAdapter(Context context, VipBookInfo.TitleBean titleBean, int index) {
        this.context = context;
        this.titleBean = titleBean;
        this.index = index;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public void onBindViewHolder(@NonNull VipViewHolder holder, int position) {
        // Every bind uses the same title bean, and position is ignored because the section has one
        // item.
        holder.bindTitle(titleBean);
    }

    @NonNull
    @Override
    public VipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VipViewHolder(new MoreTitleView(context, index));
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
