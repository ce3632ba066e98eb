package com.tormedex.adapter.shelf;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.view.shelf.ShelfMarqueeLayout;

import e.b_2;

import g.h_2;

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
    public b_2 a() {
        return new h_2();
    }

    @Override
    public ShelfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShelfViewHolder(new ShelfMarqueeLayout(context, fragment));
    }

    @Override
    public void onBindViewHolder(ShelfViewHolder holder, int position) {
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
        return 9;
    }
}
