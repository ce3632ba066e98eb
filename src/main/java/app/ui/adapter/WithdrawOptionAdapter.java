/*
 * Keeps its own copy of the options, which setData fills. For each cell it reuses or inflates an
 * item_withdraw_option TextView and passes it, with that position's option, to the subclass's
 * bindOption. The grid changes only through setData, whose notifyDataSetChanged makes every
 * visible cell rebind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ishugui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the withdraw screen's options (ways or amounts); the selected one is marked.
 */
public abstract class WithdrawOptionAdapter<T> extends BaseAdapter {

    private final Context context;
    /**
     * Final and owned by the adapter: setData copies into it, so later changes to the caller's
     * list do not reach the grid.
     */
    private final List<T> list = new ArrayList<>();

    protected WithdrawOptionAdapter(Context context, List<T> list) {
        this.context = context;
        setData(list);
    }

    public void setData(List<T> data) {
        // Clearing first makes setData replace rather than append. A null argument leaves the grid
        // empty.
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes the layout's root is a TextView. A recycled view is reused as it is and
        // fully relabelled by bindOption.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_withdraw_option, parent, false));
        bindOption(view, getItem(position));
        return view;
    }

    /** Labels the cell and marks it when its option is the selected one. */
    protected abstract void bindOption(TextView view, T option);
}
