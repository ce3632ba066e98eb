package app.store.templet;

import android.content.Context;
import android.support.v4.app.Fragment;

import app.presenter.ListPresenter;

import com.alibaba.android.vlayout.DelegateAdapter;

import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

public class TempletAdapterFactory {

    private Context context;
    private Fragment fragment;
    private ListPresenter presenter;

    private int pageSize;
    private int spanCount;

    public TempletAdapterFactory(Context context, Fragment fragment, ListPresenter presenter, int pageSize, int spanCount) {
        this.context = context;
        this.fragment = fragment;
        this.presenter = presenter;
        this.pageSize = pageSize;
        this.spanCount = spanCount;
    }

    /**
     * Appends a cover row, then a grid row. List order is display order. Both are added even when
     * info is null.
     */
    public void addAdapters(List<DelegateAdapter.Adapter> adapters, BeanTempletInfo info) {
        adapters.add(new CoverAdapter(info, fragment, presenter,context,pageSize));
        // By position this passes sortOrder=5, pageSize=1001, spanCount set to this factory's
        // pageSize, and flag=true.
        adapters.add(new BookGridAdapter(context, info, presenter, 5, 1001, pageSize, true));
    }
}
