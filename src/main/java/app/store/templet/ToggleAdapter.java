/*
 * Shows one VipTempletView row built with the presenter and binds it with the inherited templet
 * and a checked flag that starts false. setChecked only records the value, so the value reaches
 * the view on the next bind.
 */
package app.store.templet;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.layout.MarginLayout;
import app.presenter.ListPresenter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.VipTempletView;

import hw.sdk.net.bean.store.BeanTempletInfo;

public class ToggleAdapter extends TempletAdapter {

    private ListPresenter presenter;
    private boolean checked;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TempletViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ToggleAdapter(BeanTempletInfo templet, ListPresenter presenter) {
        super(templet);
        this.presenter = presenter;
        this.checked = false;
    }

    public void setChecked(boolean checked) {
        // Does not notify the adapter, so the caller must call notifyItemChanged or
        // notifyDataSetChanged for the shown row to reflect the new value.
        this.checked = checked;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new MarginLayout();
    }

    public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
        TempletViewHolder holder = new TempletViewHolder(new VipTempletView(parent.getContext(), presenter));
        return holder;
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        holder.bindVip(templet, checked);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 24;
    }
}
