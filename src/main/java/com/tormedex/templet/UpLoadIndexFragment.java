/*
 * Lists local books found by a storage scan, with a status view for the loading, empty and loaded
 * states. loadData installs a fresh adapter, and if external storage is mounted it shows loading
 * and asks the listener to start the scan. Results arrive through addBooks and then
 * showLoadedState or showEmptyState. setLocalBooks removes the given books from the list,
 * onBookItemSelected locks a row, and taps go to the base class click handler.
 */
package com.tormedex.templet;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.ui.adapter.LocalFileAdapter;

import com.tormedex.bean.LocalBookItem;
import com.tormedex.view.common.StatusView;
import com.ishugui.R;

import statistics.StatisticsManager;
import app.toast.ToastHelper;

import java.util.ArrayList;

/**
 * UpLoadIndexFragment
 */
public class UpLoadIndexFragment extends UpLoadBaseFragment {
    private View contentView;
    private ListView listView;
    private LocalFileAdapter adapter;
    private StatusView statusView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once and reused on later createView calls.
        if (contentView == null) {
            contentView = View.inflate(getActivity(), R.layout.ac_local_index, null);
        }
        return contentView;
    }

    @Override
    protected void initViews(View view) {
        statusView = contentView.findViewById(R.id.loadStatusView);
        listView = contentView.findViewById(R.id.listView_index);
    }

    @Override
    protected void loadData(View view) {
        // The adapter only exists after this point. addBooks, setLocalBooks and onBookItemSelected
        // use it without a null check, so calling them before loadData throws a
        // NullPointerException.
        adapter = new LocalFileAdapter(getActivity());
        listView.setAdapter(adapter);
        // When storage is not mounted, no loading state is shown and no scan is requested. The
        // user only sees a short toast.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            statusView.showLoading();
            if (listener != null) {
                listener.onLoadRequested();
            }
        } else {
            ToastHelper.showShort(R.string.toast_sd_unavailable);
        }
        // The statistics event is sent on every loadData, whether or not storage is available.
        StatisticsManager.getInstance().onEvent("znds", null, null);
    }

    @Override
    protected void bindListeners(View view) {
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onBookItemSelected(LocalBookItem bean) {
        super.onBookItemSelected(bean);
        adapter.lockBean(bean);
    }

    @Override
    public void refreshList() {
        super.refreshList();
        if (adapter != null) {
            // A new load is requested only when the adapter has no rows. A list that already has
            // entries is left untouched.
            if (adapter.getCount() <= 0) {
                if (listener != null) {
                    listener.onLoadRequested();
                }
            }
        }
    }


    @Override
    public LocalFileAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setLocalBooks(ArrayList<LocalBookItem> bl) {
        super.setLocalBooks(bl);
        // The given books are removed from the adapter rather than replacing its contents, for
        // example books that have just been imported.
        adapter.removeBeans(bl);
    }

    @Override
    public void showEmptyState() {
        super.showEmptyState();
        // Unlike the folder-browsing list, the empty state here carries a specific no-local-book
        // message.
        statusView.showEmpty(getResources().getString(R.string.string_empty_no_local_book));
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
    public String getTagName() {
        return null;
    }
}
