/*
 * Shows one of two layouts, chosen by UserInfoManager.isVip() when initView runs: a detail view
 * filled from stored membership fields, or an opening view whose pay options load through
 * FreeVipPayPresenter. Only one ViewStub is inflated, so the fields of the other branch stay null,
 * and the methods that use them assume the matching branch was taken. A reward-ad button,
 * FreeADView, is added only for non-VIP users whose DexBridge free-chapter count is zero or less.
 * Its visibility is rechecked on resume and changed by event-bus codes. refreshData recreates the
 * activity, which runs the branch choice again.
 */
package com.tormedex.activity.free;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.vip.FreeVipPayView;

import app.recharge.FreeVipPayPresenter;

import base.RootActivity;

import com.tormedex.AppContext2;
import com.tormedex.BaseActivity;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.FreeVipPayOptionView;
import com.tormedex.view.common.StatusView;
import com.tormedex.view.FreeADView;
import com.dalreren.recharge.netbean.FreeVipPayInfoBean;
import com.ishugui.R;
import com.xg.sdk.ad.dex.DexBridge;

import app.helper.NetworkUtil;
import app.helper.UserInfoManager;

import java.util.HashMap;

import statistics.StatisticsManager;

import app.thread.ThreadUtils;

public class FreeVipDetailOrOpenActivity extends BaseActivity implements FreeVipPayView {
    public static final String TAG = "FreeVipDetailOrOpenActivity";
    private View openStubView;
    private View detailStubView;
    private StatusView statusView;
    private FreeVipPayPresenter mPresenter;
    private FreeVipPayOptionView freeOptionView;
    private LanviVioCommonTitle commonTitle;
    private FreeADView freeADView;
    private TextView tvExpireTime;
    private TextView tvOpenDayTime;
    private TextView tvOrderTime;
    private TextView tvExpireTimeTop;
    private TextView tvDay;
    private TextView tvTips;
    private RelativeLayout rlTopView;
    private UserInfoManager mSp;
    /**
     * A snapshot taken once in initView; initData branches on it, while refreshFreeAdView and
     * initFreeADView query UserInfoManager again.
     */
    private boolean isVip = false;

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_vip_base);
        setStatusBarTransparent();
    }

    /**
     * @param context context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, FreeVipDetailOrOpenActivity.class);
        context.startActivity(intent);
        RootActivity.showActivity(context);
    }

    @Override
    protected void initView() {
        ViewStub openStub = findViewById(R.id.viewStub_open);
        ViewStub detailStub = findViewById(R.id.viewStub_detail);

        mSp = UserInfoManager.getInstance(AppContext2.getContext());
        isVip = mSp.isVip();

        if (isVip) {
            // ViewStub.inflate works only once because the stub removes itself from its parent;
            // the null checks keep a second pass from inflating again.
            if (detailStubView == null) {
                detailStubView = detailStub.inflate();
            }
            commonTitle = detailStubView.findViewById(R.id.commontitle);
            tvDay = detailStubView.findViewById(R.id.tv_day);
            tvExpireTimeTop = detailStubView.findViewById(R.id.tv_expire_time_top);
            tvOpenDayTime = detailStubView.findViewById(R.id.tv_open_day_time);
            tvOrderTime = detailStubView.findViewById(R.id.tv_order_time);
            tvExpireTime = detailStubView.findViewById(R.id.tv_expire_time);
            statusView = detailStubView.findViewById(R.id.defaultview_recharge_empty);

            detailStubView.setVisibility(View.VISIBLE);
            // Hides the other layout in case it was inflated earlier.
            if (openStubView != null) {
                openStubView.setVisibility(View.GONE);
            }

            commonTitle.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {

            if (openStubView == null) {
                openStubView = openStub.inflate();
            }

            commonTitle = openStubView.findViewById(R.id.commontitle);
            freeOptionView = openStubView.findViewById(R.id.freeOptionView);
            FrameLayout ffFree = openStubView.findViewById(R.id.ff_free);

            // Null for VIP users or when free chapters are available, in which case no ad view is
            // added and every later freeADView check is skipped.
            freeADView = initFreeADView();
            if (freeADView != null) {
                ffFree.addView(freeADView);
                freeADView.show(getTagName(), "wd_vip_open");
            }
            statusView = openStubView.findViewById(R.id.defaultview_recharge_empty);
            rlTopView = openStubView.findViewById(R.id.rl_topView);
            tvTips = openStubView.findViewById(R.id.tv_tips);

            openStubView.setVisibility(View.VISIBLE);
            if (detailStubView != null) {
                detailStubView.setVisibility(View.GONE);
            }

            commonTitle.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Applies the visibility rules right after the view is built; onResume applies them again.
        refreshFreeAdView();
    }

    private void refreshFreeAdView() {
        if (freeADView != null) {
            // Hides the button for VIP users or when free chapters remain, and otherwise when
            // DexBridge says a reward video cannot be shown. This method never makes the button
            // visible again; only event code 700016 does.
            if (UserInfoManager.getInstance(AppContext2.getContext()).isVip()
                    || DexBridge.getInstance().getFreeChapter(AppContext2.getContext()) > 0) {
                freeADView.setVisibility(View.GONE);//vip用户 或者 免费阅读内隐藏 激励视频按钮
            } else {
                if (!DexBridge.getInstance().isCanshowReWardVideo(AppContext2.getContext())) {
                    freeADView.setVisibility(View.GONE);//不可展示 奖励视频时隐藏
                }
            }
        }
    }

    /**
     * 激励视频按钮
     */
    private FreeADView initFreeADView() {
        // The inverse of the first check in refreshFreeAdView, so a button is created exactly when
        // that check would not hide it.
        if (!UserInfoManager.getInstance(AppContext2.getContext()).isVip()
                && DexBridge.getInstance().getFreeChapter(AppContext2.getContext()) <= 0) {
            return new FreeADView(this);
        } else {
            return null;
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        if (isVip) {
            tvExpireTimeTop.setText(mSp.getExpireTime());
            tvExpireTime.setText(mSp.getExpireTime());
            String orderTime = mSp.getOrderTime();
            tvOrderTime.setText(orderTime);
            // Strips "天" before appending it, so a stored value with or without the suffix shows
            // it once ("30天" and "30" both become "30天"). tvDay gets the bare number.
            tvOpenDayTime.setText(mSp.getOpenDays().replace("天", "") + "天");
            tvDay.setText(mSp.getOpenDays().replace("天", ""));
        } else {
            mPresenter = new FreeVipPayPresenter(this);
            // When offline, no request is made and the network-error layout is shown straight
            // away.
            if (NetworkUtil.getInstance().isNetworkConnected()) {
                mPresenter.loadPayInfo();
            } else {
                showNoNetView();
            }
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // The page record carries the membership state as "1" or "0".
        hashMap.put("isVip", isVip ? "1" : "0");
        StatisticsManager.getInstance().recordPage(getTagName(), hashMap, null);
    }


    @Override
    protected void setListener() {
        statusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View v) {
                // A retry tap does nothing while offline.
                if (NetworkUtil.getInstance().isNetworkConnected()) {// 有网络
                    mPresenter.loadPayInfo();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void bindPayChannelData(FreeVipPayInfoBean bean) {
        // Binds options only for a non-null, available bean; otherwise the option view keeps
        // whatever it showed before.
        if (bean != null && bean.isAvailable()) {
            freeOptionView.bindData(bean, mPresenter);
        }
    }


    /**
     * The no-network and error states share this layout: tips, options and the top area are hidden
     * and the status view shows its network error.
     */
    public void showNoNetView() {
        tvTips.setVisibility(View.GONE);
        freeOptionView.setVisibility(View.GONE);
        statusView.showNetError();
        rlTopView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView() {
        showNoNetView();
    }

    @Override
    public void showView() {
        tvTips.setVisibility(View.VISIBLE);
        freeOptionView.setVisibility(View.VISIBLE);
        statusView.showSuccess();
        rlTopView.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestStart() {
        statusView.showLoading();
    }

    @Override
    public void refreshData() {
        // Recreating on the UI thread reruns initView, so the membership state is read again and
        // the other layout may be chosen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recreate();
            }
        });
    }

    @Override
    public void showEmptyView() {
        tvTips.setVisibility(View.GONE);
        freeOptionView.setVisibility(View.GONE);
        // The empty state reuses the network-error display but with the free_vip_open_delay text.
        statusView.showNetError(getResources().getString(R.string.free_vip_open_delay));
        rlTopView.setVisibility(View.GONE);

    }

    @Override
    public RootActivity getActivity() {
        return this;
    }

    @Override
    protected boolean isCustomPv() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshFreeAdView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the non-VIP layout creates freeOptionView, so on the VIP path there is nothing to
        // unregister.
        if (freeOptionView != null) {
            freeOptionView.unregisterEventBus();
        }
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        // Dispatches on request code: 700012 hides the ad button at once, 700015 hides it after
        // 500 ms, 700016 shows it, and 35001 recreates the page through refreshData.
        int code = eventMessage.getRequestCode();
        if (700012 == code) {
            if (freeADView != null) {
                freeADView.setVisibility(View.GONE);
            }
        } else if (35001 == code) {//刷新页面
            refreshData();
        } else if (700015 == code) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because it runs 500 ms later.
                    if (freeADView != null) {
                        freeADView.setVisibility(View.GONE);
                    }
                }
            }, 500L);
        } else if (700016 == code) {
            if (freeADView != null) {
                freeADView.setVisibility(View.VISIBLE);
            }
        }
    }
}
