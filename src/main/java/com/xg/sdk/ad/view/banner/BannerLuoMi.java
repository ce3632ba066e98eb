/*
 * Banner view for a native ad. On construction it inflates native_ad_banner into itself, sets a
 * white background with 16dp horizontal padding, and installs a click handler. A click on an ad
 * with a non-empty goto URL opens that URL in H5Activity. Only the first click, while isReady is
 * false, marks the ad ready, requests each click-report URL through BidClient and sends a click
 * event through AdHelper.
 */
package com.xg.sdk.ad.view.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.model.AdSlotInfo;

import com.androidquery.AQuery;
import com.dz.ad.activity.H5Activity;
import com.xg.sdk.ad.utils.AdHelper;
import app.helper.DensityUtil;
import com.xg.sdk.ad.utils.ListUtils;

import app.bid.BidClient;
import resources.AppResources;

import java.util.List;

public class BannerLuoMi extends RelativeLayout {

    private View mainView;
    private TextView descView;
    private ImageView imageView;
    private int widthPx = -1;
    private int heightPx = -1;
    private AdSlotInfo adData;

    public BannerLuoMi(Context context) {
        this(context, null);
    }

    public BannerLuoMi(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLuoMi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        setupClick();
    }

    private AQuery query;

    /**
     * Requests the URLs in list order. The try wraps the whole loop, so an exception on one URL
     * skips every URL after it. A null or empty list requests nothing.
     */
    private void reportUrls(List<String> clickUrls) {
        try {
            if (!ListUtils.isEmpty(clickUrls)) {
                for (int i = 0; i < clickUrls.size(); i++) {
                    BidClient.getInstance().requestUrl(clickUrls.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adData != null) {
                    if (!TextUtils.isEmpty(adData.getGotoUrl())) {
                        H5Activity.show(getContext(), adData.getGotoUrl());
                        // isReady works as a once-only flag. Later clicks still open the page but
                        // report nothing.
                        if (!adData.isReady()) {
                            adData.setReady(true);
                            reportUrls(adData.getClickUrls());
                            AdHelper.reportClickEvent("1012001", "6", adData.getPlanId(), "2");
                        }
                    }
                }
            }
        });
    }

    private void initViews() {
        query = new AQuery(getContext());
        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.native_ad_banner, this);
        setBackgroundColor(getResources().getColor(AppResources.Color.color_full_white));
        // Adds 16dp of padding left and right only, with no vertical padding.
        setPadding(DensityUtil.dp2px(getContext(), 16), 0, DensityUtil.dp2px(getContext(), 16), 0);
        descView = (TextView) view.findViewById(AppResources.Id.tv_desc);
        mainView = view.findViewById(AppResources.Id.re_main);
        imageView = (ImageView) view.findViewById(AppResources.Id.iv_native_image);
    }

}
