/*
 * Hosts a chapter catalog view and forwards catalog commands from the reader to it: position,
 * scroll-to-chapter, refresh, chapter list and block-click state. When BaseFragment calls
 * loadData, the fragment asks the ReaderListener set through setReaderListener to load chapters,
 * so the listener has to be set before then for that request to happen. The catalog view is built
 * once in createView, and every forwarding method quietly does nothing until it exists.
 */
package com.tormedex.templet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.presenter.ReaderListener;

import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.fragment.main.BaseFragment;
import com.tormedex.view.reader.CatalogView;

import java.util.List;

/**
 * ReaderChapterFragment
 */
public class ReaderChapterFragment extends BaseFragment {


    private ReaderListener listener;
    private CatalogView chapterView;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created once and returned again on later createView calls, so chapter data
        // already pushed into it survives the view being re-attached.
        if (chapterView == null) {
            chapterView = new CatalogView(getContext());
        }
        return chapterView;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void loadData(View view) {
        // With no listener set, no load is requested here and the catalog stays as it is until
        // setChapters is called from outside.
        if (listener != null) {
            listener.loadChapters();
        }
    }

    @Override
    protected void bindListeners(View view) {

    }

    public void setChapterPosition(int index, int count, int position) {
        // Calls made before createView has built the view are dropped, not queued, and the same
        // guard applies to every forwarding method below.
        if (chapterView != null) {
            chapterView.setPosition(index, count, position);
        }
    }

    public void scrollToChapter(String chapterId) {
        if (chapterView != null) {
            chapterView.setSelectionFromTop(chapterId);
        }
    }

    public void refreshChapters() {
        if (chapterView != null) {
            chapterView.refresh();
        }
    }

    public void setChapters(List<CatalogInfo> cl, boolean highLight) {
        if (chapterView != null) {
            chapterView.setChapters(cl, highLight);
        }
    }

    public void setBlockClickEnabled(int i) {
        if (chapterView != null) {
            chapterView.setBlockClick(i);
        }
    }

    public void setReaderListener(ReaderListener listener) {
        this.listener = listener;
    }

    @Override
    public String getTagName() {
        return null;
    }
}
