/*
 * A single-item vlayout sub-adapter that always shows one ShelfListEmptyImageView with view type
 * 5. Binding does nothing, because the view needs no data.
 */
package com.tormedex.adapter.shelf;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.view.shelf.ShelfListEmptyImageView;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class ShelfListEmptyAdapter extends DelegateAdapter.Adapter<ShelfViewHolder> {

    public Context context;

    public ShelfListEmptyAdapter(Context context) {
        this.context = context;

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        return singleLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }

    @Override
    public ShelfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShelfViewHolder(new ShelfListEmptyImageView(context));
    }

    @Override
    public void onBindViewHolder(ShelfViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Always one item, whether or not the shelf has books.
        return 1;
    }
}
