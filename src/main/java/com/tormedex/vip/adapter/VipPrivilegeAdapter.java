/*
 * A single-item section for the privileges block: it always reports one item, builds a
 * VipPrivilegeView from the stored context, and binds nothing, so the view shows only what it sets
 * up itself.
 */
package com.tormedex.vip.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import app.vip.view.VipPrivilegeView;

/**
 * 特权
 */
public class VipPrivilegeAdapter extends DelegateAdapter.Adapter<VipViewHolder> {


    private Context context;

    public VipPrivilegeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public VipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VipViewHolder(new VipPrivilegeView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull VipViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Fixed at one, whatever data was passed to bindData.
        return 1;
    }
}
