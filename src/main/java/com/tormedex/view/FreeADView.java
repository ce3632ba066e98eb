/*
 * A self-styled text button that logs statistics and plays a reward video. show records the page
 * and position, makes the view visible and logs a show event. Each tap logs a click event with the
 * same page and position, then asks DexBridge to play the video. A tap before any show call logs
 * with empty page and position.
 */
package com.tormedex.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ishugui.R;
import com.xg.sdk.ad.dex.DexBridge;

import java.util.HashMap;

import statistics.StatisticsManager;

/**
 * The "watch a video, read free" button: a tap plays a reward video.
 */
public class FreeADView extends TextView implements View.OnClickListener {

    /**
     * Both hold the values from the last show call and are reused by every click log.
     */
    private String page = "";
    private String position = "";

    public FreeADView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.free_ad_view_text);
        setTextColor(getResources().getColor(R.color.free_ad_view_text));
        setBackgroundResource(R.drawable.free_ad_view_bg);
        int padding = getResources().getDimensionPixelSize(R.dimen.free_ad_view_padding);
        setPadding(padding, padding, padding, padding);
        setOnClickListener(this);
    }

    /**
     * Shows the button on the given page at the given position (for the statistics).
     */
    public void show(String page, String position) {
        this.page = page;
        this.position = position;
        setVisibility(VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("position", position);
        StatisticsManager.getInstance().logEvent(page, "free_ad_show", "", params, "");
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        params.put("position", position);
        StatisticsManager.getInstance().logEvent(page, "free_ad_click", "", params, "");
        // The click is logged before the video request, so it is counted even if the request
        // throws.
        DexBridge.getInstance().showReWardVideo(getContext());
    }
}
