/*
 * Lists coupons in a RecyclerView with one CouponView per row. setData replaces or extends the
 * coupon list and redraws it. onCreateViewHolder and onBindViewHolder pass the work to
 * createHolder and bindHolder, which give one coupon bean to the row's view.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tormedex.view.CouponView;
import com.dalreren.recharge.netbean.CouponListsBean;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter {

    private List<CouponListsBean.CouponItemBean> coupons;

    public CouponAdapter() {
        coupons = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CouponHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CouponHolder holder = createHolder(parent, viewType);
        return holder;
    }

    /**
     * Appends when isClear is false. Null or empty data adds nothing, but a requested clear still
     * happens and the list is redrawn. For example, setData(null, true) leaves zero rows.
     */
    public void setData(List<CouponListsBean.CouponItemBean> data, boolean isClear) {
        if (isClear) {
            coupons.clear();
        }
        if (data != null && data.size() > 0) {
            coupons.addAll(data);
        }
        notifyDataSetChanged();
    }

    public CouponHolder createHolder(ViewGroup parent, int type) {
        // Each row is a new CouponView built from the parent's context; the view type is not used.
        CouponView view = new CouponView(parent.getContext());
        return new CouponHolder(view);
    }

    /**
     * A position past the end of the list, or a null coupon at that position, is skipped, and that
     * row is not bound.
     */
    public void bindHolder(CouponHolder holder, final int position) {
        if (coupons != null) {
            if (position < coupons.size()) {
                final CouponListsBean.CouponItemBean itemBean = coupons.get(position);
                if (itemBean != null) {
                    holder.bind(itemBean);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the number of stored coupons, or zero when the list is null.
        int size = 0;
        if (coupons != null) {
            size = coupons.size();
        }
        return size;
    }

    class CouponHolder extends RecyclerView.ViewHolder {

        public CouponView view;

        public CouponHolder(CouponView itemView) {
            super(itemView);
            view = itemView;
        }

        public void bind(CouponListsBean.CouponItemBean bean) {
            view.bindData(bean);
        }

    }


}
