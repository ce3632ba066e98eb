/*
 * Feeds a RecyclerView with GiftItemView rows from a list of GiftListBean. append either replaces
 * or extends the list and then refreshes every row. Binding tells each row whether it is the last
 * one.
 */
package com.tormedex.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import e6.GiftItemView;

import hw.sdk.net.bean.gift.GiftListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 礼物列表适配器
 */
public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.GiftViewHolder> {

    /** 礼物数据 */
    public List<GiftListBean> gifts = null;

    public GiftListAdapter() {
        this.gifts = new ArrayList<>();
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftViewHolder(new GiftItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        // If the list is shorter than the position, or the element is null, binding is skipped,
        // and the recycled row keeps its earlier content.
        if (gifts == null || position >= gifts.size()) {
            return;
        }
        GiftListBean giftItem = gifts.get(position);
        if (giftItem == null) {
            return;
        }
        // The last row is flagged: with 3 gifts, position 2 binds with true and positions 0 and 1
        // with false.
        holder.bind(giftItem, position == (gifts.size() - 1));
    }

    /**
     * 添加数据,并刷新最新数据;
     *
     * @param giftListBeans 礼物列表
     * @param resetGift     是否重置数据; false:追加,true:重置;
     */
    public void append(List<GiftListBean> giftListBeans, boolean resetGift) {
        // With resetGift true and a null or empty input, the list ends up empty, and the notify
        // below still runs, so the RecyclerView shows no rows.
        if (resetGift) {
            this.gifts.clear();
        }
        if (giftListBeans != null && giftListBeans.size() > 0) {
            this.gifts.addAll(giftListBeans);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike append, this does not notify the RecyclerView, so the shown rows stay until a later
     * notify.
     */
    public void clearData() {
        if (gifts != null) {
            gifts.clear();
        }
    }

    @Override
    public int getItemCount() {
        if (gifts != null) {
            return gifts.size();
        }
        return 0;
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {
        public GiftItemView giftItemView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always builds the holder around a
            // GiftItemView.
            giftItemView = (GiftItemView) itemView;
        }

        public void bind(GiftListBean giftListBean, boolean isLast) {
            if (isLast) {
                giftItemView.bindData(giftListBean, true);
            } else {
                giftItemView.bindData(giftListBean, false);
            }
        }

    }

}
