/*
 * Builds a template block as a title row with a refresh action, a first adapter for three books, a
 * second for up to three more, and a look-more row. The layout follows Handler35, but the two book
 * adapter types are swapped and take different fixed values. Both get subList views of items, so
 * an in-place reshuffle on refresh changes which books each one covers. With fewer than three
 * books only the title and look-more rows are added, and with none only the title row.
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

public class Handler37 {


    private SjSingleBookViewVAdapter coverRowAdapter;

    private SjSingleBookViewHAdapter coverGridAdapter;

    private Context context;

    private TempletCallback host;

    private int moduleId;

    private int pageId;

    private ArrayList<BeanSubTempletInfo> items;

    private boolean shuffle;

    /**
     * @param context    Context
     * @param host       TempletCallback
     * @param moduleId   int
     * @param pageId     int
     * @param shuffle boolean
     */
    public Handler37(Context context,
                                         TempletCallback host,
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
     * @param adapters         List<DelegateAdapter.Adapter>
     * @param beanTempletInfo BeanTempletInfo
     */
    public void appendAdapters(List<DelegateAdapter.Adapter> adapters, BeanTempletInfo beanTempletInfo) {
        items = beanTempletInfo.items;

        SjMoreTitle2Adapter chapterAdapter = new SjMoreTitle2Adapter(context, beanTempletInfo, new SjMoreTitle2Adapter.RefreshListener() {
            @Override
            public void onRefresh() {
                // shuffle again and refresh the lists showing the items
                Collections.shuffle(items);

                // Either adapter may still be null, because each is created only when items is
                // long enough.
                if (coverGridAdapter != null)
                    coverGridAdapter.notifyDataSetChanged();
                if (coverRowAdapter != null)
                    coverRowAdapter.notifyDataSetChanged();
            }
        });
        adapters.add(chapterAdapter);

        if (shuffle) {
            // items is beanTempletInfo.items itself, so this shuffle also reorders the bean's
            // list. It runs before the subList views are taken.
            Collections.shuffle(items);
        }

        if (!ListUtils.isEmpty(items)) {

            // Three books are needed because subList(0, 3) throws IndexOutOfBoundsException on a
            // shorter list.
            if (items.size() >= 3) {
                coverGridAdapter = new SjSingleBookViewHAdapter(context, host, beanTempletInfo, 16, pageId, items.subList(0, 3));
                adapters.add(coverGridAdapter);
            }

            if (items.size() > 3) {

                int n = items.size();
                // Caps the second window at index 6. With 5 books it covers indexes 3 and 4. With
                // 10 books it covers 3 to 5, and books 6 to 9 appear only after a refresh moves
                // them forward.
                int m = n > 6 ? 6 : n;

                // This adapter takes false and 8, while the same type in Handler35 takes false and
                // 15 for the first three books.
                coverRowAdapter = new SjSingleBookViewVAdapter(context, host, beanTempletInfo, false, 8, pageId, items.subList(3, m));
                adapters.add(coverRowAdapter);
            }

            SjLookMoreAdapter bookGridAdapter = new SjLookMoreAdapter(context, beanTempletInfo, host, 5, 1001, pageId, true);
            adapters.add(bookGridAdapter);
        }
    }

}
