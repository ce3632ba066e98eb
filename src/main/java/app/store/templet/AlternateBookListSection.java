package app.store.templet;

import android.content.Context;

import app.presenter.ListPresenter;

import com.alibaba.android.vlayout.DelegateAdapter;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlternateBookListSection {
    private BookListAdapter bookListAdapter;
    private ArrayList<BeanSubTempletInfo> items;
    private Context context;
    private ListPresenter presenter;
    private int position;
    private int index;
    private boolean needShuffle;

    AlternateBookListSection(Context context, ListPresenter presenter, int position, int index, boolean needShuffle) {
        this.context = context;
        this.presenter = presenter;
        this.position = position;
        this.index = index;
        this.needShuffle = needShuffle;
    }

    public void addAdapters(List<DelegateAdapter.Adapter> list, BeanTempletInfo info) {
        // items is info.items itself, so every shuffle reorders the template data in place. With
        // needShuffle set it must be non-null.
        items = info.items;
        list.add(new ShuffleTitleAdapter(context, info, new ShuffleTitleAdapter.OnChangeListener() {
            @Override
            public void onChange() {
                // 换一换：打乱数据后刷新
                Collections.shuffle(AlternateBookListSection.this.items);
                if (AlternateBookListSection.this.bookListAdapter != null) {
                    AlternateBookListSection.this.bookListAdapter.notifyDataSetChanged();
                }
            }
        }));
        if (needShuffle) {
            Collections.shuffle(items);
        }
        // Same flow as BookListSection apart from the extra true argument. The adapter is built
        // after the optional shuffle, so the first display uses the shuffled order.
        bookListAdapter = new BookListAdapter(context, presenter, info, false, 5, position, true, items);
        list.add(bookListAdapter);
        // The footer is always added, whatever the item count.
        list.add(new TempletFooterAdapter(context, info, presenter, 5, 1001, position, true));
    }
}
