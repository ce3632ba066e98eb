/*
 * Folder-browsing file list: a ListView of entries plus a path bar showing the current location.
 * Tapping a folder row, or a segment of the path bar, sends that path to the listener's
 * onFolderClick. The caller then moves the path bar with setPath and fills rows through addBooks,
 * showLoadedState and showEmptyState. loadData only installs an empty adapter and requests
 * nothing. Loading starts from refreshList, which asks the listener for content when the list is
 * empty.
 */
package com.tormedex.templet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.ui.adapter.LocalFileAdapter;

import com.tormedex.bean.LocalBookItem;
import com.tormedex.view.CustomFilePathView;
import com.tormedex.view.common.StatusView;
import com.ishugui.R;

import java.util.ArrayList;

/**
 * UpLoadLocalFragment
 */
public class UpLoadLocalFragment extends UpLoadBaseFragment {
    private View contentView;
    private ListView listView;
    private LocalFileAdapter adapter;
    private CustomFilePathView pathView;
    private StatusView statusView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once and reused, so the path bar and list keep their state across
        // createView calls.
        if (contentView == null) {
            contentView = View.inflate(getActivity(), R.layout.ac_local_local, null);
        }
        return contentView;
    }

    @Override
    protected void initViews(View view) {
        statusView = view.findViewById(R.id.loadStatusView);
        listView = view.findViewById(R.id.listView_local);
        pathView = view.findViewById(R.id.pathView_path);
    }

    @Override
    protected void loadData(View view) {
        adapter = new LocalFileAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners(View view) {
        listView.setOnItemClickListener(itemClickListener);
        // Path-bar taps go to the same onFolderClick callback as folder rows, so both ways of
        // navigating are handled in one place.
        pathView.setPathClickListener(new CustomFilePathView.PathClickListener() {

            @Override
            public void onPathSelected(String path) {
                if (listener != null) {
                    listener.onFolderClick(path);
                }
            }
        });
    }

    @Override
    public String getTagName() {
        return null;
    }

    @Override
    public LocalFileAdapter getAdapter() {
        return adapter;
    }

    /**
     * setPath
     *
     * @param path String
     */
    public void setPath(String path) {
        // Only the path bar moves here; the rows change only through addBooks and setLocalBooks.
        // This method uses pathView directly, so it throws if called before initViews.
        pathView.navigateTo(path);
    }


    @Override
    public void refreshList() {
        super.refreshList();
        // Both null checks let refreshList be called safely before initViews or loadData have run;
        // in that case it does nothing.
        if (statusView != null && adapter != null) {
            if (adapter.getCount() <= 0) {
                // The loading state is shown only when there is a listener to ask for content.
                // Without one, the view is not left in a loading state that nothing would end.
                if (listener != null) {
                    statusView.showLoading();
                    // This fragment requests content through onEmptyRequested, whereas the index
                    // list uses onLoadRequested.
                    listener.onEmptyRequested();
                }
            }
        }
    }


    @Override
    public void showEmptyState() {
        super.showEmptyState();
        // Shows the status view's default empty state, with no custom message.
        statusView.showEmpty();
    }

    @Override
    public void addBooks(ArrayList<LocalBookItem> books) {
        super.addBooks(books);
        adapter.setBeans(books);
    }

    @Override
    public void showLoadedState() {
        super.showLoadedState();
        statusView.hide();
    }

    @Override
    public void setLocalBooks(ArrayList<LocalBookItem> bl) {
        super.setLocalBooks(bl);
        adapter.removeBeans(bl);
    }


    @Override
    public void onBookItemSelected(LocalBookItem bean) {
        super.onBookItemSelected(bean);
        adapter.lockBean(bean);
    }
}
