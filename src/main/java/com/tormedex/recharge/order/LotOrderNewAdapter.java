/*
 * Shows the batch offers as rows and highlights the one selected. addItems either appends offers
 * or replaces the list; replacing also resets the selection to the first offer. Tapping a row
 * calls setSelection with notify, which redraws the rows and tells the LotOrderView set by
 * setLotOrderUI. Without that view, a tap changes only the highlight.
 */
package com.tormedex.recharge.order;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalreren.recharge.netbean.LotOrderPageBean;
import com.ishugui.R;

import app.view.LotOrderView;

import java.util.ArrayList;
import java.util.List;

/**
 * The batch offers of the batch order sheet; one is selected (the first at start), and a tap
 * selects another and tells the sheet.
 */
public class LotOrderNewAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<LotOrderPageBean> items = new ArrayList<>();
    private LotOrderView lotOrderView;
    /**
     * Index into items of the highlighted offer. It stays 0 even when the list is empty.
     */
    private int selected;

    public LotOrderNewAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setLotOrderUI(LotOrderView view) {
        lotOrderView = view;
    }

    /** clear: the list starts anew and the first offer is selected. */
    public void addItems(List<LotOrderPageBean> list, boolean clear) {
        if (clear) {
            items.clear();
            selected = 0;
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** notify: also tell the sheet of the new choice. */
    public void setSelection(boolean notify, int position) {
        // Positions outside the list are ignored, including every position while the list is
        // empty.
        if (position < 0 || position >= items.size()) {
            return;
        }
        selected = position;
        notifyDataSetChanged();
        if (notify && lotOrderView != null) {
            lotOrderView.onSelected(position, items.get(position));
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LotOrderPageBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_lot_order, parent, false);
        }
        LotOrderPageBean bean = items.get(position);
        TextView corner = convertView.findViewById(R.id.tv_lot_corner);
        TextView price = convertView.findViewById(R.id.tv_lot_price);
        // If the offer has no corner label, its old price is shown there instead.
        corner.setText(TextUtils.isEmpty(bean.corner) ? bean.oldPrice : bean.corner);
        price.setText(bean.price);
        // The background is set on every bind because a recycled row may still show another row's
        // highlight.
        convertView.setBackgroundResource(position == selected ? R.drawable.dz_withdraw_item_checked : R.drawable.dz_withdraw_item_default);
        // The listener is replaced on every bind so a recycled row selects its new position, not
        // the old one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(true, position);
            }
        });
        return convertView;
    }
}
