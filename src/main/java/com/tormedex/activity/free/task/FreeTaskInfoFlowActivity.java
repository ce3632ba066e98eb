/*
 * Hosts the info-flow task channel. It sets a transparent status bar and places a
 * TaskChannelInfoFlowFragment in the container, which then handles all content. The init hooks are
 * left empty.
 */
package com.tormedex.activity.free.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.download.BaseActivity;

import com.tormedex.BaseActivity2;
import com.tormedex.templet.task.TaskChannelInfoFlowFragment;
import com.ishugui.R;

/**
 * 信息流频道
 */
public class FreeTaskInfoFlowActivity extends BaseActivity2 {

    private static final String TAG = "FreeTaskInfoFlowActivity";

    /**
     * 页面跳转启动
     *
     * @param context 当前上下文
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, FreeTaskInfoFlowActivity.class);
        context.startActivity(intent);
        // Called after startActivity, with the calling context, to run the base activity's
        // handling for showing the new page.
        BaseActivity.showActivity(context);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_native_type);
        setStatusBarTransparent();

        // commitAllowingStateLoss lets the fragment be attached even after state was saved, though
        // that transaction is not kept on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new TaskChannelInfoFlowFragment())
                .commitAllowingStateLoss();

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }
}
