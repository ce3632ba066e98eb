/*
 * Renders one footer row, a ListFooterView, whose bind passes the templet and a ChapterListener to
 * the holder's bindTitleMore, so the owner hears of a selection through onChapterSelected. The
 * expanded flag feeds both the view's construction and the view type, which keeps the two in step.
 */
package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.layout.MarginLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.ListFooterView;

import hw.sdk.net.bean.store.BeanTempletInfo;

public class ChapterAdapter extends DelegateAdapter.Adapter {

    private ChapterListener listener;
    private Context context;
    private BeanTempletInfo info;
    private boolean expanded = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TempletViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ChapterAdapter(Context context, BeanTempletInfo templet, ChapterListener listener) {
        this.context = context;
        this.info = templet;
        this.listener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new MarginLayout();
    }

    public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
        // The view reads expanded only when it is created; a different flag value needs a
        // different view type so that RecyclerView builds a fresh holder, which getItemViewType
        // provides.
        TempletViewHolder holder = new TempletViewHolder(new ListFooterView(context, expanded));
        return holder;
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        holder.bindTitleMore(info, listener);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 15 when expanded, 23 otherwise, which is the starting state.
        return expanded ? 15 : 23;
    }
    public interface ChapterListener {

        void onChapterSelected();
    }
}
