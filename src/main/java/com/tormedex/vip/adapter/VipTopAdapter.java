package com.tormedex.vip.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;

import e.b_2;

import g.h_2;

import hw.sdk.net.bean.vip.VipUserInfoBean;

import vipview.TopView;

import v4.VipActionListener;

/**
 * 头部
 */
public class VipTopAdapter extends DelegateAdapter.Adapter<VipViewHolder> {


    private Context context;
    private VipActionListener listener;
    /**
     * May be null, in which case onBindViewHolder skips binding.
     */
    private VipUserInfoBean userInfo;

    public VipTopAdapter(Context context, VipActionListener listener, VipUserInfoBean userInfo) {
        this.context = context;
        this.listener = listener;
        this.userInfo = userInfo;
    }

    @Override
    public b_2 a() {
        return new h_2();
    }

    @Override
    public void onBindViewHolder(@NonNull VipViewHolder holder, int position) {
        if (userInfo != null) {
            holder.bindTop(userInfo);
        }
    }

    @NonNull
    @Override
    public VipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener is passed to the header view.
        return new VipViewHolder(new TopView(context, listener));
    }

    @Override
    public int getItemCount() {
        // Always exactly one header row.
        return 1;
    }


}
