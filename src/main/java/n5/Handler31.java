/*
 * Builds a template block of a title row whose refresh action reshuffles the books in place, one
 * adapter given the whole item list and a fixed value of 12, and a look-more row. items and the
 * row adapter are kept in fields because the refresh listener is created first and reads them only
 * when it runs. Its null check covers a refresh before the row adapter exists.
 */
package n5;

import android.content.Context;

import com.tormedex.templet.adapter.*;

import v4.TempletCallback;

import com.alibaba.android.vlayout.DelegateAdapter;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Handler31 {
    private ArrayList<BeanSubTempletInfo> items;
    private SjDoubleBookViewHAdapter bookRowAdapter;
    private Context context;
    private TempletCallback presenter;
    private int index;
    private int position;
    private boolean needShuffle;

    public Handler31(Context context, TempletCallback presenter, int position, int index, boolean needShuffle) {
        this.context = context;
        this.presenter = presenter;
        this.index = index;
        this.position = position;
        this.needShuffle = needShuffle;
    }

    public void appendAdapters(List<DelegateAdapter.Adapter> list, BeanTempletInfo info) {
        items = info.items;
        list.add(new SjMoreTitle2Adapter(context, info, new SjMoreTitle2Adapter.RefreshListener() {
            @Override
            public void onRefresh() {
                // 换一换：打乱数据后刷新
                Collections.shuffle(Handler31.this.items);
                if (Handler31.this.bookRowAdapter != null) {
                    Handler31.this.bookRowAdapter.notifyDataSetChanged();
                }
            }
        }));
        // items is info.items itself, so this shuffle and every later one also reorder the bean's
        // list.
        if (needShuffle) {
            Collections.shuffle(items);
        }
        // Built after the optional shuffle, so its first draw uses the shuffled order.
        bookRowAdapter = new SjDoubleBookViewHAdapter(context, presenter, info, 12, position, items);
        list.add(bookRowAdapter);
        list.add(new SjLookMoreAdapter(context, info, presenter, 5, 1001, position, true));
    }
}
