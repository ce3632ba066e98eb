/*
 * Adapts a list of BookMarkNew beans into BookMarkItemView rows. The constructor fills the
 * inherited context, empty-view and list fields, and getView binds one bean per row.
 */
package com.tormedex.activity.reader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tormedex.database.bean.BookMarkNew;
import com.tormedex.view.reader.BookMarkItemView;

import java.util.ArrayList;

/**
 * Rows of bookmarks (or notes); the empty view shows while there are none.
 */
public class BookMarkAdapter extends BaseMarkAndNoteAdapter<BookMarkNew> {

    public BookMarkAdapter(Context context, LinearLayout emptyView) {
        mContext = context;
        linearLayoutEmpty = emptyView;
        beanList = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already a BookMarkItemView; null or any other
        // view gets a new row. setData rebinds the row either way.
        BookMarkItemView item = convertView instanceof BookMarkItemView ? (BookMarkItemView) convertView : new BookMarkItemView(mContext);
        item.setData(getItem(position));
        return item;
    }
}
