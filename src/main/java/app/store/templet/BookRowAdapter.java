/*
 * Shows the first entries of one templet's item list, at most five, as a fixed-count row of topic
 * views. The constructor trims the list once and sizes the layout helper from it, so getItemCount,
 * the helper and bindHolder all work from the same count. Each cell is a TopicTempletView built
 * with the style value and bound to one sub-item.
 */
package app.store.templet;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.helper.DensityUtil;
import app.layout.FixedCountLayoutHelper;
import app.presenter.ListPresenter;

import com.tormedex.view.store.TopicTempletView;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

public class BookRowAdapter extends TempletAdapter {

    private Context context;
    private Fragment fragment;
    private ListPresenter listener;

    private FixedCountLayoutHelper layoutHelper;
    private List<BeanSubTempletInfo> items;

    /**
     * Holds the templetIndex given to the constructor and is passed to every TopicTempletView
     * created.
     */
    private int style;

    public BookRowAdapter(BeanTempletInfo templet, Context context, Fragment fragment, ListPresenter listener, int templetIndex) {
        super(templet);
        this.style = templetIndex;
        this.context = context;
        this.fragment = fragment;
        this.listener = listener;

        // Show at most five items
        items = templet.items.subList(0, Math.min(5, templet.items.size()));
        // Sized from the trimmed list, so 8 items give a 5-cell helper and 3 items give 3. The
        // subList above is a view over templet.items, not a copy.
        layoutHelper = new FixedCountLayoutHelper(items.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TempletViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // Each call applies the same 7dp gap, 28dp left and right padding and 8dp bottom padding
        // to the one helper made in the constructor, instead of creating a new helper.
        layoutHelper.setGap(DensityUtil.dp2px(context, 7));
        int padding = DensityUtil.dp2px(context, 28);
        layoutHelper.setPaddingLeft(padding);
        layoutHelper.setPaddingRight(padding);
        layoutHelper.setPaddingBottom(DensityUtil.dp2px(context, 8));
        return layoutHelper;
    }

    public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new TopicTempletView(context, style));
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        // Positions past the trimmed list are ignored. A null entry is skipped, so that holder is
        // left without a new binding.
        if (position < items.size()) {
            BeanSubTempletInfo subTempletInfo = items.get(position);
            if (subTempletInfo != null) {
                holder.bindTopic(templet, subTempletInfo, fragment, listener);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 19;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
