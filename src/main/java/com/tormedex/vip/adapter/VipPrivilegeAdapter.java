package com.tormedex.vip.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;

import e.b_2;

import g.h_2;

import vipview.PrivilegeView;

/**
 * 特权
 */
public class VipPrivilegeAdapter extends DelegateAdapter.Adapter<VipViewHolder> {


    /**
     * Privilege section: one PrivilegeView with no data from this adapter.
     */
    private Context context;

    public VipPrivilegeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public b_2 a() {
        return new h_2();
    }

    @NonNull
    @Override
    public VipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VipViewHolder(new PrivilegeView(context));
    }

    /**
     * Left empty because this adapter has no data to give the view.
     */
    @Override
    public void onBindViewHolder(@NonNull VipViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
