/*
 * Small working replacement for Alibaba vlayout's DelegateAdapter (the library is not served): one
 * RecyclerView adapter that shows its child adapters one after another. Each child says through
 * onCreateLayoutHelper how its items are laid out; the VirtualLayoutManager given to the
 * constructor reads that. With hasConsistItemType the children share view types (and recycled
 * views); without it view types are kept apart per child adapter class. Only the members the app
 * calls.
 */
package com.alibaba.android.vlayout;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A child adapter of a DelegateAdapter. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    /** A child adapter with its layout helper and the first position of its items. */
    static final class Block {
        final Adapter adapter;
        final LayoutHelper helper;
        int start;
        int count;

        Block(Adapter adapter, LayoutHelper helper) {
            this.adapter = adapter;
            this.helper = helper;
        }
    }

    private final boolean hasConsistItemType;
    private final List<Block> blocks = new ArrayList<>();
    private final Map<Adapter, RecyclerView.AdapterDataObserver> observers = new IdentityHashMap<>();
    /** Global view type -> (child adapter, the child's own view type). */
    private final Map<Integer, Object[]> viewTypes = new HashMap<>();
    private final Map<String, Integer> typeKeys = new HashMap<>();

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this(layoutManager, false);
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.hasConsistItemType = hasConsistItemType;
        if (layoutManager != null) {
            layoutManager.setDelegateAdapter(this);
        }
    }

    /** Replaces all child adapters; the caller notifies. */
    public void setAdapters(List<Adapter> adapters) {
        for (Map.Entry<Adapter, RecyclerView.AdapterDataObserver> e : observers.entrySet()) {
            e.getKey().unregisterAdapterDataObserver(e.getValue());
        }
        observers.clear();
        blocks.clear();
        if (adapters == null) {
            return;
        }
        for (Adapter adapter : adapters) {
            if (adapter == null) {
                continue;
            }
            LayoutHelper helper = adapter.onCreateLayoutHelper();
            if (helper == null) {
                helper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
            }
            blocks.add(new Block(adapter, helper));
            if (!observers.containsKey(adapter)) {
                RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                        notifyDataSetChanged();
                    }
                };
                adapter.registerAdapterDataObserver(observer);
                observers.put(adapter, observer);
            }
        }
    }

    public int getAdaptersCount() {
        return blocks.size();
    }

    public Adapter findAdapterByIndex(int index) {
        if (index < 0 || index >= blocks.size()) {
            return null;
        }
        return blocks.get(index).adapter;
    }

    /** Recounts every block's items and first position; returns the total. */
    private int layoutBlocks() {
        int start = 0;
        for (Block block : blocks) {
            block.start = start;
            block.count = block.adapter.getItemCount();
            start += block.count;
        }
        return start;
    }

    /** The block holding a global position, or null. */
    Block findBlock(int position) {
        layoutBlocks();
        for (Block block : blocks) {
            if (position >= block.start && position < block.start + block.count) {
                return block;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return layoutBlocks();
    }

    @Override
    public int getItemViewType(int position) {
        Block block = findBlock(position);
        if (block == null) {
            return RecyclerView.INVALID_TYPE;
        }
        int subType = block.adapter.getItemViewType(position - block.start);
        if (hasConsistItemType) {
            viewTypes.put(subType, new Object[]{block.adapter, subType});
            return subType;
        }
        String key = block.adapter.getClass().getName() + ":" + subType;
        Integer type = typeKeys.get(key);
        if (type == null) {
            type = typeKeys.size() + 1;
            typeKeys.put(key, type);
        }
        viewTypes.put(type, new Object[]{block.adapter, subType});
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object[] entry = viewTypes.get(viewType);
        return ((Adapter) entry[0]).onCreateViewHolder(parent, (Integer) entry[1]);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Block block = findBlock(position);
        if (block != null) {
            block.adapter.onBindViewHolder(holder, position - block.start);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        Object[] entry = viewTypes.get(holder.getItemViewType());
        if (entry != null) {
            ((Adapter) entry[0]).onViewRecycled(holder);
        }
    }
}
