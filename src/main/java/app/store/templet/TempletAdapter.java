/*
 * Base for the store templet adapters. It holds the one templet an adapter renders,
 * package-visible so subclasses read it directly.
 */
package app.store.templet;

import android.support.v7.widget.RecyclerView;

import hw.sdk.net.bean.store.BeanTempletInfo;

public abstract class TempletAdapter<VH extends RecyclerView.ViewHolder> extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<VH> {

    BeanTempletInfo templet;

    public TempletAdapter(BeanTempletInfo templet) {
        this.templet = templet;
    }

}
