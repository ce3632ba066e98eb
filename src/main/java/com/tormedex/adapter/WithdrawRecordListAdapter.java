/*
 * Shows withdrawal records in a RecyclerView from the public items list. append adds to or
 * replaces that list and then redraws everything. onCreateViewHolder inflates one row layout per
 * holder, and the holder looks up its views once in its constructor. bindData then copies one
 * record's fields into those views and shows or hides the remark and success-date rows.
 */
package com.tormedex.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.ishugui.R;

import hw.sdk.net.bean.BeanWithdrawRecord;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordListAdapter extends RecyclerView.Adapter<WithdrawRecordListAdapter.WithdrawRecordViewHolder> {
    /**
     * Backing list read by getItemCount and onBindViewHolder. It is public and mutable, so any
     * change made outside append needs its own notify call before the list shows it.
     */
    public List<BeanWithdrawRecord.WithdrawRecordItemBean> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(WithdrawRecordViewHolder holder, int position) {
        // Guards against a null list or a position past the end, so a bind during a list change
        // returns instead of throwing.
        if (items == null || position >= items.size()) {
            return;
        }
        BeanWithdrawRecord.WithdrawRecordItemBean itemBean = items.get(position);
        // A null record is skipped, so the holder keeps whatever it last showed.
        if (itemBean == null) {
            return;
        }
        holder.bindData(itemBean);
    }

    /**
     * 添加新数据
     *
     * @param withdrawRecordList 新数据
     * @param clearAll           是否清除原来数据
     */
    public void append(List<BeanWithdrawRecord.WithdrawRecordItemBean> withdrawRecordList, boolean clearAll) {
        // With clearAll true and a null or empty new list, the adapter ends up empty; with
        // clearAll false, new records go after the existing ones.
        if (clearAll) {
            items.clear();
        }
        if (withdrawRecordList != null && withdrawRecordList.size() > 0) {
            items.addAll(withdrawRecordList);
        }
        // Full redraw in both cases, because no item range is tracked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, which matches the guard in onBindViewHolder.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public WithdrawRecordViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_withdraw_record_item, null);
        return new WithdrawRecordViewHolder(view);
    }

    public class WithdrawRecordViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView applyDateView;
        public TextView withdrawTypeView;
        public TextView withdrawNameView;
        public TextView withdrawMoneyView;
        public TextView withdrawStateView;
        public TextView toAccountDateView;
        public TextView withdrawRemarkView;
        public TextView withdrawAccountView;
        public LinearLayout remarkContainer;
        public LinearLayout successDateContainer;

        /**
         * findViews runs once per holder, so bindData only sets text and visibility and never
         * searches the view tree again.
         */
        public WithdrawRecordViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            findViews();
        }

        public final void findViews() {
            applyDateView = rootView.findViewById(R.id.tv_apply_date);
            withdrawTypeView = rootView.findViewById(R.id.tv_withdraw_type);
            withdrawNameView = rootView.findViewById(R.id.tv_withdraw_name);
            withdrawMoneyView = rootView.findViewById(R.id.tv_withdraw_money);
            withdrawStateView = rootView.findViewById(R.id.tv_withdraw_state);
            toAccountDateView = rootView.findViewById(R.id.tv_to_account_date);
            withdrawRemarkView = rootView.findViewById(R.id.tv_withdraw_remark);
            withdrawAccountView = rootView.findViewById(R.id.tv_withdraw_account);
            remarkContainer = rootView.findViewById(R.id.ll_root6);
            successDateContainer = rootView.findViewById(R.id.ll_root8);
        }

        public void bindData(BeanWithdrawRecord.WithdrawRecordItemBean itemData) {
            String showData;
            boolean isFail = false;
            if (itemData == null) {
                return;
            }
            // Both dates go through the item's getApplyDate, so the apply date and the success
            // date use the same formatting.
            applyDateView.setText(itemData.getApplyDate(itemData.applyDate));
            withdrawTypeView.setText(itemData.drawMode);
            withdrawNameView.setText(itemData.drawType);
            withdrawMoneyView.setText(itemData.drawAmount);
            withdrawStateView.setText(itemData.drawStatus);
            showData = itemData.getApplyDate(itemData.successDate);
            toAccountDateView.setText(showData);
            withdrawRemarkView.setText(itemData.remark);
            withdrawAccountView.setText(itemData.drawAccount);
            // The remark row is GONE when the remark is null or empty, which keeps an empty label
            // from taking space.
            remarkContainer.setVisibility(TextUtils.isEmpty(itemData.remark) ? View.GONE : View.VISIBLE);
            // isFail is true only when successDate is non-empty, and only then is the success-date
            // row shown.
            isFail = !TextUtils.isEmpty(itemData.successDate);
            successDateContainer.setVisibility(isFail ? View.VISIBLE : View.GONE);
        }
    }
}
