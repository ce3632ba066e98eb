/*
 * Builds a template block of three adapters: a title row whose refresh action reshuffles the books
 * in place, one adapter over the whole item list, and a look-more row. The item list and the book
 * adapter live in fields so that the refresh listener, which is created before the book adapter,
 * can reach both when it runs.
 */
package n5;

import android.content.Context;

import com.tormedex.templet.adapter.*;

import v4.TempletCallback;

import com.alibaba.android.vlayout.DelegateAdapter;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.Collections;
import java.util.List;

public class Handler13 {
    private SjDoubleBookViewH2Adapter bookItemAdapter;
    private List<BeanSubTempletInfo> items;
    private Context context;
    private TempletCallback presenter;
    private int position;
    private int index;
    private boolean needShuffle;

    public Handler13(Context context, TempletCallback presenter, int position, int index, boolean needShuffle) {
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
                Collections.shuffle(Handler13.this.items);
                // This null check covers a refresh that arrives before bookItemAdapter is assigned
                // below.
                if (Handler13.this.bookItemAdapter != null) {
                    Handler13.this.bookItemAdapter.notifyDataSetChanged();
                }
            }
        }));
        // Shuffling here, before the book adapter is built, makes the block appear in random order
        // from the start. items is info.items itself, so the bean's order changes as well.
        if (needShuffle) {
            Collections.shuffle(items);
        }
        bookItemAdapter = new SjDoubleBookViewH2Adapter(context, presenter, info, 5, position, items);
        list.add(bookItemAdapter);
        list.add(new SjLookMoreAdapter(context, info, presenter, 5, 1001, position, true));
    }
}
