/*
 * Shows a category side list in a RecyclerView, with one highlighted row. selectedIndex is the
 * shared state: clicks and selectType both change it and then refresh every row. bindType paints
 * the row at that index white and marks it selected, and makes all other rows transparent. A click
 * on a different row notifies the listener first and then moves the highlight.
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

import hw.sdk.net.bean.type.BeanMainTypeLeft;

import java.util.ArrayList;

public class TypeLeftAdapter extends RecyclerView.Adapter {

    private ArrayList<BeanMainTypeLeft> types = new ArrayList<>();
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedIndex = 0;
    private OnTypeSelectedListener listener;

    /**
     * The context is not stored or used.
     */
    public TypeLeftAdapter(Context context) {

    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(BeanMainTypeLeft type,int position);
    }

    /**
     * Replaces the contents; the argument must not be null because addAll is called on it.
     */
    public void setTypes(ArrayList<BeanMainTypeLeft> types) {
        this.types.clear();
        this.types.addAll(types);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TypeLeftHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TypeLeftAdapter.TypeLeftHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater =LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.item_native_type_index_left, parent,false);
        return new TypeLeftHolder(itemView);
    }

    public void bindItem(TypeLeftHolder holder, int position) {
        if (types != null && types.size() > 0) {
            BeanMainTypeLeft type = types.get(position);
            bindType(type, holder, position);
        }
    }

    private void bindType(final BeanMainTypeLeft type, final TypeLeftHolder holder, final int position) {
        if (type != null) {

            holder.nameView.setText(type.categoryName);

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, clicks do nothing, not even moving the highlight. A
                    // click on the row that is already selected is ignored, so the listener fires
                    // only on a change.
                    if (listener != null) {
                        if (selectedIndex != position) {
                            listener.onTypeSelected(type, position);
                            selectedIndex = position;
                            // A full refresh is needed so that both the old and the new
                            // highlighted rows rebind.
                            notifyDataSetChanged();
                        }
                    }
                }
            });

            // Each bind sets both the selected state and the background, so a reused holder never
            // keeps a stale highlight.
            if (position == selectedIndex) {
                holder.container.setSelected(true);
                holder.container.setBackgroundResource(R.color.color_full_white);
            } else {
                holder.container.setSelected(false);
                holder.container.setBackgroundResource(R.color.transparent);
            }
        }
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public class TypeLeftHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public RelativeLayout container;
        public TypeLeftHolder(View view) {
            super(view);
            nameView =view.findViewById(R.id.tv_name);
            container =view.findViewById(R.id.rl_type);
        }
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener=listener;
    }

    /**
     * Clamps the position into range, so -3 becomes 0 and 12 with 5 types becomes 4. It does not
     * call the listener.
     */
    public void selectType(int position) {
        if (position < 0) {
            position = 0;
        }
        if (position > types.size() - 1) {
            position = types.size() - 1;
        }
        selectedIndex = position;
        notifyDataSetChanged();
    }
}
