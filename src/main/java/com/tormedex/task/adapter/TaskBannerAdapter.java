/*
 * Shows the task page banner as a single vlayout section. One TaskBannerLayout view receives the
 * whole banner list, and the fragment is handed to that view.
 */
package com.tormedex.task.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.task.TaskBannerLayout;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import hw.sdk.net.bean.vip.infoflow.MarketingBean;

import java.util.ArrayList;

public class TaskBannerAdapter extends DelegateAdapter.Adapter<TaskBannerAdapter.BannerViewHolder> {
    public Context context;
    public ArrayList<MarketingBean.TaskBannerBean> banners;
    public Fragment fragment;

    public TaskBannerAdapter(Context context, Fragment fragment,ArrayList<MarketingBean.TaskBannerBean> banners) {
        this.context = context;
        this.banners = banners;
        this.fragment = fragment;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public TaskBannerAdapter.BannerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row view is built in code rather than inflated, and it gets both the context and the
        // fragment.
        return new TaskBannerAdapter.BannerViewHolder(new TaskBannerLayout(context, fragment));
    }

    @Override
    public void onBindViewHolder(TaskBannerAdapter.BannerViewHolder viewHolder, int position) {
        // With a null or empty list the layout is never given data, so the row keeps whatever it
        // showed before.
        if (banners != null && banners.size() > 0) {
            viewHolder.getLayout().initData(banners);
        }
    }

    @Override
    public int getItemCount() {
        // The section always reports one row, even with no banners. TaskDelegateAdapter adds this
        // adapter only when banners exist.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Each section adapter here returns its own constant type: items 10002, gold info 10003,
        // banner 10004.
        return 10004;
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        public TaskBannerLayout layout;

        public BannerViewHolder(TaskBannerLayout inflate) {
            super(inflate);
            layout = inflate;
        }

        public TaskBannerLayout getLayout() {
            return layout;
        }
    }
}
