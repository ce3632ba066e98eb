/*
 * Builds a template block as a title row with a refresh action, a single row for the first book, a
 * grid for up to four further books, and a look-more row. The row and grid adapters get subList
 * views of items, so reshuffling items in place on refresh changes which books fall in each
 * window. When ListUtils reports items empty, only the title row is added.
 */
package n5;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.templet.adapter.*;

import v4.TempletCallback;
import app.helper.ListUtils;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Handler34 {

    private Sj6BookViewAdapter rowAdapter;

    private Sj7BookViewAdapter gridAdapter;

    private Context context;

    private TempletCallback host;

    private int moduleId;

    private int pageId;

    private ArrayList<BeanSubTempletInfo> items;

    private boolean shuffle;

    /**
     * @param context  Context
     * @param host     TempletCallback
     * @param moduleId int
     * @param pageId   int
     * @param shuffle  boolean
     */
    public Handler34(Context context,
                                TempletCallback host,
                                int pageId,
                                int moduleId,
                                boolean shuffle) {
        // Arguments arrive as pageId then moduleId. pageId is the one passed on to the adapters.
        this.context = context;
        this.host = host;
        this.moduleId = moduleId;
        this.pageId = pageId;
        this.shuffle = shuffle;
    }


    /**
     * @param adapters        List<DelegateAdapter.Adapter>
     * @param beanTempletInfo BeanTempletInfo
     */
    public void appendAdapters(List<DelegateAdapter.Adapter> adapters, BeanTempletInfo beanTempletInfo) {
        items = beanTempletInfo.items;

        SjMoreTitle2Adapter chapterAdapter = new SjMoreTitle2Adapter(context, beanTempletInfo, new SjMoreTitle2Adapter.RefreshListener() {
            @Override
            public void onRefresh() {
                // shuffle again and refresh the lists showing the items
                Collections.shuffle(items);

                // Both adapters may still be null here: the grid is made only for two or more
                // books, and neither adapter is made for an empty list.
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

        if (!ListUtils.isEmpty(items)) {
            // the first item as a single row
            rowAdapter = new Sj6BookViewAdapter(context, host, beanTempletInfo, 14, pageId, items.subList(0, 1));
            adapters.add(rowAdapter);

            // up to four of the following items in a two-column grid
            if (items.size() > 1) {
                // Caps the grid at index 5. With 3 books the grid gets indexes 1 and 2. With 8
                // books it gets 1 to 4, and books 5 to 7 stay hidden until a refresh shuffles them
                // into the window.
                int endIndex = items.size() > 5 ? 5 : items.size();
                // subList returns a view of items. Collections.shuffle reorders by setting
                // elements, so the view stays usable after each refresh, unlike after an add or
                // remove on items.
                gridAdapter = new Sj7BookViewAdapter(context, host, beanTempletInfo, 14, pageId, items.subList(1, endIndex));
                adapters.add(gridAdapter);
            }

            SjLookMoreAdapter bookGridAdapter = new SjLookMoreAdapter(context, beanTempletInfo, host, 5, 1001, pageId, true);
            adapters.add(bookGridAdapter);

        }
    }


}
