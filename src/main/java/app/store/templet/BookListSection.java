package app.store.templet;

import android.content.Context;

import app.presenter.ListPresenter;

import com.alibaba.android.vlayout.DelegateAdapter;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookListSection {
    private BookListAdapter bookListAdapter;
    private ArrayList<BeanSubTempletInfo> items;
    private Context context;
    private ListPresenter presenter;
    private int position;
    private int index;
    private boolean needShuffle;

    BookListSection(Context context, ListPresenter presenter, int position, int index, boolean needShuffle) {
        this.context = context;
        this.presenter = presenter;
        this.position = position;
        this.index = index;
        this.needShuffle = needShuffle;
    }

    public void addAdapters(List<DelegateAdapter.Adapter> list, BeanTempletInfo info) {
        // items is info.items itself, so every shuffle reorders the template data in place. It
        // must be non-null when needShuffle is set.
        items = info.items;
        // The change listener reads the items and bookListAdapter fields when clicked, not when
        // created.
        list.add(new ShuffleTitleAdapter(context, info, new ShuffleTitleAdapter.OnChangeListener() {
            @Override
            public void onChange() {
                // 换一换：打乱数据后刷新
                Collections.shuffle(BookListSection.this.items);
                if (BookListSection.this.bookListAdapter != null) {
                    BookListSection.this.bookListAdapter.notifyDataSetChanged();
                }
            }
        }));
        if (needShuffle) {
            Collections.shuffle(items);
        }
        // Built after the optional shuffle, so the first display already uses the shuffled order.
        // Later changes only shuffle and notify; no new data is handed over.
        bookListAdapter = new BookListAdapter(context, presenter, info, false, 5, position, items);
        list.add(bookListAdapter);
        list.add(new TempletFooterAdapter(context, info, presenter, 5, 1001, position, true));
    }
}
