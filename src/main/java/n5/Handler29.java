/*
 * Appends two adapters for a template block: one built from the fragment, host callback, context
 * and pageSize, then a look-more row. There is no title row, no shuffle and no refresh state.
 */
package n5;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.tormedex.templet.adapter.*;

import v4.TempletCallback;

import com.alibaba.android.vlayout.DelegateAdapter;

import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

public class Handler29 {

    private Context context;
    private Fragment fragment;
    private TempletCallback presenter;

    private int pageSize;
    private int spanCount;

    public Handler29(Context context, Fragment fragment, TempletCallback presenter, int pageSize, int spanCount) {
        this.context = context;
        this.fragment = fragment;
        this.presenter = presenter;
        this.pageSize = pageSize;
        this.spanCount = spanCount;
    }

    public void appendAdapters(List<DelegateAdapter.Adapter> adapters, BeanTempletInfo info) {
        adapters.add(new Sjb0BookViewAdapter(info, fragment, presenter,context,pageSize));
        // pageSize goes into the same argument slot where the other handlers in this package pass
        // their position value.
        adapters.add(new SjLookMoreAdapter(context, info, presenter, 5, 1001, pageSize, true));
    }
}
