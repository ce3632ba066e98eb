/*
 * Lists the download tasks in a vertical RecyclerView under a title bar whose left action closes
 * the screen. onCreate sets the layout first, and through BaseActivity that runs initView and then
 * setListener, so the title view is found before its text and click handler are set. The download
 * engine is started when the screen is created and released in onDestroy, so its life follows this
 * activity.
 */
package com.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.request.StatusBarUtils;
import com.ishugui.R;

import com.tormedex.view.LanviVioCommonTitle;

import download.manager.DownloadManager2;
import download.ui.DownloadListAdapter;

/**
 * 下载管理
 */
public class DownloadManagerActivity extends BaseActivity {

    public static void start(Context c) {
        Intent intent = new Intent(c, DownloadManagerActivity.class);
        c.startActivity(intent);
    }

    public int getNavigationBarColor() {
        return R.color.color_100_ffffff;
    }

    public int getStatusColor() {
        return R.color.color_100_f2f2f2;
    }


    private DownloadListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below; BaseActivity's setContentView also runs
        // initView then setListener, so commonTitle is already found when setListener uses it.
        setContentView(R.layout.activity_tasks_manager);
        StatusBarUtils.setStatusBarColor(this, getStatusColor(), getNavigationBarColor());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DownloadListAdapter(this);
        recyclerView.setAdapter(adapter);
        // The engine is started only after the adapter is attached to the list.
        DownloadManager2.getInstance().initEngine();
    }

    @Override
    protected void onDestroy() {
        // Pairs with initEngine in onCreate and runs before BaseActivity's own cleanup in
        // super.onDestroy.
        DownloadManager2.getInstance().release();
        adapter = null;
        super.onDestroy();
    }

    private LanviVioCommonTitle commonTitle;

    @Override
    protected void initView() {
        super.initView();
        commonTitle = (LanviVioCommonTitle) findViewById(R.id.title);
    }

    @Override
    protected void setListener() {
        super.setListener();
        commonTitle.setTitle("下载中心");
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
