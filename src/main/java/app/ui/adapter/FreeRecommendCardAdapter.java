/*
 * Supplies recommendation cards to a card-slide view. setCards appends to or replaces the bean
 * list. bindView fills each inflated card with its cover, name and description, and wires the read
 * button to one shared listener. getItemRect reports the visible bounds of a card by taking the
 * padding of two inner views off the card's own edges.
 */
package app.ui.adapter;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.tormedex.view.cardslide.CardSlideAdapter;
import com.tormedex.view.common.BookImageView;
import com.ishugui.R;

import app.helper.ImageLoader;
import app.helper.ListUtils;

import hw.sdk.net.bean.vip.infoflow.FreeRecommendBean;

import java.util.ArrayList;

public class FreeRecommendCardAdapter extends CardSlideAdapter {

    /**
     * The list is kept in place for the adapter's whole life. getCards returns this same instance,
     * so changes made through it alter the cards without any refresh.
     */
    private ArrayList<FreeRecommendBean> cards = new ArrayList<>();
    private OnTestReadListener listener;

    /**
     * A null or empty newCards is ignored entirely, even when isRefresh is true, so the old cards
     * stay and no change is signalled.
     */
    public void setCards(boolean isRefresh, ArrayList<FreeRecommendBean> newCards) {

        if (!ListUtils.isEmpty(newCards)) {
            if (isRefresh) {
                cards.clear();
            }
            cards.addAll(newCards);
            notifyDataChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_free_recommand;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public void bindView(View itemView, int position) {
        // The holder is cached in the view tag on the first bind. Later binds of the same reused
        // view skip the findViewById lookups.
        Object tag = itemView.getTag();
        RecommendCardHolder holder;
        if (tag != null) {
            holder = (RecommendCardHolder) tag;
        } else {
            holder = new RecommendCardHolder(itemView);
            itemView.setTag(holder);
        }

        FreeRecommendBean itemBean = cards.get(position);
        holder.bind(itemBean);
    }

    @Override
    public Object getItem(int index) {
        return cards.get(index);
    }

    @Override
    public Rect getItemRect(View view) {
        View contentView = view.findViewById(R.id.card_item_content);
        View layoutView = view.findViewById(R.id.card_layout);
        return new Rect(
                view.getLeft() + contentView.getPaddingLeft() + layoutView.getPaddingLeft(),
                view.getTop() + contentView.getPaddingTop() + layoutView.getPaddingTop(),
                view.getRight() - contentView.getPaddingRight() - layoutView.getPaddingRight(),
                view.getBottom() - contentView.getPaddingBottom() - layoutView.getPaddingBottom());
    }

    public ArrayList<FreeRecommendBean> getCards() {
        return cards;
    }

    public class RecommendCardHolder {
        BookImageView coverView;
        TextView nameView;
        TextView descView;
        TextView testReadView;

        public RecommendCardHolder(View view) {
            coverView = view.findViewById(R.id.bookImageView);
            testReadView = view.findViewById(R.id.tvRead);
            descView = view.findViewById(R.id.tvContent);
            nameView = view.findViewById(R.id.tvBookName);
        }

        /**
         * The click listener is replaced on every bind, and it reads the listener field at click
         * time, so a listener set after binding still receives clicks.
         */
        public void bind(FreeRecommendBean item) {
            ImageLoader.getInstance().loadImageWithPlaceholder(coverView.getContext(), coverView, item.coverUrl, R.drawable.aa_default_icon);
            descView.setText(item.desc);
            nameView.setText(item.bookName);
            testReadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onClickTestRead();
                    }
                }
            });
        }
    }

    /**
     * Callback for the read button on any card; no card data is passed to it.
     */
    public interface OnTestReadListener {
        public void onClickTestRead();
    }

    /**
     * Can be called at any time; with null, clicks on the read button do nothing.
     */
    public void setTestReadListener(OnTestReadListener listener) {
        this.listener = listener;
    }
}
