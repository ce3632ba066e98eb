/*
 * Builds the adapters for one template block and appends them in order: a title row whose refresh
 * action reshuffles the books, a list of all books, and a look-more row. appendAdapters stores the
 * item list and the list adapter in fields so the refresh listener, which runs later, can reach
 * both. items is the same list object as info.items, so every shuffle also reorders the bean's own
 * list.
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

public class Handler10 {
    private SjSingleBookViewVAdapter bookListAdapter;
    private ArrayList<BeanSubTempletInfo> items;
    private Context context;
    private TempletCallback presenter;
    private int position;
    private int index;
    private boolean needShuffle;

    public Handler10(Context context, TempletCallback presenter, int position, int index, boolean needShuffle) {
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
                Collections.shuffle(Handler10.this.items);
                // The listener is created before bookListAdapter is assigned, so this check skips
                // the redraw if a refresh comes before the adapter exists.
                if (Handler10.this.bookListAdapter != null) {
                    Handler10.this.bookListAdapter.notifyDataSetChanged();
                }
            }
        }));
        // The optional first shuffle runs before the list adapter is built, so the block's first
        // draw already uses the random order.
        if (needShuffle) {
            Collections.shuffle(items);
        }
        bookListAdapter = new SjSingleBookViewVAdapter(context, presenter, info, false, 5, position, items);
        list.add(bookListAdapter);
        list.add(new SjLookMoreAdapter(context, info, presenter, 5, 1001, position, true));
    }
}
