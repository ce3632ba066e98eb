/*
 * Shows a loading state as a single RefreshTempletView row. The state is set from outside and
 * pushed to the holder on each bind, so a change only appears after the adapter is notified.
 */
package app.store.templet;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.layout.MarginLayout;

import com.tormedex.view.PageView.PageState;
import com.tormedex.view.store.RefreshTempletView;

import hw.sdk.net.bean.store.BeanTempletInfo;

public class PageStateAdapter extends TempletAdapter {

    /**
     * Starts as Loadable until the delegate seeds it with its own current state.
     */
    private PageState pageState = PageState.Loadable;

    public PageStateAdapter(BeanTempletInfo templet) {
        super(templet);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TempletViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setPageState(PageState pageState) {
        // Only stores the value. StoreTempletDelegate calls notifyDataSetChanged right after this.
        this.pageState = pageState;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return new MarginLayout();
    }

    public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new RefreshTempletView(parent.getContext()));
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        // Re-applied on every bind, so a recycled holder always shows the latest stored state.
        holder.setPageState(pageState);
    }

    @Override
    public int getItemViewType(int position) {
        return 11;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
