/*
 * Builds a template block as a title row with a refresh action, one card for the first book, a
 * grid for up to four more books, and a look-more row. The card and grid adapters get subList
 * views of items, so reshuffling items in place changes which books fall in each window. When
 * ListUtils reports items empty, only the title row is added.
 */
package n5;

import android.content.Context;

import com.tormedex.templet.adapter.*;

import v4.TempletCallback;
import app.helper.ListUtils;

import com.alibaba.android.vlayout.DelegateAdapter;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Handler11 {
    private ArrayList<BeanSubTempletInfo> items;
    private Sj6BookViewAdapter cardAdapter;
    private Sj4ItemSingleBookViewVAdapter gridAdapter;
    private Context context;
    private TempletCallback presenter;
    private int index;
    private int position;
    private boolean needShuffle;

    public Handler11(Context context, TempletCallback presenter, int position, int index, boolean needShuffle) {
        this.context = context;
        this.presenter = presenter;
        this.index = index;
        this.position = position;
        this.needShuffle = needShuffle;
    }

    public void appendAdapters(List<DelegateAdapter.Adapter> list, BeanTempletInfo info) {
        // The listener reads items and both adapters through fields when it runs, so assigning
        // items below this line still works for any refresh that comes after appendAdapters
        // returns.
        list.add(new SjMoreTitle2Adapter(context, info, new SjMoreTitle2Adapter.RefreshListener() {
            @Override
            public void onRefresh() {
                // 换一换：打乱数据后刷新
                Collections.shuffle(Handler11.this.items);
                if (Handler11.this.cardAdapter != null) {
                    Handler11.this.cardAdapter.notifyDataSetChanged();
                }
                if (Handler11.this.gridAdapter != null) {
                    Handler11.this.gridAdapter.notifyDataSetChanged();
                }
            }
        }));
        items = info.items;
        if (needShuffle) {
            Collections.shuffle(items);
        }
        if (!ListUtils.isEmpty(items)) {
            // 第一本用卡片展示，其余最多4本用网格展示
            if (items.size() >= 1) {
                // subList returns a view of items, and Collections.shuffle reorders by setting
                // elements rather than adding or removing them, so this view stays usable after a
                // refresh.
                cardAdapter = new Sj6BookViewAdapter(context, presenter, info, 15, position, items.subList(0, 1));
                list.add(cardAdapter);
            }
            if (items.size() > 1) {
                int size = items.size();
                // Caps the grid window at index 5. With 7 books the card gets index 0, the grid
                // gets indexes 1 to 4, and books 5 and 6 stay hidden until a refresh moves them
                // forward. With 3 books the grid gets indexes 1 and 2.
                int end = size > 5 ? 5 : size;
                gridAdapter = new Sj4ItemSingleBookViewVAdapter(context, presenter, info, false, 15, position, items.subList(1, end));
                list.add(gridAdapter);
            }
            list.add(new SjLookMoreAdapter(context, info, presenter, 5, 1001, position, true));
        }
    }
}
