package app.store.templet;

import android.content.Context;

import app.presenter.ListPresenter;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Appends a chapter header, a book row over the template's items and a trailing book grid to
 * adapters, in that order.
 */
public class ShuffleLayoutBuilder {


    private BookRowAdapter2 rowAdapter;

    private Context context;

    private ListPresenter host;

    private int moduleId;

    private int pageId;

    private ArrayList<BeanSubTempletInfo> items;

    private boolean shuffle;


    /**
     * @param context    Context
     * @param host       ListPresenter
     * @param moduleId   int
     * @param pageId     int
     * @param shuffle    boolean
     */
    public ShuffleLayoutBuilder(Context context,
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
     * @param adapters     List<b_2.a_2>
     * @param beanTempletInfo BeanTempletInfo
     */
    public void buildLayouts(List<com.alibaba.android.vlayout.b_2.a_2> adapters, BeanTempletInfo beanTempletInfo) {
        // The row adapter shares this list, so shuffling it here reorders the row without a copy.
        items = beanTempletInfo.items;

        ChapterAdapter chapterAdapter = new ChapterAdapter(context, beanTempletInfo, new ChapterAdapter.ChapterListener() {
            @Override
            public void onChapterSelected() {
                // shuffle again and refresh the list showing the items
                Collections.shuffle(items);
                // The listener can fire before the row adapter below is created, hence the null
                // check.
                if (rowAdapter != null) {
                    rowAdapter.notifyDataSetChanged();
                }
            }
        });
        adapters.add(chapterAdapter);

        if (shuffle) {
            // Items must be non-null when shuffle is true, since Collections.shuffle throws on a
            // null list.
            Collections.shuffle(items);
        }

        // pageId goes in as the position argument, and the module id is fixed at 13.
        rowAdapter = new BookRowAdapter2(context, host, beanTempletInfo, 13, pageId, items);
        adapters.add(rowAdapter);

        BookGridAdapter bookGridAdapter = new BookGridAdapter(context, beanTempletInfo, host, 5, 1001, pageId, true);
        adapters.add(bookGridAdapter);
    }

}
