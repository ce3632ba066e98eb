/*
 * Fills the VIP center screen. initData builds the presenter and an adapter on a virtual layout,
 * shows loading and asks the presenter for the VIP info, which comes back through updateUI,
 * refreshFinish or showNoNetView. Separately, it asks the server on an IO thread whether the VIP
 * renews itself and, if so, shows a cancel action in the title whose tap sends the cancel request.
 * Both requests are put into composite under fixed names. initView must run before initData, since
 * the title and list it finds are used there.
 */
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

import app.net2.ApiRepository;
import app.presenter.VipPresenter;
import app.toast.ToastHelper;
import app.view.VipView;
import hw.sdk.net.bean.vip.VipAutoRenewStatus;
import hw.sdk.net.bean.vip.VipBookInfo;
import hw.sdk.net.bean.vip.VipCancelAutoRenewBeanInfo;
import hw.sdk.net.bean.vip.VipUserInfoBean;
import hw.sdk.net.bean.vip.VipUserPayBean;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import mainthread.MainScheduler;
import scheduler.IoScheduler;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 会员中心: the user's VIP state, the plans to open or renew (each pays through the pay engine),
 * the privileges and the VIP books, from VipPresenter; a VIP that renews itself can be cancelled.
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
        // The presenter is created before the adapter that takes it, so the adapter's rows can
        // reach it.
        presenter = new VipPresenter(this);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VipDelegateAdapter(layoutManager, this, presenter);
        recyclerView.setAdapter(adapter);
        // Loading stays on screen until refreshFinish or showNoNetView changes the status view.
        statusView.showLoading();
        presenter.loadVipInfo();
        // The auto-renew check runs alongside the VIP info load and does not wait for it.
        loadAutoRenew();
    }

    /**
     * A VIP that renews itself can be stopped from the title: its right action shows only then.
     */
    private void loadAutoRenew() {
        // Hidden first, so the action stays hidden unless the reply confirms renewal.
        title.setRightOperVisible(View.GONE);
        // Errors from this check go to an empty consumer, so a failed check only leaves the action
        // hidden.
        composite.put("autoRenew", Observable.fromCallable(new Callable<VipAutoRenewStatus>() {
            @Override
            public VipAutoRenewStatus call() throws Exception {
                return ApiRepository.getInstance().getVipAutoRenewStatus();
            }
        }).subscribeOn(IoScheduler.get()).observeOn(MainScheduler.get()).subscribe(new Consumer<VipAutoRenewStatus>() {
            @Override
            public void accept(VipAutoRenewStatus status) {
                // An isAuto of 1 on a successful reply shows the action. Any other value, or a
                // failed reply, leaves it hidden.
                if (status.isSuccess() && status.isAuto == 1) {
                    title.setRightOperTitle(getString(R.string.vip_cancel_renew));
                    title.setRightOperVisible(View.VISIBLE);
                }
            }
        }, Functions.emptyConsumer()));
    }

    private void cancelAutoRenew() {
        composite.put("cancelAutoRenew", Observable.fromCallable(new Callable<VipCancelAutoRenewBeanInfo>() {
            @Override
            public VipCancelAutoRenewBeanInfo call() throws Exception {
                return ApiRepository.getInstance().getVipCancelAutoRenew();
            }
        }).subscribeOn(IoScheduler.get()).observeOn(MainScheduler.get()).subscribe(new Consumer<VipCancelAutoRenewBeanInfo>() {
            @Override
            public void accept(VipCancelAutoRenewBeanInfo result) {
                // On success the cancel action disappears, since renewal is now off. Otherwise the
                // server's message is shown.
                if (result.isSuccess()) {
                    title.setRightOperVisible(View.GONE);
                    ToastHelper.showToast(R.string.vip_auto_renew_off);
                } else {
                    ToastHelper.showToast(result.getRetMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // When the request throws, the network error toast is shown and the action stays
                // visible.
                ToastHelper.showToast(R.string.net_work_notuse);
            }
        }));
    }

    @Override
    protected void setListener() {
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAutoRenew();
            }
        });
        statusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View v) {
                // Retrying after a network error reloads only the VIP info, not the auto-renew
                // state.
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
        // The user info, plans and book groups go to the adapter together. The status view is
        // changed separately, by refreshFinish.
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
