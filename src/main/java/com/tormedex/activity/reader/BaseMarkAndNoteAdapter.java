/*
 * Keeps a list of beans for a list view and keeps an empty-state layout's visibility in step with
 * it. Each mutator changes beanList and then calls notifyDataSetChanged, which hides
 * linearLayoutEmpty while items exist and shows it otherwise. Nothing here creates beanList or
 * linearLayoutEmpty, so a subclass must assign both before any method runs.
 */
package com.tormedex.activity.reader;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.iss.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class BaseMarkAndNoteAdapter
 * 笔记和书签界面的adapter基类
 */
public abstract class BaseMarkAndNoteAdapter<T extends BaseBean> extends BaseAdapter {

    public ArrayList<T> beanList;

    public Context mContext;

    public LinearLayout linearLayoutEmpty;

    /**
     * Adds items to the list, optionally clearing it first.
     */
    public void addItem(List<T> pcataloglist, boolean isClear) {
        if (isClear) {
            beanList.clear();
        }
        // With isClear false the new items are appended after the existing ones, and duplicates
        // are kept.
        beanList.addAll(pcataloglist);
        notifyDataSetChanged();
    }

    public void deleteItem(T obj) {
        beanList.remove(obj);
        notifyDataSetChanged();
    }

    public void clear() {
        beanList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs on every refresh, whoever triggers it, so the empty view always matches the current
        // list size.
        if (beanList.size() > 0) {
            linearLayoutEmpty.setVisibility(View.GONE);
        } else {
            linearLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public T getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts when an earlier item is deleted.
        return position;
    }
}
