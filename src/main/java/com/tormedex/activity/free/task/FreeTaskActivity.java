/*
 * Hosts the task-center fragment. When opened from a batch-download task, it reports that task as
 * done after the user has stayed on the page long enough. The launch extras are read in onCreate
 * and the open time is recorded there. onDestroy compares the time spent against MIN_READ_TIME
 * before posting the completion event.
 */
package com.tormedex.activity.free.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.download.BaseActivity;

import com.tormedex.BaseActivity2;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.templet.task.TaskChannelHotShareFragment;
import com.ishugui.R;

/**
 * 免费任务中心
 */
public class FreeTaskActivity extends BaseActivity2 {

    /**
     * The least time, 10 000 ms, the page must stay open before a batch-download task counts as
     * done.
     */
    private static final long MIN_READ_TIME = 10 * 1000L;
    private static final String TAG = "FreeTaskActivity";
    /**
     * -1 means no task id was passed, and it blocks the completion event.
     */
    private int taskId = -1;
    private boolean fromDownloadTask;
    private long openStartTime;

    /**
     * 从批量下载任务进入
     */
    public static void launchFromBatchDownloadTask(Context context, int taskIdParam) {
        Intent intent = new Intent(context, FreeTaskActivity.class);
        intent.putExtra("fromDownloadTask", true);
        intent.putExtra("taskId", taskIdParam);
        context.startActivity(intent);
        BaseActivity.showActivity(context);
    }

    /**
     * 页面跳转启动
     *
     * @param context 当前上下文
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, FreeTaskActivity.class);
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
        setContentView(R.layout.ac_native_type);
        setStatusBarTransparent();
        // commitAllowingStateLoss lets the fragment be attached even if state has already been
        // saved, at the cost of losing that transaction on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new TaskChannelHotShareFragment())
                .commitAllowingStateLoss();
        Intent intent = getIntent();
        if (intent != null) {
            fromDownloadTask = intent.getBooleanExtra("fromDownloadTask", false);
            taskId = intent.getIntExtra("taskId", -1);
        }
        // Set after the extras are read; it marks the start of the time counted in onDestroy.
        openStartTime = System.currentTimeMillis();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fromDownloadTask) {
            long currentTime = System.currentTimeMillis();
            // For example, opening at 1 000 ms and closing at 12 000 ms gives 11 000 ms, which
            // meets the limit, so the event 700020 with the task id is posted.
            if ((currentTime - openStartTime) >= MIN_READ_TIME && taskId != -1) {
                Bundle bundle = new Bundle();
                bundle.putInt("taskId", taskId);
                EventBusUtils.sendMessage(700020, "", bundle);
            }
        }
    }
}
