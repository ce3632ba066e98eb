/*
 * Shows "share together" entries in a RecyclerView, one HotShareView per row. setData replaces the
 * entries after reordering them so finished ones come last. bindHolder binds the bean and attaches
 * two click handlers: one for the share button and one for the whole row. Both handlers forward to
 * the HotShareActionListener given to setListener.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.helper.ListUtils;

import com.tormedex.view.store.HotShareView;

import hw.sdk.net.bean.vip.infoflow.InfoFlowHotShareBean;

import java.util.ArrayList;

/**
 * desc   :(一起来分享)
 */
public class InfoFlowHotShareAdapter extends RecyclerView.Adapter {

    /**
     * Kept in display order: all unfinished entries first, then the finished ones.
     */
    private ArrayList<InfoFlowHotShareBean> items;
    private Context context;
    private HotShareActionListener listener;


    public InfoFlowHotShareAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        bindHolder((HotShareHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HotShareHolder createHolder(ViewGroup parent, int type) {
        return new HotShareHolder(new HotShareView(context));
    }

    public void bindHolder(HotShareHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Positions past the end are ignored, so nothing is bound or clickable for them.
        if (items.size() > position) {
            holder.bind(items.get(position));
            // The callbacks are replaced on every bind. They look up items.get(position) when
            // clicked, using the position from this bind, so they report whatever entry is at that
            // index at click time.
            holder.view.setOnButtonClickCallback(new HotShareView.OnShareButtonClickListener() {
                @Override
                public void onButtonClick() {
                    // The listener is read when the click happens; while it is null, the share
                    // button does nothing.
                    if (listener != null) {
                        listener.onShareClick(items.get(position));
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(items.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(ArrayList<InfoFlowHotShareBean> list) {
        // An empty list, as ListUtils judges it, changes nothing and the previous entries stay.
        // Any other list fully replaces them.
        if (!ListUtils.isEmpty(list)) {
            items.clear();
            items.addAll(filterFinished(list));
            notifyDataSetChanged();
        }
    }

    /**
     * 已经分享完的插入到最后面
     * @param list 一起来分享bean集合
     * @return ArrayList<InfoFlowHotShareBean>
     */
    private ArrayList<InfoFlowHotShareBean> filterFinished(ArrayList<InfoFlowHotShareBean> list) {
        // Splits the list into two groups in one pass and keeps the original order inside each
        // group. For example, [A open, B finished, C open] becomes [A, C, B].
        ArrayList<InfoFlowHotShareBean> unFinishList = new ArrayList<>();
        ArrayList<InfoFlowHotShareBean> finishList = new ArrayList<>();
        for (InfoFlowHotShareBean bean : list) {
            if (bean.isFinish()) {
                finishList.add(bean);
            } else {
                unFinishList.add(bean);
            }
        }
        unFinishList.addAll(finishList);
        return unFinishList;
    }

    public void setListener(HotShareActionListener listener) {
        this.listener = listener;
    }

    public interface HotShareActionListener {

        void onShareClick(InfoFlowHotShareBean bean);

        void onItemClick(InfoFlowHotShareBean bean);

    }

    /**
     * Static, so it holds no reference to the adapter. The view field is public so that bindHolder
     * can attach the share-button callback.
     */
    public static class HotShareHolder extends RecyclerView.ViewHolder {

        public HotShareView view;

        public HotShareHolder(View itemView) {
            super(itemView);
            view = (HotShareView) itemView;
        }

        public void bind(InfoFlowHotShareBean bean) {
            if (this.view != null && bean != null) {
                this.view.bindData(bean);
            }
        }

    }


}
