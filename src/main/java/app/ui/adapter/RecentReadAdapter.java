/*
 * Lists recently read books in a RecyclerView, one RecentReadView per row. setData replaces or
 * extends the list and redraws it. bindHolder gives each row its entry, and the holder's click
 * reports that entry's book id and catalog id to the OnRecentClickListener.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.vip.view.RecentReadView;

import com.tormedex.database.bean.RecentReadInfo;

import java.util.ArrayList;

public class RecentReadAdapter extends RecyclerView.Adapter {

    private ArrayList<RecentReadInfo> recentBooks;
    /**
     * Public and also settable through setListener. Row clicks read it when they fire, so a later
     * assignment reaches rows that are already bound.
     */
    public OnRecentClickListener listener;

    public RecentReadAdapter() {
        this.recentBooks = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecentReadHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecentReadHolder holder = createHolder(parent, viewType);
        return holder;
    }

    /**
     * Appends when isClear is false. Null or empty data adds nothing but still redraws, so
     * setData(null, true) leaves zero rows.
     */
    public void setData(ArrayList<RecentReadInfo> data, boolean isClear) {
        if (isClear) {
            recentBooks.clear();
        }
        if (data != null && data.size() > 0) {
            recentBooks.addAll(data);
        }
        notifyDataSetChanged();
    }

    public RecentReadHolder createHolder(ViewGroup parent, int position) {
        return new RecentReadHolder(new RecentReadView(parent.getContext()));
    }

    /**
     * A position at or past the list size, or a null entry, skips binding for that row.
     */
    public void bindHolder(RecentReadHolder holder, final int position) {
        if (recentBooks != null) {
            if (position < recentBooks.size()) {
                final RecentReadInfo info = recentBooks.get(position);
                if (info != null) {
                    holder.bind(info);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows while the list is null, otherwise one row per entry.
        if (recentBooks != null) {
            return recentBooks.size();
        }
        return 0;
    }

    public void setListener(OnRecentClickListener listener) {
        this.listener = listener;
    }
    public interface OnRecentClickListener {
       void onClick(String bookId,String chapterId);
    }

    class RecentReadHolder extends RecyclerView.ViewHolder {

        public RecentReadView view;

        public RecentReadHolder(RecentReadView itemView) {
            super(itemView);
            view = itemView;
        }

        /**
         * The click handler captures the info bound here and passes its catalogId as the chapter
         * id argument. It is replaced each time the holder is rebound.
         */
        public void bind(final RecentReadInfo info) {
            view.bindData(info);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(info.bookId,info.catalogId);
                    }
                }
            });
        }

    }


}
