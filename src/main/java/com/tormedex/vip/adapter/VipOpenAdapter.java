/*
 * Lists the membership plans as a vertical run of rows, one per pay bean. Each row is bound with
 * its plan, the user info, whether it is the last row, its position and the selected position, so
 * the row view can draw its own highlight. setSelectedIndex changes the selected position and
 * rebinds every row.
 */
package com.tormedex.vip.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import hw.sdk.net.bean.vip.VipUserInfoBean;
import hw.sdk.net.bean.vip.VipUserPayBean;

import java.util.List;

import app.vip.view.VipOpenItemView;

import app.presenter.VipPresenter;

/**
 * 会员开通套餐
 */
public class VipOpenAdapter extends DelegateAdapter.Adapter<VipViewHolder> {


    private Context context;
    private VipPresenter listener;
    private List<VipUserPayBean> payList;
    private VipUserInfoBean userInfo;
    /**
     * -1 means no plan is selected yet, so no row's position matches it.
     */
    private int selectedIndex = -1;

    public VipOpenAdapter(Context context, VipPresenter listener, List<VipUserPayBean> payList, VipUserInfoBean userInfo) {
        this.context = context;
        this.listener = listener;
        this.payList = payList;
        this.userInfo = userInfo;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return payList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VipViewHolder holder, int position) {
        if (payList != null) {
            VipUserPayBean payBean = payList.get(position);
            // E.g. with three plans only position 2 gets isLast true.
            boolean isLast = position == payList.size() - 1;
            holder.bindOpen(payBean, userInfo, isLast, position, selectedIndex);
        }

    }

    @NonNull
    @Override
    public VipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VipViewHolder(new VipOpenItemView(context, listener));
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // A full refresh is used because both the old and the new selected rows must redraw.
        notifyDataSetChanged();
    }


}
