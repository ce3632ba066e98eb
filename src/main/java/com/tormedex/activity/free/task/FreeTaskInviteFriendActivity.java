/*
 * Opens a page whose only content is one fragment placed into R.id.container, with a transparent
 * status bar and no views, data or listeners of its own.
 */
package com.tormedex.activity.free.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.download.BaseActivity;

import com.tormedex.BaseActivity2;
import com.tormedex.templet.task.TaskChannelInviteFriendFragment;
import com.ishugui.R;

/**
 * 邀请好友频道
 */
public class FreeTaskInviteFriendActivity extends BaseActivity2 {

    /**
     * getTagName returns this as the screen's tag.
     */
    private static final String TAG = "FreeTaskInviteFriendActivity";

    /**
     * 页面跳转启动
     *
     * @param context 当前上下文
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, FreeTaskInviteFriendActivity.class);
        context.startActivity(intent);
        BaseActivity.showActivity(context);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen only hosts TaskChannelInviteFriendFragment.
        setContentView(R.layout.ac_native_type);
        setStatusBarTransparent();
        // replace runs on every onCreate, so a recreated activity puts a fresh fragment into the
        // container. commitAllowingStateLoss lets the commit go ahead even after state has been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new TaskChannelInviteFriendFragment())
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
