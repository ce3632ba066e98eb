/*
 * Shows a book's notes in a NoteView built once in createView. On loadData it asks the
 * ReaderListener to load notes, and the notes come back through setNotes. Notes use the same
 * BookMarkNew type as bookmarks and are handed to the view's setMarks.
 */
package com.tormedex.templet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.presenter.ReaderListener;

import com.tormedex.database.bean.BookMarkNew;
import com.tormedex.fragment.main.BaseFragment;
import com.tormedex.view.reader.NoteView;

import java.util.List;

/**
 * ReaderNoteFragment
 */
public class ReaderNoteFragment extends BaseFragment {
    private NoteView noteView;
    private ReaderListener listener;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created once and reused, so notes set earlier survive the view being
        // re-attached.
        if (noteView == null) {
            noteView = new NoteView(getContext());
        }
        return noteView;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void loadData(View view) {
        if (listener != null) {
            listener.loadNotes();
        }
    }

    @Override
    protected void bindListeners(View view) {

    }

    @Override
    public String getTagName() {
        return null;
    }

    public void setNotes(List<BookMarkNew> bl, boolean animate) {
        // Notes delivered before createView are ignored, because there is no view yet to hold
        // them.
        if (noteView != null) {
            noteView.setMarks(bl, animate);
        }
    }

    public void setReaderListener(ReaderListener listener) {
        this.listener = listener;
    }
}
