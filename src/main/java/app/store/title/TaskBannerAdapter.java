/*
 * Wraps TaskBannerLayout, a view built in code with the fragment, as a single-item section and
 * hands it the marketing banner list on bind.
 */
package app.store.title;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.layout.MarginLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.task.TaskBannerLayout;

import hw.sdk.net.bean.vip.infoflow.MarketingBean;

import java.util.ArrayList;

/**
 * 用途:banner数据显示装载
 */
public class TaskBannerAdapter extends DelegateAdapter.Adapter {

    /**
     * May be null or empty; bind then skips initData and the layout stays as constructed.
     */
    private ArrayList<MarketingBean.MarketingItem> banners;
    private Context context;
    private Fragment fragment;

    public TaskBannerAdapter(Context context, Fragment fragment, ArrayList<MarketingBean.MarketingItem> banners) {
        this.context = context;
        this.banners = banners;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBannerHolder((BannerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        MarginLayout marginLayout = new MarginLayout();
        return marginLayout;
    }

    public BannerHolder createHolder(ViewGroup parent, int viewType) {
        // No XML is inflated; the holder's item view is a new TaskBannerLayout, which the holder
        // keeps as bannerLayout.
        return new BannerHolder(new TaskBannerLayout(context, fragment));
    }

    public void bindBannerHolder(BannerHolder holder, int position) {
        if (banners != null && banners.size() > 0) {
            // initData gets the whole list on each bind, since the section has one item and
            // position is not used.
            holder.bannerLayout.initData(banners);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return 10004;
    }

    @Override
    public int getItemCount() {
        // Always one item, whether or not banners are present; TaskDelegateAdapter only adds this
        // section when the list is non-empty.
        return 1;
    }

    class BannerHolder extends RecyclerView.ViewHolder {
        private TaskBannerLayout bannerLayout;

        public BannerHolder(TaskBannerLayout itemView) {
            super(itemView);
            bannerLayout = itemView;
        }
    }

}
