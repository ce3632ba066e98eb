package com.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.request.StatusBarUtils;

import com.dz.ad.view.XGCommonTitle;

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
        return res.AppResources.Color.color_100_ffffff;
    }

    public int getStatusColor() {
        return res.AppResources.Color.color_100_f2f2f2;
    }


    private DownloadListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(res.AppResources.Layout2.activity_tasks_manager);
        StatusBarUtils.setStatusBarColor(this, getStatusColor(), getNavigationBarColor());
        RecyclerView recyclerView = (RecyclerView) findViewById(res.AppResources.Id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DownloadListAdapter(this);
        recyclerView.setAdapter(adapter);
        DownloadManager2.getInstance().initEngine();
    }

    @Override
    protected void onDestroy() {
        DownloadManager2.getInstance().release();
        adapter = null;
        super.onDestroy();
    }

    private XGCommonTitle commonTitle;

    @Override
    protected void initView() {
        super.initView();
        commonTitle = (XGCommonTitle) findViewById(res.AppResources.Id.title);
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
