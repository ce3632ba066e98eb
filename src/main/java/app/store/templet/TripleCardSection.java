package app.store.templet;

import android.content.Context;

import app.presenter.ListPresenter;
import app.helper.ListUtils;

import com.alibaba.android.vlayout.DelegateAdapter;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TripleCardSection {
    private ArrayList<BeanSubTempletInfo> items;
    private BookCardAdapter cardAdapter;
    private Context context;
    private ListPresenter presenter;
    private int index;
    private int position;
    private boolean needShuffle;

    public TripleCardSection(Context context, ListPresenter presenter, int position, int index, boolean needShuffle) {
        this.context = context;
        this.presenter = presenter;
        this.index = index;
        this.position = position;
        this.needShuffle = needShuffle;
    }

    public void addAdapters(List<DelegateAdapter.Adapter> list, BeanTempletInfo info) {
        // items is info.items itself, so shuffles reorder the template data in place. With
        // needShuffle set it must be non-null, since the shuffle precedes the empty check.
        items = info.items;
        list.add(new ShuffleTitleAdapter(context, info, new ShuffleTitleAdapter.OnChangeListener() {
            @Override
            public void onChange() {
                // 换一换：打乱数据后重新设置
                Collections.shuffle(TripleCardSection.this.items);
                if (TripleCardSection.this.cardAdapter != null) {
                    // Here the list is passed again through setData, where the other sections only
                    // notify.
                    TripleCardSection.this.cardAdapter.setData(TripleCardSection.this.items);
                }
            }
        }));
        if (needShuffle) {
            Collections.shuffle(items);
        }
        if (!ListUtils.isEmpty(items)) {
            // With 1 or 2 items no card row is added, but the footer still is. With 3 or more,
            // only the first three are shown.
            if (items.size() >= 3) {
                // subList(0, 3) is a view over items, so in-place shuffles show through it.
                cardAdapter = new BookCardAdapter(context, presenter, info, 16, position, items.subList(0, 3));
                list.add(cardAdapter);
            }
            list.add(new TempletFooterAdapter(context, info, presenter, 5, 1001, position, true));
        }
    }
}
