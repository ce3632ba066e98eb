package com.tormedex.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ishugui.R;
import com.tormedex.BaseActivity;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.common.StatusView;
import com.tormedex.vip.adapter.VipDelegateAdapter;

import app.presenter.VipPresenter;
import app.view.VipView;
import hw.sdk.net.bean.vip.VipBookInfo;
import hw.sdk.net.bean.vip.VipUserInfoBean;
import hw.sdk.net.bean.vip.VipUserPayBean;

import java.util.List;

/**
 * 会员中心: the user's VIP state, the plans to open or renew (each pays through the pay engine),
 * the privileges and the VIP books, from VipPresenter.
 */
public class MyVipActivity extends BaseActivity implements VipView {

    private LanviVioCommonTitle title;
    private RecyclerView recyclerView;
    private StatusView statusView;
    private VipPresenter presenter;
    private VipDelegateAdapter adapter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyVipActivity.class));
        showActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip);
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.commontitle);
        recyclerView = findViewById(R.id.recyclerView);
        statusView = findViewById(R.id.statusView);
    }

    @Override
    protected void initData() {
        presenter = new VipPresenter(this);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VipDelegateAdapter(layoutManager, this, presenter);
        recyclerView.setAdapter(adapter);
        statusView.showLoading();
        presenter.loadVipInfo();
    }

    @Override
    protected void setListener() {
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        statusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View v) {
                statusView.showLoading();
                presenter.loadVipInfo();
            }
        });
    }

    @Override
    public void showNoNetView() {
        statusView.showNetError();
    }

    @Override
    public void updateUI(VipUserInfoBean userInfo, List<VipUserPayBean> payBeans, List<VipBookInfo> bookGroups) {
        adapter.bindData(userInfo, payBeans, bookGroups);
    }

    @Override
    public void refreshFinish() {
        statusView.showSuccess();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getTagName() {
        return "MyVipActivity";
    }
}
