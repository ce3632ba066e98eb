package app.store.templet;

import android.content.Context;

import app.presenter.ListPresenter;

import com.alibaba.android.vlayout.DelegateAdapter;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookRowSection {
    private ArrayList<BeanSubTempletInfo> items;
    private BookRowAdapter bookRowAdapter;
    private Context context;
    private ListPresenter presenter;
    private int index;
    private int position;
    private boolean needShuffle;

    public BookRowSection(Context context, ListPresenter presenter, int position, int index, boolean needShuffle) {
        this.context = context;
        this.presenter = presenter;
        this.index = index;
        this.position = position;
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
                Collections.shuffle(BookRowSection.this.items);
                if (BookRowSection.this.bookRowAdapter != null) {
                    BookRowSection.this.bookRowAdapter.notifyDataSetChanged();
                }
            }
        }));
        if (needShuffle) {
            Collections.shuffle(items);
        }
        // Built after the optional shuffle, so the first display already uses the shuffled order.
        // Later changes only shuffle and notify.
        bookRowAdapter = new BookRowAdapter(context, presenter, info, 12, position, items);
        list.add(bookRowAdapter);
        // The footer is always added, whatever the item count.
        list.add(new TempletFooterAdapter(context, info, presenter, 5, 1001, position, true));
    }
}
