/*
 * Shows rank category tabs in a RecyclerView and tracks which one is selected. Binding and click
 * handling share selectedIndex. Binding gives the row at selectedIndex a visible line, the
 * selected state and a white background, and gives the other rows a hidden line and a transparent
 * background. A click on a different tab notifies the listener, moves selectedIndex and rebinds
 * every row; setTabs and setSelectedIndex also rebind every row.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ishugui.R;

import hw.sdk.net.bean.BeanRankTopResV2;

import java.util.ArrayList;

public class RankTabAdapter extends RecyclerView.Adapter {
    private OnTabSelectListener listener;
    /**
     * The adapter owns this list: setTabs clears it and copies in the given elements, so later
     * changes to the caller's list are not seen.
     */
    private ArrayList<BeanRankTopResV2.RandTopTabBean> tabs = new ArrayList<>();
    private int selectedIndex = 0;

    public interface OnTabSelectListener {
        /**
         * Called only for a tab other than the current one, and before selectedIndex moves.
         */
        void onTabSelected(BeanRankTopResV2.RandTopTabBean tab, int position);
    }

    public RankTabAdapter(Context context) {
    }

    public void setTabs(ArrayList<BeanRankTopResV2.RandTopTabBean> list) {
        tabs.clear();
        tabs.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createTabHolder(parent, type);
    }

    public TabViewHolder createTabHolder(ViewGroup parent, int type) {
        return new TabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_top_index_left, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        bindHolder((TabViewHolder) holder, index);
    }

    public void bindHolder(TabViewHolder holder, int index) {
        if (tabs != null && tabs.size() > 0) {
            BeanRankTopResV2.RandTopTabBean tab = tabs.get(index);
            bindTab(tab, holder, index);
        }
    }

    private void bindTab(final BeanRankTopResV2.RandTopTabBean tab, final TabViewHolder holder, final int index) {
        if (tab != null) {
            holder.nameView.setText(tab.rankName);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks do nothing until a listener is set, and clicks on the already
                    // selected tab are ignored. index is captured at bind time, and the full
                    // rebind after each change keeps every row's captured index current.
                    if (listener != null
                            && selectedIndex != index) {
                        listener.onTabSelected(tab, index);
                        selectedIndex = index;
                        notifyDataSetChanged();
                    }
                }
            });

            if (index == selectedIndex) {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.container.setSelected(true);
                holder.container.setBackgroundResource(R.color.color_full_white);
            } else {
                holder.lineView.setVisibility(View.GONE);
                holder.container.setSelected(false);
                holder.container.setBackgroundResource(R.color.transparent);
            }

        }
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public RelativeLayout container;
        public View lineView;

        public TabViewHolder(View root) {
            super(root);
            lineView = root.findViewById(R.id.line);
            nameView = (TextView) root.findViewById(R.id.tv_name);
            container = (RelativeLayout) root.findViewById(R.id.rl_type);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        // Clamps the index into the tab range: with 5 tabs, -2 becomes 0 and 9 becomes 4. With no
        // tabs, the next step gives -1, so no row is styled as selected. The listener is not
        // called.
        selectedIndex = index < 0 ? 0 : index;
        selectedIndex = selectedIndex > tabs.size() - 1 ? tabs.size() - 1 : selectedIndex;
        notifyDataSetChanged();
    }
}
