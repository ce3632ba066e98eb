/*
 * A section for the bottom of the membership list: it always reports one item, laid out by a
 * single-item helper, and each holder wraps a new BottomView that is never bound with data.
 */
package com.tormedex.vip.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import vipview.BottomView;

public class VipBottomAdapter extends DelegateAdapter.Adapter<VipViewHolder> {


    public Context context;

    public VipBottomAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public VipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built from the stored context rather than the parent's.
        return new VipViewHolder(new BottomView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull VipViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
