/*
 * Base for fragments that list local files for import. It supplies one shared item-click handler
 * and a set of empty hooks (list updates, empty or loaded state, adapter access) that subclasses
 * override. The handler works only through getAdapter, which returns null here, so clicks are
 * ignored unless a subclass exposes its adapter. Folder taps and selection changes are reported to
 * the LocalListListener given to setListener, which drives loading and navigation from outside.
 */
package com.tormedex.templet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.presenter.LocalListListener;
import app.ui.adapter.LocalFileAdapter;

import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.LocalBookItem;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.fragment.main.BaseFragment;

import app.helper.BookCache;

import java.util.ArrayList;

/**
 * UpLoadBaseFragment
 */
public class UpLoadBaseFragment extends BaseFragment {

    /**
     * listener
     */
    protected LocalListListener listener;

    /**
     * onItemClickListener
     */
    protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        // Resolves the tapped row through the subclass adapter, then picks one of three paths:
        // open a folder, open an already imported book in the reader, or toggle the row's
        // selection.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            LocalFileAdapter adapter = getAdapter();
            if (adapter == null) {
                return;
            }
            LocalBookItem bean = adapter.getBean(position);
            if (bean == null) {
                return;
            }
            // A fileType of 0 is handled as a folder. Its path goes to the listener, which does
            // the navigation, and the listener is used here without a null check.
            if (bean.fileType == 0) {
                listener.onFolderClick(bean.filePath);
            } else {
                if (bean.isImported) {
                    // The imported book is looked up with its file path passed for both lookup
                    // arguments. If no record comes back, the click has no effect. Otherwise the
                    // reader opens at the record's saved position.
                    CatalogInfo catalogInfo = BookCache.findBook(getContext(), bean.filePath, bean.filePath);
                    if (catalogInfo != null) {
                        ReaderUtils.intoReader(getContext(), catalogInfo, catalogInfo.currentPos);
                    }
                } else if (bean.isChecked) {
                    adapter.uncheckBean(bean);
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                } else {
                    adapter.checkBean(bean);
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                }
            }
        }
    };


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view of its own; each subclass inflates its own layout.
        return null;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void loadData(View view) {

    }

    @Override
    protected void bindListeners(View view) {

    }

    @Override
    public String getTagName() {
        return null;
    }

    /**
     * setLocalBooks
     *
     * @param bl ArrayList<LocalBookItem>
     */
    public void setLocalBooks(ArrayList<LocalBookItem> bl) {
    }

    public void onBookItemSelected(LocalBookItem bean) {
    }


    public void refreshList() {
    }

    /**
     * 设置监听
     *
     * @param listener LocalListListener
     */
    public void setListener(LocalListListener listener) {
        this.listener = listener;
    }

    public void showEmptyState() {
    }

    /**
     * 加载完成状态
     */
    public void showLoadedState() {
    }

    /**
     * Returning null makes the shared click handler return early on every tap. Subclasses override
     * this to return their list adapter.
     */
    public LocalFileAdapter getAdapter() {
        return null;
    }

    /**
     * addBooks
     * @param books books
     */
    public void addBooks(ArrayList<LocalBookItem> books) {
    }
}
