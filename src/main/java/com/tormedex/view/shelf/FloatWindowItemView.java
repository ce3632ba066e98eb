/*
 * Image view for a shelf marketing item: it loads the item's image with Glide and passes taps to
 * MarketingHandler.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import hw.sdk.net.bean.vip.infoflow.MarketingBean;

import app.helper.MarketingHandler;

public class FloatWindowItemView extends AppCompatImageView {
    public FloatWindowItemView(Context context){
        this(context, null);
    }

    public FloatWindowItemView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public FloatWindowItemView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public final void initAttrs(Context context, AttributeSet attrs){

    }

    /**
     * A null item or an empty image URL returns early and leaves visibility, image and click
     * listener unchanged. Otherwise the view is shown, the image is loaded, and any earlier
     * listener is replaced, so taps act on this item.
     */
    public void setItemBean(MarketingBean.MarketingItem item) {
        if (item == null || TextUtils.isEmpty(item.imageUrl)){
            return;
        }

        String imageUrl = item.imageUrl;

        setVisibility(VISIBLE);

        Glide.with(getContext())
                .load(imageUrl)
                .into(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketingHandler.handleMarketingClick(item);
            }
        });
    }
}
