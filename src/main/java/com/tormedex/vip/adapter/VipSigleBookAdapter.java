package com.tormedex.vip.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.view.vip.SigleBooKVipView;

import e.b_2;

import g.f_2;

import hw.sdk.net.bean.vip.VipBookInfo;

import java.util.List;

import util.DeviceUtil;
import util.DimenUtil;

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


    private f_2 createGridLayoutHelper() {
        f_2 gridLayoutHelper = new f_2(3);
        // 16 dp converted to pixels is passed for three of the four values, with 0 for the last.
        int mGvPadding = DimenUtil.dipToPx(context, 16);
        gridLayoutHelper.a(mGvPadding, mGvPadding, mGvPadding, 0);
        // Large screens pass 11 and 21 dp, other screens 8 and 16 dp, as marginTop and h.
        if (DeviceUtil.isLargeScreen(context)) {
            applyGridSize(gridLayoutHelper, context, 11, 21);
        } else {
            applyGridSize(gridLayoutHelper, context, 8, 16);
        }
        gridLayoutHelper.a(false);
        return gridLayoutHelper;
    }

    @Override
    public int getItemCount() {
        if (bookList != null) {
            // Caps the section at six books even if more are given. A null list shows none.
            return Math.min(6, bookList.size());
        }
        return 0;
    }

    @Override
    public b_2 a() {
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
     * Both values are in dp and are converted to pixels for this context.
     */
    private void applyGridSize(f_2 givDrawHelper, Context context, int marginTop, int h) {
        givDrawHelper.g(DimenUtil.dipToPx(context, marginTop));
        givDrawHelper.i(DimenUtil.dipToPx(context, h));
    }

    @Override
    public void onBindViewHolder(@NonNull VipViewHolder holder, int position) {
        // Keeps position inside the list. A null entry leaves the cell unbound.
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
        // Every cell reports the same view type, so any recycled book view can be reused at any
        // position.
        return 0x11;
    }


}
