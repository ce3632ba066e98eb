/*
 * Builds a template block of a title row whose refresh action reshuffles the books in place, a
 * list adapter over all books, and a look-more row. It differs from Handler10 only in the extra
 * true argument passed to the list adapter before the item list.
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

public class Handler32 {
    private SjSingleBookViewVAdapter bookListAdapter;
    private ArrayList<BeanSubTempletInfo> items;
    private Context context;
    private TempletCallback presenter;
    private int position;
    private int index;
    private boolean needShuffle;

    public Handler32(Context context, TempletCallback presenter, int position, int index, boolean needShuffle) {
        this.context = context;
        this.presenter = presenter;
        this.position = position;
        this.index = index;
        this.needShuffle = needShuffle;
    }

    public void appendAdapters(List<DelegateAdapter.Adapter> list, BeanTempletInfo info) {
        items = info.items;
        list.add(new SjMoreTitle2Adapter(context, info, new SjMoreTitle2Adapter.RefreshListener() {
            @Override
            public void onRefresh() {
                // 换一换：打乱数据后刷新
                Collections.shuffle(Handler32.this.items);
                if (Handler32.this.bookListAdapter != null) {
                    Handler32.this.bookListAdapter.notifyDataSetChanged();
                }
            }
        }));
        // Shuffling before the list adapter is created means the first draw already shows the
        // random order. Because items is info.items, the bean's list is reordered too.
        if (needShuffle) {
            Collections.shuffle(items);
        }
        // Kept in a field so the refresh listener created above can redraw it. The listener skips
        // the redraw while this is still null.
        bookListAdapter = new SjSingleBookViewVAdapter(context, presenter, info, false, 5, position, true, items);
        list.add(bookListAdapter);
        list.add(new SjLookMoreAdapter(context, info, presenter, 5, 1001, position, true));
    }
}
