/*
 * Builds a template block as a title row with a refresh action, a card row of exactly the first
 * three books, and a look-more row. With one or two books there is no card row, but the look-more
 * row is still added. With no books, only the title row is added. The card adapter gets a subList
 * view of items, so reshuffling items in place changes which three books fall in that window.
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

public class Handler30 {
    private ArrayList<BeanSubTempletInfo> items;
    private Sj6BookViewAdapter cardAdapter;
    private Context context;
    private TempletCallback presenter;
    private int index;
    private int position;
    private boolean needShuffle;

    public Handler30(Context context, TempletCallback presenter, int position, int index, boolean needShuffle) {
        this.context = context;
        this.presenter = presenter;
        this.index = index;
        this.position = position;
        this.needShuffle = needShuffle;
    }

    public void appendAdapters(List<DelegateAdapter.Adapter> list, BeanTempletInfo info) {
        items = info.items;
        // The listener reads items and cardAdapter from fields at refresh time. cardAdapter is
        // null whenever the list held fewer than three books.
        list.add(new SjMoreTitle2Adapter(context, info, new SjMoreTitle2Adapter.RefreshListener() {
            @Override
            public void onRefresh() {
                // 换一换：打乱数据后重新设置
                Collections.shuffle(Handler30.this.items);
                if (Handler30.this.cardAdapter != null) {
                    // The sub-list view shows the new order; the card row is redrawn like the other
                    // notify.
                    Handler30.this.cardAdapter.notifyDataSetChanged();
                }
            }
        }));
        if (needShuffle) {
            Collections.shuffle(items);
        }
        if (!ListUtils.isEmpty(items)) {
            // Three books are required because subList(0, 3) throws IndexOutOfBoundsException on a
            // shorter list. With 10 books, indexes 3 to 9 reach the card only after a refresh.
            if (items.size() >= 3) {
                cardAdapter = new Sj6BookViewAdapter(context, presenter, info, 16, position, items.subList(0, 3));
                list.add(cardAdapter);
            }
            list.add(new SjLookMoreAdapter(context, info, presenter, 5, 1001, position, true));
        }
    }
}
