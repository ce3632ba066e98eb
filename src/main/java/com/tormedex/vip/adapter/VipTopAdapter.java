/*
 * A single-item header section for the membership page: it builds a VipTopView with the presenter
 * and binds it with the user info given at construction. That info is fixed for the adapter's
 * life; new info arrives only when VipDelegateAdapter builds a new instance.
 */
package com.tormedex.vip.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.vip.VipUserInfoBean;

import app.vip.view.VipTopView;

import app.presenter.VipPresenter;

/**
 * 头部
 */
public class VipTopAdapter extends DelegateAdapter.Adapter<VipViewHolder> {


    private Context context;
    private VipPresenter listener;
    private VipUserInfoBean userInfo;

    public VipTopAdapter(Context context, VipPresenter listener, VipUserInfoBean userInfo) {
        this.context = context;
        this.listener = listener;
        this.userInfo = userInfo;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public void onBindViewHolder(@NonNull VipViewHolder holder, int position) {
        // With no user info the header view is created but never bound.
        if (userInfo != null) {
            holder.bindTop(userInfo);
        }
    }

    @NonNull
    @Override
    public VipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VipViewHolder(new VipTopView(context, listener));
    }

    @Override
    public int getItemCount() {
        return 1;
    }


}
