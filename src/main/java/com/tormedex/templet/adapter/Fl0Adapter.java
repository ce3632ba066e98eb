/*
 * Shows up to the first five sub-items of one template as a grid, with one FragmentContentView
 * cell of item type 19 per sub-item. The constructor fixes the shown sub-items and builds the
 * GridLayoutHelper. onCreateLayoutHelper then sets its spacing in dp converted to pixels, and
 * binding hands each cell its sub-item along with the template, fragment and callback.
 */
package com.tormedex.templet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.ArrayList;
import java.util.List;

import storeview.FragmentContentView;

import o5.DimenUtil;

import v4.TempletCallback;

public class Fl0Adapter extends DzAdapter<MainStoreViewHolder> {

    public Fragment fragment;
    public TempletCallback callback;
    public GridLayoutHelper layoutHelper;
    public List<BeanSubTempletInfo> subItems;
    public Context context;
    /**
     * Taken from the constructor's mode argument and given to every created cell view.
     */
    public int spanCount;


    public Fl0Adapter(BeanTempletInfo beanTempletInfo, Context context, Fragment fragment, TempletCallback callback, int mode) {
        super(beanTempletInfo);
        spanCount = mode;
        this.context = context;
        this.fragment = fragment;
        this.callback = callback;
        // items must be non-null, or size() throws. subList is a view over the template's own
        // list, not a copy; with 8 items 5 are shown, and with 2 items 2 are shown.
        ArrayList<BeanSubTempletInfo> items = beanTempletInfo.items;
        // 最多显示 5 项
        final List<BeanSubTempletInfo> subItems = items.subList(0, Math.min(5, items.size()));
        // The helper is sized to the shown count, at least 1 and at most 5.
        layoutHelper = new GridLayoutHelper(Math.max(1, subItems.size()));
        this.subItems = subItems;

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Sets a horizontal gap of 7dp, left and right padding of 28dp and a vertical gap of 8dp
        // on the same helper at every call.
        layoutHelper.setGap(DimenUtil.dp2px(context, 7));
        int ps = DimenUtil.dp2px(context, 28);
        layoutHelper.setPaddingLeft(ps);
        layoutHelper.setPaddingRight(ps);
        layoutHelper.setVGap(DimenUtil.dp2px(context, 8));
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return subItems.size();
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainStoreViewHolder(new FragmentContentView(context, spanCount));

    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder holder, int position) {
        // Positions outside the shown range and null sub-items leave the cell unbound.
        if (position < subItems.size()) {
            BeanSubTempletInfo beanSubTempletInfo = subItems.get(position);
            if (beanSubTempletInfo != null) {
                holder.bindFragmentContent(templetInfo, beanSubTempletInfo, fragment, callback);
            }
        }

    }


    @Override
    public int getItemViewType(int position) {
        return 19;
    }

}
