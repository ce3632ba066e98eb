/*
 * Shows info-flow articles in a RecyclerView, one InfoFlowView per row. setData either starts a
 * new list or appends a further page. bindHolder binds each bean and sets a row click that reports
 * the article's id to the ArticleClickListener given to setListener.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.helper.ListUtils;

import com.tormedex.view.store.InfoFlowView;

import hw.sdk.net.bean.vip.infoflow.InfoFlowListBean;

import java.util.ArrayList;

public class InfoFlowListAdapter extends RecyclerView.Adapter {

    /**
     * Rows follow the order of the pages passed to setData.
     */
    private ArrayList<InfoFlowListBean> items;
    private Context context;
    private ArticleClickListener listener;

    public InfoFlowListAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        bindHolder((InfoFlowHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public InfoFlowHolder createHolder(ViewGroup parent, int type) {
        return new InfoFlowHolder(new InfoFlowView(context));
    }

    public void bindHolder(InfoFlowHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Only positions inside the list are bound and get a click handler.
        if (items.size() > position) {
            holder.bind(items.get(position));
            // The click reads items.get(position) when it fires, so it reports the article at that
            // index at click time. A null listener makes the click do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onArticleClick(items.get(position).articleId);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(boolean isFirst, ArrayList<InfoFlowListBean> list) {
        // An empty list, as ListUtils judges it, is ignored even when isFirst is true, so the old
        // articles stay. Otherwise isFirst clears the list first and the new page is appended.
        if (!ListUtils.isEmpty(list)) {
            if (isFirst) {
                items.clear();
                notifyDataSetChanged();
            }
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setListener(ArticleClickListener listener) {
        this.listener = listener;
    }

    public interface ArticleClickListener {

        void onArticleClick(String articleId);

    }

    /**
     * Static, so it holds no adapter reference. bind skips a null bean and leaves the view as it
     * was.
     */
    public static class InfoFlowHolder extends RecyclerView.ViewHolder {

        private InfoFlowView view;

        public InfoFlowHolder(View itemView) {
            super(itemView);
            view = (InfoFlowView) itemView;
        }

        public void bind(InfoFlowListBean bean) {
            if (this.view != null && bean != null) {
                this.view.bindData(bean);
            }
        }

    }


}
