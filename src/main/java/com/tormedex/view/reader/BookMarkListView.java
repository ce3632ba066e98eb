/*
 * Hosts the bookmark list screen: a ListView plus an empty-state layout, both inflated from one
 * layout. Callers only use setMarks, which hands the bookmark list straight to BookMarkAdapter.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tormedex.activity.reader.BookMarkAdapter;
import com.tormedex.database.bean.BookMarkNew;
import com.ishugui.R;

import java.util.List;

/**
 * 书籍书签列表
 */
public class BookMarkListView extends FrameLayout {
    /**
     * ListView
     */
    private ListView listView;
    /**
     * LinearLayout
     */
    private LinearLayout emptyView;
    /**
     * BookMarkAdapter
     */
    private BookMarkAdapter adapter;

    /**
     * BookMarkListView
     *
     * @param context
     */
    public BookMarkListView(Context context) {
        this(context, null);
    }

    /**
     * BookMarkListView
     *
     * @param context
     * @param attrs   AttributeSet
     */
    public BookMarkListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing true attaches the inflated layout to this FrameLayout, so findViewById can find
        // its children right after.
        LayoutInflater.from(context).inflate(R.layout.view_reader_mark, this, true);
        listView = findViewById(R.id.listView_mark);
        emptyView = findViewById(R.id.rl_mark_empty);
        // The empty-state layout goes to the adapter rather than to ListView.setEmptyView, so the
        // adapter decides when it shows.
        adapter = new BookMarkAdapter(getContext(), emptyView);
        listView.setAdapter(adapter);
    }

    /**
     * @param list       List<BookMarkNew>
     * @param flagRemove boolean
     */
    public void setMarks(List<BookMarkNew> list, boolean flagRemove) {
        // The list and the flagRemove flag pass through unchanged; how the items are merged or
        // replaced is decided by BookMarkAdapter.addItem.
        adapter.addItem(list, flagRemove);
    }
}
