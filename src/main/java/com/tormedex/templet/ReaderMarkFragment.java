/*
 * Shows a book's bookmarks in a list view built once in createView. When BaseFragment calls
 * loadData, the fragment asks the ReaderListener set through setReaderListener to load marks. The
 * results are expected back through setBookMarks, which does nothing until the view exists.
 */
package com.tormedex.templet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.presenter.ReaderListener;

import com.tormedex.database.bean.BookMarkNew;
import com.tormedex.fragment.main.BaseFragment;
import com.tormedex.view.reader.BookMarkListView;

import java.util.List;

/**
 * ReaderMarkFragment
 */
public class ReaderMarkFragment extends BaseFragment {
    private BookMarkListView markView;
    private ReaderListener listener;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view is kept across createView calls, so marks already shown are not lost when
        // the fragment's view is re-attached.
        if (markView == null) {
            markView = new BookMarkListView(getContext());
        }
        return markView;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void loadData(View view) {
        if (listener != null) {
            listener.loadMarks();
        }
    }

    @Override
    protected void bindListeners(View view) {

    }

    @Override
    public String getTagName() {
        return null;
    }

    public void setBookMarks(List<BookMarkNew> bl, boolean animate) {
        // Marks delivered before createView are discarded rather than stored for later.
        if (markView != null) {
            markView.setMarks(bl, animate);
        }
    }

    /**
     * 设置监听
     */
    public void setReaderListener(ReaderListener listener) {
        this.listener = listener;
    }
}
