/*
 * A splash ad view that inflates view_ad_splash into itself, routes taps on its skip text to
 * notifyClosed, and sizes the loaded image to fill the parent in both directions.
 */
package com.dz.ad.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import resources.AppResources;

/**
 * <pre>
 *     desc   :开屏广告
 * </pre>
 */
public class SplashAdView extends BaseAdView {

    public SplashAdView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout() {
        // Attaching to this view makes the layout's views its children, which bindViews and the
        // base click binding need, since they run right after this.
        LayoutInflater.from(getContext()).inflate(AppResources.Layout2.view_ad_splash, this, true);
    }

    @Override
    protected void bindViews() {
        TextView tv_skip = (TextView) findViewById(AppResources.Id.tv_skip);
        tv_skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClosed();
            }
        });
    }

    @Override
    protected ImageView getImageView() {
        return (ImageView) findViewById(AppResources.Id.imageview);
    }

    @Override
    protected LayoutParams getDzAdLayoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return params;
    }
}
