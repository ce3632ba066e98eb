/*
 * Shows one marketing item as a card with a cover image, a name and a description, and reports
 * taps through the listener inherited from ShelfTopItemView. The constructor picks one of two
 * layouts and looks up the three child views once. After that, bind fills them from the item's
 * extra data each time it is called.
 */
package com.tormedex.view.scrollviewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormedex.view.SelectableRoundedImageView;
import com.ishugui.R;

import app.helper.ImageLoader;

import hw.sdk.net.bean.vip.infoflow.MarketingBean;

public class BookItemView extends ShelfTopItemView {
    private SelectableRoundedImageView imageView;
    private TextView nameView;
    private TextView descView;

    /**
     * Fixed at construction: 2 selects the single-book layout, and any other value selects the
     * default one.
     */
    private int layoutType;

    public BookItemView(Context context, int layoutType) {
        super(context);
        this.layoutType = layoutType;
        initView();
    }

    private void initView() {
        if (layoutType == 2) {
            LayoutInflater.from(getContext()).inflate(R.layout.item_shel_top_scroll_book_single_v2, this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.item_shel_top_scroll_book_v2, this, true);
        }

        imageView = (SelectableRoundedImageView) findViewById(R.id.bookImageView);
        nameView = (TextView) findViewById(R.id.bookName);
        descView = (TextView) findViewById(R.id.bookDesc);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

    }

    @Override
    public void bind(MarketingBean.MarketingItem item, boolean fadeIn) {
        // The item is stored before the null check, so binding null clears what taps report but
        // leaves the old texts and image on screen.
        this.item = item;
        if (item != null) {
            if (fadeIn) {
                startFadeIn();
            }
            // The background is chosen again on every bind, so it follows the current marquee
            // state.
            if (hasShelfMarquee()) {
                setBackgroundResource(R.drawable.shape_btn_shelf_top_book);
            } else {
                setBackgroundResource(R.drawable.shape_btn_shelf_top_book2);
            }
            nameView.setText(item.extra.name);
            descView.setText(item.extra.desc);
            ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), imageView, item.extra.imageUrl, 0);
        }
    }
}
