/*
 * Binds a list of hot words to the rows of a RecyclerView. Each row shows the word and, when
 * present, its tag, and a tap hands the word to the presenter given through setSearchPresenter.
 * addItems replaces the whole list and redraws it.
 */
package com.tormedex.activity.search;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ishugui.R;

import java.util.ArrayList;
import java.util.List;

import app.presenter.SearchPresenter;
import hw.sdk.net.bean.seach.BeanKeywordHotVo;

/**
 * The hot words shown (ten at a time): a tap searches the word.
 */
public class SearchHotAdapter extends RecyclerView.Adapter<SearchHotAdapter.HotHolder> {

    private final List<BeanKeywordHotVo> items = new ArrayList<>();
    private SearchPresenter presenter;

    /**
     * The presenter may be set before or after the items. Taps made before it is set do nothing.
     */
    public void setSearchPresenter(SearchPresenter presenter, boolean isTopTitle) {
        this.presenter = presenter;
    }

    /**
     * Shows these words in place of the ones shown; null shows none.
     */
    public void addItems(List<BeanKeywordHotVo> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public HotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_hot, parent, false));
    }

    @Override
    public void onBindViewHolder(HotHolder holder, int position) {
        final BeanKeywordHotVo hot = items.get(position);
        holder.keyword.setText(hot.keyword);
        holder.tag.setText(hot.tag);
        // The tag view is hidden for words without a tag, so an empty label takes no room.
        holder.tag.setVisibility(TextUtils.isEmpty(hot.tag) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Hot word searches pass "1" in this argument, where the search screen's
                    // history taps pass "0" and its suggestion taps pass "4".
                    presenter.searchFromKeyword(hot.keyword, "0", "1", false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class HotHolder extends RecyclerView.ViewHolder {
        final TextView keyword;
        final TextView tag;

        HotHolder(View view) {
            super(view);
            keyword = view.findViewById(R.id.search_hot_keyword);
            tag = view.findViewById(R.id.search_hot_tag);
        }
    }
}
