/*
 * Lays out DialogItemBean entries as icon-and-title cells in a RecyclerView and reports taps to a
 * single listener. setItems replaces the contents, and createItemHolder inflates a cell layout per
 * holder. bindItem fills the cell and attaches a click handler that passes the view and its item
 * to whichever listener is set at tap time.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.helper.ListUtils;

import com.tormedex.bean.DialogItemBean;
import com.ishugui.R;

import java.util.ArrayList;

public class HorizontalAdapter extends RecyclerView.Adapter {

    /**
     * Created empty in the constructor and afterwards only refilled in place by setItems; it is
     * not reassigned.
     */
    private ArrayList<DialogItemBean> items;
    private Context context;
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onitemclick(View view, DialogItemBean item);
    }

    public HorizontalAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout's XML layout attributes are not resolved
        // against the RecyclerView.
        View itemView = View.inflate(context, R.layout.dialog_horinazal_item, null);
        return new ItemViewHolder(itemView);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        final DialogItemBean item = items.get(position);
        holder.iconView.setImageDrawable(item.icon);
        holder.titleView.setText(item.title);
        // A new click handler is attached on each bind. It reads the listener field when tapped,
        // so setOnItemClickListener may be called after rows are bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onitemclick(v, item);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(ArrayList<DialogItemBean> items) {
        // A null or empty list leaves the old items in place instead of clearing them, yet a
        // redraw is still triggered.
        if (!ListUtils.isEmpty(items)) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
