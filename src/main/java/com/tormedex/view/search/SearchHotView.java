/*
 * Shows hot search keywords in a two-column grid, ten at a time, under an optional
 * SearchHotTitleView. setKeywords shuffles the list, resets paging and shows the first batch.
 * Tapping the title's action text shows the next batch, wrapping to the first after the last. The
 * presenter is handed to the adapter only in setKeywords, so setSearchPresenter must come first
 * for it to reach the adapter.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.presenter.SearchPresenter;

import com.tormedex.activity.search.SearchHotAdapter;
import com.tormedex.view.SelfAdapterGridLayoutManager;
import com.ishugui.R;

import hw.sdk.net.bean.seach.BeanKeywordHotVo;

import java.util.Collections;
import java.util.List;

public class SearchHotView extends LinearLayout {

    private RecyclerView hotRecyclerView;
    private SearchHotAdapter adapter;

    private List<BeanKeywordHotVo> keywords;
    /**
     * Index of the next batch of ten that getIndexList will return.
     */
    private int page = 0;
    private Context context;
    private SearchHotTitleView titleView;
    private SearchPresenter presenter;

    public SearchHotView(Context context) {
        this(context, null);
    }

    public SearchHotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        bindTitleClick();
    }

    public void setSearchPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 绑定title里操作按钮的点击事件，切换下一组热词
     */
    private void bindTitleClick() {
        titleView.getOperView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null when no keywords are set; the adapter receives it as it is.
                List<BeanKeywordHotVo> indexList = getIndexList();
                adapter.addItems(indexList);
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_searchhot, this);
        titleView = (SearchHotTitleView) view.findViewById(R.id.hottitleview);
        hotRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_hot);
        hotRecyclerView.setLayoutManager(new SelfAdapterGridLayoutManager(getContext(), 2));
        adapter = new SearchHotAdapter();
        hotRecyclerView.setAdapter(adapter);
    }

    private List<BeanKeywordHotVo> getIndexList() {

        List<BeanKeywordHotVo> subdata = null;
        if (keywords != null && !keywords.isEmpty()) {
            // Example with 25 keywords: calls return 0-10, 10-20 and 20-25; the next start, 30, is
            // past the end, so paging wraps to 0-10 and page becomes 1.
            int start = page * 10;
            int end = (page + 1) * 10;
            int size = keywords.size();
            if (start >= size) {
                page = 0;
                start = page * 10;
                end = (page + 1) * 10;
            }
            end = Math.min(end, size);
            page++;
            // subList is a view of the keyword list, not a copy.
            subdata = keywords.subList(start, end);
        }
        return subdata;
    }

    /**
     * 刷新数据
     *
     * @param data bean
     * @param isTopTitle isTopTitle
     */
    public void setKeywords(List<BeanKeywordHotVo> data, boolean isTopTitle) {

        if (isTopTitle) {
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }

        page = 0;
        this.keywords = data;
        if (this.keywords != null) {
            // Shuffles the caller's list in place, so each refresh shows a new order.
            Collections.shuffle(this.keywords);
        }

        adapter.setSearchPresenter(presenter, isTopTitle);
        // A null or empty list adds nothing to the adapter.
        if (keywords != null && keywords.size() > 0) {
            List<BeanKeywordHotVo> indexList = getIndexList();
            adapter.addItems(indexList);
        }
    }
}
