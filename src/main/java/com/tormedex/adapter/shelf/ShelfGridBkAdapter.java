package com.tormedex.adapter.shelf;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;

import e.b_2;

import g.h_2;

import l6.ShelfGridBackgroundView;

/**
 * Single-item background row with nothing to bind. View type 3 is kept apart from the other shelf
 * adapters' types (2, 4, 5, 6).
 */
public class ShelfGridBkAdapter extends DelegateAdapter.Adapter<ShelfViewHolder> {

    public Context context;

    @Override
    public b_2 a() {
        h_2 singleLayoutHelper = new h_2();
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
