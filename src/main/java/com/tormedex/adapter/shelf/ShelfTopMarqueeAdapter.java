/*
 * Shows one ShelfMarqueeLayout row in a vlayout list, creating it from the public context and
 * fragment fields. On each bind it hands marqueeList to the holder, which passes it to that
 * layout. Both fields must be set before the list creates the holder.
 */
package com.tormedex.adapter.shelf;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.view.shelf.ShelfMarqueeLayout;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.vip.infoflow.ShelfMarqueeBean;

import java.util.ArrayList;

/**
 * @description 书架顶部跑马灯适配器
 */
public class ShelfTopMarqueeAdapter extends DelegateAdapter.Adapter<ShelfViewHolder> {

    public Context context;
    public Fragment fragment;
    public ArrayList<ShelfMarqueeBean.MarqueeBean> marqueeList;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public ShelfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ShelfViewHolder recognises this view by type and stores it in marqueeLayout, which
        // setMarqueeData needs before it will pass any data on.
        return new ShelfViewHolder(new ShelfMarqueeLayout(context, fragment));
    }

    @Override
    public void onBindViewHolder(ShelfViewHolder holder, int position) {
        // A null list skips the bind entirely, so the row keeps whatever data it last received.
        if (holder != null && marqueeList != null) {
            holder.setMarqueeData(marqueeList);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type 9 sets this row apart from the banner (7) and view pager (8) rows.
        return 9;
    }
}
