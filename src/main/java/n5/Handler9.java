/*
 * Builds the adapters for one store template. appendAdapters stores the template, then appends a
 * title row with "更多" and, when the first sub-template is present, a single-book list. The title
 * row reads the stored template, so it must be stored before the row is built.
 */
package n5;

import android.content.Context;

import com.tormedex.templet.adapter.*;

import v4.TempletCallback;

import com.alibaba.android.vlayout.DelegateAdapter;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

public class Handler9 {

    /**
     * Set by appendAdapters just before titleAdapter reads it.
     */
    private BeanTempletInfo info;
    private SjSingleBookViewVAdapter adapter;
    private Context context;
    private TempletCallback presenter;
    private int columns;
    private int type;

    /**
     * Primary and secondary rows differ only in compact, true for the primary one; both are
     * engine A's title row with "更多".
     */
    private SjMoreTitleAdapter titleAdapter(boolean primary) {
        SjMoreTitleAdapter adapter = new SjMoreTitleAdapter();
        adapter.context = context;
        adapter.templet = info;
        adapter.callback = presenter;
        adapter.pageType = 9;
        adapter.sourceType = 1001;
        adapter.compact = primary;
        return adapter;
    }

    public Handler9(Context context, TempletCallback presenter, int columns, int type) {
        this.context = context;
        this.presenter = presenter;
        this.columns = columns;
        this.type = type;
    }

    /**
     * A null template or null items list adds nothing and leaves earlier state as it was.
     */
    public void appendAdapters(List<DelegateAdapter.Adapter> adapters, BeanTempletInfo templet) {
        if (templet == null || templet.items == null) {
            return;
        }
        this.info = templet;
        // The row is non-compact only for type 1 with one column, or for a type other than 0, 1 or
        // 2 with zero columns. For example, type 1 with columns 2 gives a compact row.
        if (type == 0) {
            adapters.add(titleAdapter(true));
        } else if (type == 1) {
            if (columns == 1) {
                adapters.add(titleAdapter(false));
            } else {
                adapters.add(titleAdapter(true));
            }
        } else if (type == 2) {
            adapters.add(titleAdapter(true));
        } else {
            if (columns == 0) {
                adapters.add(titleAdapter(false));
            } else {
                adapters.add(titleAdapter(true));
            }
        }

        // Only the first sub-template's items fill the book list. An empty list, or a null first
        // entry, leaves only the title row.
        if (templet.items.size() > 0) {
            BeanSubTempletInfo subInfo = templet.items.get(0);
            if (subInfo != null) {
                adapter = new SjSingleBookViewVAdapter(context, presenter, templet, true,
                        4, columns, templet.items);
                adapter.updateItems(subInfo.items, false);
                adapters.add(adapter);
            }

        }


    }
}
