/*
 * A single-item vlayout sub-adapter that shows a ShelfGridBackgroundView built from the context
 * field. It reports view type 3, and binding does nothing because the view has no per-item data.
 */
package com.tormedex.adapter.shelf;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import l6.ShelfGridBackgroundView;

public class ShelfGridBkAdapter extends DelegateAdapter.Adapter<ShelfViewHolder> {

    public Context context;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        return singleLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 3;
    }

    @Override
    public ShelfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShelfViewHolder(new ShelfGridBackgroundView(context));
    }

    @Override
    public void onBindViewHolder(ShelfViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
