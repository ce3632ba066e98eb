/*
 * Shows a marketing item as a single image card. The layout is picked once, at construction, from
 * the marquee state, and bind only swaps the image and may fade the card in. Taps pass the bound
 * item to the inherited listener.
 */
package com.tormedex.view.scrollviewpager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.tormedex.view.SelectableRoundedImageView;
import com.ishugui.R;

import app.helper.ImageLoader;

import hw.sdk.net.bean.vip.infoflow.MarketingBean;

public class PicItemView extends ShelfTopItemView {
    private SelectableRoundedImageView imageView;

    public PicItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        boolean hasShelfMarquee = hasShelfMarquee();
        // Unlike BookItemView, the marquee check happens only here, so later changes to the
        // marquee data do not switch this card's layout.
        int layout = hasShelfMarquee ? R.layout.item_shel_top_scroll_pic_v2 : R.layout.item_shel_top_scroll_pic_v3;
        LayoutInflater.from(getContext()).inflate(layout, this, true);

        imageView = (SelectableRoundedImageView) findViewById(R.id.mImageView);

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
        this.item = item;
        if (item != null) {
            if (fadeIn) {
                startFadeIn();
            }
            // A null or empty URL skips loading and keeps the previously shown image.
            if (!TextUtils.isEmpty(item.imageUrl)) {
                ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), imageView, item.imageUrl, 0);
            }

        }
    }
}
