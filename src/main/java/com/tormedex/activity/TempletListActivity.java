/*
 * Opens the full list for one store templet. launch puts a title and a templet id into the intent,
 * onCreate sets the layout, and initData puts the title on the header and hosts a
 * ChannelPageFragment built from that id and title in the content container.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.templet.ChannelPageFragment;
import com.tormedex.view.LanviVioCommonTitle;

/**
 * The whole list behind a store templet's "更多": the templet's books, page after page, under its
 * title.
 */
public class TempletListActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_ID = "templetId";

    public static void launch(Context context, String title, String templetId) {
        Intent intent = new Intent(context, TempletListActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ID, templetId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templet_list);
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        ((LanviVioCommonTitle) findViewById(R.id.templet_list_title)).setTitle(title);
        // The fragment is added only when the container has none, so a recreated activity keeps
        // the fragment the manager restored instead of stacking a second one over it.
        if (getSupportFragmentManager().findFragmentById(R.id.templet_list_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.templet_list_content, ChannelPageFragment.newInstance(getIntent().getStringExtra(EXTRA_ID), "", title))
                    .commitNowAllowingStateLoss();
        }
    }
}
