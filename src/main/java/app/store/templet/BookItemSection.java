package app.store.templet;

import android.content.Context;

import app.presenter.ListPresenter;

import com.alibaba.android.vlayout.DelegateAdapter;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.Collections;
import java.util.List;

public class BookItemSection {
    private BookItemAdapter bookItemAdapter;
    private List<BeanSubTempletInfo> items;
    private Context context;
    private ListPresenter presenter;
    private int position;
    private int index;
    private boolean needShuffle;

    BookItemSection(Context context, ListPresenter presenter, int position, int index, boolean needShuffle) {
        this.context = context;
        this.presenter = presenter;
        this.position = position;
        this.index = index;
        this.needShuffle = needShuffle;
    }

    public void addAdapters(List<DelegateAdapter.Adapter> list, BeanTempletInfo info) {
        // items is info.items itself, so both the initial shuffle and each change reorder the
        // template data in place. With needShuffle set it must be non-null.
        items = info.items;
        list.add(new ShuffleTitleAdapter(context, info, new ShuffleTitleAdapter.OnChangeListener() {
            @Override
            public void onChange() {
                // 换一换：打乱数据后刷新
                Collections.shuffle(BookItemSection.this.items);
                if (BookItemSection.this.bookItemAdapter != null) {
                    BookItemSection.this.bookItemAdapter.notifyDataSetChanged();
                }
            }
        }));
        if (needShuffle) {
            Collections.shuffle(items);
        }
        // Built after the optional shuffle, so the first display already uses the shuffled order.
        // Later changes only shuffle and notify.
        bookItemAdapter = new BookItemAdapter(context, presenter, info, 5, position, items);
        list.add(bookItemAdapter);
        // The footer is always added here, even when items is empty.
        list.add(new TempletFooterAdapter(context, info, presenter, 5, 1001, position, true));
    }
}
