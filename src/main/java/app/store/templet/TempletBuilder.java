package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.layout.MarginLayout;
import app.presenter.ListPresenter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.TabTempletView;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

/**
 * Builds a header row and, when the templet has a first sub-entry, a list of its books.
 */
public class TempletBuilder {

    private BeanTempletInfo info;
    private SubBookAdapter adapter;
    private Context context;
    private ListPresenter presenter;
    private int columns;
    private int type;

    /**
     * Primary and secondary rows differ only in the boolean given to TabTempletView and in their
     * view type, 20 or 22. Separate types keep the two view kinds from sharing holders.
     */
    class PrimaryAdapter extends DelegateAdapter.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TempletViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new MarginLayout();
        }

        public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
            TempletViewHolder holder = new TempletViewHolder(new TabTempletView(context, presenter, columns, true));
            return holder;
        }

        public void bindHolder(TempletViewHolder holder, int position) {
            // Binds whatever templet buildAdapters last stored. Calling it again with another
            // templet changes what existing rows show on their next bind.
            holder.bindEmpty(info);
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 20;
        }
    }

    class SecondaryAdapter extends DelegateAdapter.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TempletViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new MarginLayout();
        }

        public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
            TempletViewHolder holder = new TempletViewHolder(new TabTempletView(context, presenter, columns, false));
            return holder;
        }

        public void bindHolder(TempletViewHolder holder, int position) {
            holder.bindEmpty(info);
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 22;
        }
    }

    TempletBuilder(Context context, ListPresenter presenter, int columns, int type) {
        this.context = context;
        this.presenter = presenter;
        this.columns = columns;
        this.type = type;
    }

    public void buildAdapters(List<DelegateAdapter.Adapter> adapters, BeanTempletInfo templet) {
        // Nothing is added for a null templet or a null item list, and info keeps its earlier
        // value.
        if (templet == null || templet.items == null) {
            return;
        }
        // info is stored before the adapters are added, because their binds read it.
        this.info = templet;
        // Types 0 and 2 always get the primary row. Type 1 gets the secondary row only for one
        // column. Any other type gets it only for zero columns.
        if (type == 0) {
            adapters.add(new PrimaryAdapter());
        } else if (type == 1) {
            if (columns == 1) {
                adapters.add(new SecondaryAdapter());
            } else {
                adapters.add(new PrimaryAdapter());
            }
        } else if (type == 2) {
            adapters.add(new PrimaryAdapter());
        } else {
            if (columns == 0) {
                adapters.add(new SecondaryAdapter());
            } else {
                adapters.add(new PrimaryAdapter());
            }
        }

        // Only the first sub-entry feeds the list. An empty list adds only the header.
        if (templet.items.size() > 0) {
            BeanSubTempletInfo subInfo = templet.items.get(0);
            if (subInfo != null) {
                // The constructor receives the full sub-entry list, which setItems then replaces
                // with the first entry's books.
                adapter = new SubBookAdapter(context, presenter, templet, true,
                        4, columns, templet.items);
                // false skips the notify, because the adapter is not attached yet. If the first
                // entry's items are null, the list shows no rows.
                adapter.setItems(subInfo.items, false);
                adapters.add(adapter);
            }

        }


    }
}
