/*
 * Builds a template block as a title row with a refresh action, one row adapter over the full item
 * list, and a look-more row. The refresh listener reads the items and rowAdapter fields when it
 * runs, not when it is created, so it still reaches the row adapter that is built after it. items
 * is beanTempletInfo.items itself, so every shuffle also reorders the bean's list.
 */
package n5;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.templet.adapter.*;

import v4.TempletCallback;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Handler33 {


    private Sj6BookViewAdapter rowAdapter;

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
     * @param shuffle    boolean
     */
    public Handler33(Context context,
                                TempletCallback host,
                                int pageId,
                                int moduleId,
                                boolean shuffle) {
        // The constructor takes pageId as its third argument and moduleId as its fourth. Only
        // pageId is passed on to the adapters.
        this.context = context;
        this.host = host;

        this.moduleId = moduleId;
        this.pageId = pageId;
        this.shuffle = shuffle;
    }


    /**
     * @param adapters     List<DelegateAdapter.Adapter>
     * @param beanTempletInfo BeanTempletInfo
     */
    public void appendAdapters(List<DelegateAdapter.Adapter> adapters, BeanTempletInfo beanTempletInfo) {
        items = beanTempletInfo.items;

        SjMoreTitle2Adapter chapterAdapter = new SjMoreTitle2Adapter(context, beanTempletInfo, new SjMoreTitle2Adapter.RefreshListener() {
            @Override
            public void onRefresh() {
                // shuffle again and refresh the list showing the items
                Collections.shuffle(items);
                // This null check covers a refresh that arrives before rowAdapter is assigned
                // below.
                if (rowAdapter != null) {
                    rowAdapter.notifyDataSetChanged();
                }
            }
        });
        adapters.add(chapterAdapter);

        if (shuffle) {
            Collections.shuffle(items);
        }

        // Built after the optional shuffle, so its first draw uses the shuffled order.
        rowAdapter = new Sj6BookViewAdapter(context, host, beanTempletInfo, 13, pageId, items);
        adapters.add(rowAdapter);

        // pageId, not moduleId, goes to the look-more row, just as it goes to the row adapter.
        SjLookMoreAdapter bookGridAdapter = new SjLookMoreAdapter(context, beanTempletInfo, host, 5, 1001, pageId, true);
        adapters.add(bookGridAdapter);
    }

}
