/*
 * Shows up to four book-list blocks of a template in a two-column grid, each a BookBlockView bound
 * with bindBookBlock and showRank false. The data and callback are fixed at construction and
 * shared by every cell.
 */
package com.tormedex.templet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

import storeview.BookBlockView;

import o5.DimenUtil;

import v4.TempletCallback;

/**
 * 模板为书单
 *
 */
public class Sj7BookViewAdapter extends DelegateAdapter.Adapter<MainStoreViewHolder> {

    public BeanTempletInfo templetInfo;
    public List<BeanSubTempletInfo> subInfos;
    public TempletCallback templetCallback;
    public Context context;
    public int position;
    public int fromType;

    /**
     * 构造函数
     *
     * @param context         context
     * @param templetCallback 回调
     * @param templetInfo     数据
     * @param position        展示的位置
     * @param fromType        item类型
     * @param subInfos         数据
     */
    public Sj7BookViewAdapter(Context context, TempletCallback templetCallback, BeanTempletInfo templetInfo,
                                  int position, int fromType, List<BeanSubTempletInfo> subInfos) {
        this.context = context;
        this.templetCallback = templetCallback;
        this.templetInfo = templetInfo;
        this.subInfos = subInfos;
        this.position = position;
        this.fromType = fromType;
    }

    @Override
    public MainStoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MainStoreViewHolder(new BookBlockView(context));
    }

    @Override
    public void onBindViewHolder(MainStoreViewHolder viewHolder, int i) {
        // An index past the list or a null sub item leaves the cell unbound instead of failing.
        if (i < subInfos.size()) {
            BeanSubTempletInfo subInfo = subInfos.get(i);
            if (subInfo != null) {
                viewHolder.bindBookBlock(subInfo, templetInfo, templetCallback, position,
                        fromType, false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // At most four cells, enough for a two-by-two grid. Three sub items give one full row and
        // a single cell in the second row. A null list gives no cells.
        return subInfos != null ? Math.min(4, subInfos.size()) : 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns with 4 dp side padding, no top or bottom padding and no gaps set. With auto
        // expand off, a lone last cell keeps half the width.
        GridLayoutHelper helper = new GridLayoutHelper(2);
        int padding = DimenUtil.dp2px(context, 4);
        helper.setPadding(padding, 0, padding, 0);
        helper.setAutoExpand(false);
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        return 34;
    }

    @Override
    public void onViewRecycled(MainStoreViewHolder holder) {
        holder.releaseSingleBookH();
        super.onViewRecycled(holder);
    }

}
