package app.store.templet;

import android.content.Context;

import app.presenter.ListPresenter;
import app.helper.ListUtils;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Appends a chapter header, a one-book row, a grid of up to four books and a trailing book grid.
 */
public class TwoPartLayoutBuilder {

    private BookRowAdapter2 rowAdapter;

    private BookGridAdapter2 gridAdapter;

    private Context context;

    private ListPresenter host;

    private int moduleId;

    private int pageId;

    private ArrayList<BeanSubTempletInfo> items;

    private boolean shuffle;

    /**
     * @param context  Context
     * @param host     ListPresenter
     * @param moduleId int
     * @param pageId   int
     * @param shuffle  boolean
     */
    public TwoPartLayoutBuilder(Context context,
                                ListPresenter host,
                                int pageId,
                                int moduleId,
                                boolean shuffle) {
        this.context = context;
        this.host = host;
        this.moduleId = moduleId;
        this.pageId = pageId;
        this.shuffle = shuffle;
    }


    /**
     * @param adapters        List<b_2.a_2>
     * @param beanTempletInfo BeanTempletInfo
     */
    public void buildLayouts(List<com.alibaba.android.vlayout.b_2.a_2> adapters, BeanTempletInfo beanTempletInfo) {
        // The row and grid adapters get subList views of this list, not copies.
        items = beanTempletInfo.items;

        ChapterAdapter chapterAdapter = new ChapterAdapter(context, beanTempletInfo, new ChapterAdapter.ChapterListener() {
            @Override
            public void onChapterSelected() {
                // shuffle again and refresh the lists showing the items
                Collections.shuffle(items);

                // Shuffle only swaps elements and never changes the size, so the subList views
                // stay valid and show the new order; adding or removing items would make them
                // throw ConcurrentModificationException on next access.
                if (rowAdapter != null) {
                    rowAdapter.notifyDataSetChanged();
                }
                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                }
            }
        });
        adapters.add(chapterAdapter);

        if (shuffle) {
            Collections.shuffle(items);
        }

        // An empty list adds only the chapter header.
        if (!ListUtils.isEmpty(items)) {
            // the first item as a single row
            rowAdapter = new BookRowAdapter2(context, host, beanTempletInfo, 14, pageId, items.subList(0, 1));
            adapters.add(rowAdapter);

            // up to four of the following items in a two-column grid
            if (items.size() > 1) {
                // Caps the grid at indices 1 to 4; for example, 8 items give 4 grid cells and 3
                // items give 2.
                int endIndex = items.size() > 5 ? 5 : items.size();
                gridAdapter = new BookGridAdapter2(context, host, beanTempletInfo, 14, pageId, items.subList(1, endIndex));
                adapters.add(gridAdapter);
            }

            BookGridAdapter bookGridAdapter = new BookGridAdapter(context, beanTempletInfo, host, 5, 1001, pageId, true);
            bookGridAdapter.setSelected(0);
            adapters.add(bookGridAdapter);

        }
    }


}
