/*
 * Shows one recommended group's books as a three-column grid of SigleBooKVipView cards, capped at
 * six books. The grid has 16 dp padding on the left, top and right, with wider gaps on large
 * screens, and each card is bound to the book at its position.
 */
package com.tormedex.vip.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.view.vip.SigleBooKVipView;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import hw.sdk.net.bean.vip.VipBookInfo;

import java.util.List;

import o5.DeviceUtil;
import o5.DimenUtil;

/**
 * 推荐书籍
 */
public class VipSigleBookAdapter extends DelegateAdapter.Adapter<VipViewHolder> {


    private Context context;
    private List<VipBookInfo.BookBean> bookList;

    public VipSigleBookAdapter(Context context, List<VipBookInfo.BookBean> bookList) {
        this.context = context;
        this.bookList = bookList;
    }

    @Override
    public void onViewRecycled(VipViewHolder holder) {
        super.onViewRecycled(holder);

    }


    private GridLayoutHelper createGridLayoutHelper() {
        // Three columns, so six books fill two rows.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        int mGvPadding = DimenUtil.dipToPx(context, 16);
        gridLayoutHelper.setPadding(mGvPadding, mGvPadding, mGvPadding, 0);
        if (DeviceUtil.isLargeScreen(context)) {
            // Large screens get 11 dp between rows and 21 dp between columns; other screens get 8
            // and 16.
            applyGridSize(gridLayoutHelper, context, 11, 21);
        } else {
            applyGridSize(gridLayoutHelper, context, 8, 16);
        }
        // Keeps the cards in a short last row at normal width; e.g. four books leave one card in
        // the second row without stretching it.
        gridLayoutHelper.setAutoExpand(false);
        return gridLayoutHelper;
    }

    @Override
    public int getItemCount() {
        if (bookList != null) {
            // E.g. eight books show six, four books show four, and a null list shows none.
            return Math.min(6, bookList.size());
        }
        return 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return createGridLayoutHelper();
    }

    @NonNull
    @Override
    public VipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SigleBooKVipView sigleBooKVipView;
        sigleBooKVipView = new SigleBooKVipView(context);
        return new VipViewHolder(sigleBooKVipView);
    }

    /**
     * marginTop sets the vertical gap and h the horizontal gap, each converted from dp to pixels.
     */
    private void applyGridSize(GridLayoutHelper givDrawHelper, Context context, int marginTop, int h) {
        givDrawHelper.setVGap(DimenUtil.dipToPx(context, marginTop));
        givDrawHelper.setHGap(DimenUtil.dipToPx(context, h));
    }

    @Override
    public void onBindViewHolder(@NonNull VipViewHolder holder, int position) {
        if (position < bookList.size()) {
            VipBookInfo.BookBean beanBookInfo = bookList.get(position);
            // 此处进行数据绑定
            if (beanBookInfo != null) {
                holder.bindBook(beanBookInfo);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so all cards share one pool of views.
        return 0x11;
    }


}
