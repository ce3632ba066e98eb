/*
 * Opens a single store channel on its own page. launch packs the title, channel id and channel
 * type into the intent, onCreate adds a ChannelPageFragment built from them, and initView puts the
 * title in the bar.
 */
package com.tormedex.activity.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.templet.ChannelPageFragment;
import com.tormedex.view.LanviVioCommonTitle;

/**
 * A store channel on a page of its own (from banners and marketing entries): the channel's title
 * over its templets (ChannelPageFragment).
 */
public class CommonTwoLevelActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CHANNEL_ID = "channelId";
    private static final String EXTRA_CHANNEL_TYPE = "channelType";

    /**
     * channelType is the channel's tab type ("5" VIP, "6" limited free, others plain).
     */
    public static void launch(Context context, String title, String channelId, String channelType) {
        Intent intent = new Intent(context, CommonTwoLevelActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_CHANNEL_TYPE, channelType);
        // A context that is not an activity, such as the application, needs a new task to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        showActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_two_level);
        // Skipped on recreation, because the fragment manager restores the fragment already added
        // and a second copy would sit on top of it.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.two_level_content, ChannelPageFragment.newInstance(intent.getStringExtra(EXTRA_CHANNEL_ID),
                            intent.getStringExtra(EXTRA_CHANNEL_TYPE), intent.getStringExtra(EXTRA_TITLE)))
                    .commit();
        }
    }

    @Override
    protected void initView() {
        // A missing title is shown as an empty string.
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        ((LanviVioCommonTitle) findViewById(R.id.two_level_title)).setTitle(TextUtils.isEmpty(title) ? "" : title);
    }
}
