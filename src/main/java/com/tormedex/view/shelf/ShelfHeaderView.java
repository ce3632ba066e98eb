/*
 * Builds the shelf header in code: a banner image with an optional title, and a one-line text that
 * steps through the shelf messages every three seconds. Both parts read their data from
 * AppContext2 each time they are shown or tapped, so new data shows up at the next startHeader or
 * message step. startHeader shows the banner, goes back to the first message and starts the timer.
 * stopHeader, which also runs on detach, stops it. The started flag and the posted nextMessage
 * runnable together form the timer.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helper.ActivityNavigator;
import app.helper.BannerJumpHandler;
import app.helper.DensityUtil;
import app.helper.ImageLoader;

import com.ishugui.R;
import com.tormedex.AppContext2;

import hw.sdk.net.bean.vip.infoflow.MarketingBean;
import hw.sdk.net.bean.vip.infoflow.ShelfMarqueeBean;

import java.util.List;

/**
 * The top of the shelf: the shelf banner from the server's marketing positions and below it the
 * marquee line, which shows the server's shelf messages one after another while started.
 */
public class ShelfHeaderView extends LinearLayout {

    /**
     * Milliseconds between message steps.
     */
    private static final long MARQUEE_INTERVAL = 3000;

    private final Fragment fragment;
    private final ImageView bannerImage;
    private final TextView bannerTitle;
    private final TextView marqueeText;
    /**
     * Index of the message on screen, kept within the list size by showMarquee.
     */
    private int marqueeIndex;
    private boolean started;

    /**
     * Steps to the next message, then posts itself again while started. An empty list only hides
     * the line, so the timer keeps running and picks up messages that arrive later.
     */
    private final Runnable nextMessage = new Runnable() {
        @Override
        public void run() {
            showMarquee(marqueeIndex + 1);
            // Checked after the step so that a stopHeader during this run ends the loop even
            // though the runnable was no longer queued.
            if (started) {
                postDelayed(this, MARQUEE_INTERVAL);
            }
        }
    };

    public ShelfHeaderView(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int side = DensityUtil.dip2px(context, 16);
        setPadding(side, DensityUtil.dip2px(context, 8), side, 0);

        bannerImage = new ImageView(context);
        bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bannerImage.setBackgroundResource(R.drawable.shelf_topbanner_today_read);
        addView(bannerImage, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 110)));
        bannerTitle = new TextView(context);
        bannerTitle.setTextSize(14);
        bannerTitle.setTextColor(getResources().getColor(R.color.color_100_000000));
        bannerTitle.setPadding(0, DensityUtil.dip2px(context, 4), 0, 0);
        addView(bannerTitle);
        marqueeText = new TextView(context);
        marqueeText.setTextSize(12);
        marqueeText.setSingleLine(true);
        marqueeText.setEllipsize(TextUtils.TruncateAt.END);
        marqueeText.setTextColor(getResources().getColor(R.color.color_50_000000));
        marqueeText.setPadding(0, DensityUtil.dip2px(context, 6), 0, DensityUtil.dip2px(context, 6));
        addView(marqueeText);

        OnClickListener openBanner = new OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketingBean.MarketingItem item = bannerItem();
                if (item != null) {
                    ActivityNavigator.openMarketing(item);
                }
            }
        };
        bannerImage.setOnClickListener(openBanner);
        bannerTitle.setOnClickListener(openBanner);
        marqueeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ShelfMarqueeBean.MarqueeBean> messages = messages();
                if (messages != null && !messages.isEmpty()) {
                    // The modulo guards against a list that has shrunk since the message was
                    // shown: with 2 messages left and index 3, message 1 is used.
                    ShelfMarqueeBean.MarqueeBean message = messages.get(marqueeIndex % messages.size());
                    BannerJumpHandler.getInstance().handleBannerJump(getContext(), ShelfHeaderView.this.fragment, "sj",
                            message.getJumpUtilsBean());
                }
            }
        });
    }

    /**
     * Only the first shelf banner is used; null means no banner is configured.
     */
    private static MarketingBean.MarketingItem bannerItem() {
        MarketingBean config = AppContext2.getShelfConfig();
        if (config == null || config.shelfBanner == null || config.shelfBanner.isEmpty()) {
            return null;
        }
        return config.shelfBanner.get(0);
    }

    private static List<ShelfMarqueeBean.MarqueeBean> messages() {
        ShelfMarqueeBean bean = AppContext2.getShelfMarquee();
        return bean == null ? null : bean.arrayList;
    }

    /**
     * Wraps the index around the current list, so with 3 messages a step from index 2 shows
     * message 0.
     */
    private void showMarquee(int index) {
        List<ShelfMarqueeBean.MarqueeBean> messages = messages();
        if (messages == null || messages.isEmpty()) {
            marqueeText.setVisibility(GONE);
            return;
        }
        marqueeIndex = index % messages.size();
        marqueeText.setVisibility(VISIBLE);
        marqueeText.setText(messages.get(marqueeIndex).content);
    }

    /**
     * Shows the current banner and messages and starts turning the messages.
     */
    public void startHeader() {
        MarketingBean.MarketingItem item = bannerItem();
        if (item != null) {
            bannerImage.setVisibility(VISIBLE);
            bannerTitle.setVisibility(TextUtils.isEmpty(item.title) ? GONE : VISIBLE);
            bannerTitle.setText(item.title);
            ImageLoader.getInstance().loadImage(fragment, bannerImage, item.imageUrl);
        } else {
            bannerImage.setVisibility(GONE);
            bannerTitle.setVisibility(GONE);
        }
        showMarquee(0);
        // Removes a step left from an earlier start, so that two calls in a row still leave only
        // one pending step.
        removeCallbacks(nextMessage);
        started = true;
        postDelayed(nextMessage, MARQUEE_INTERVAL);
    }

    public void stopHeader() {
        // Cleared before the callbacks are removed, so a step already running doesn't post itself
        // again.
        started = false;
        removeCallbacks(nextMessage);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so that no further steps are posted on a header that is off the window.
        stopHeader();
    }
}
