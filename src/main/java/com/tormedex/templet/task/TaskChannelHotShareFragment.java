/*
 * Hot-share task list: a pull-to-load recycler with a top header view, fed by HotSharePresenter,
 * which reports back through the HotShareView callbacks implemented here. The host activity
 * decides the layout and task-mode flag, whether the back button works (only in FreeTaskActivity),
 * and whether a one-time guide appears (only in Main2Activity). The list reloads on first load, on
 * retry, on resume at most once per 50 s, and on refresh events. Item and share taps open a book
 * page, an H5 page, an invite or info-flow page, or a share dialog, with login checks.
 * Share-result events are passed to the presenter for a status check.
 */
package com.tormedex.templet.task;

import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.adapter.InfoFlowHotShareAdapter;

import app.vip.HotShareView;

import app.recharge.HotSharePresenter;

import app.guide.GuideLauncher;

import com.app.hubert.guide.model.GuidePage;
import com.tormedex.AppContext2;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.free.FreeInfoFlowDetailActivity;
import com.tormedex.activity.free.task.FreeTaskActivity;
import com.tormedex.activity.free.task.FreeTaskBookDetailActivity;
import com.tormedex.activity.free.task.FreeTaskInfoFlowActivity;
import com.tormedex.activity.free.task.FreeTaskInviteFriendActivity;
import com.tormedex.dialog.HotShareDialog;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.lib.utils.ColorUtils;
import com.tormedex.model.TaskModel;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.FragmentInfoFlowTopView;
import com.tormedex.view.PullLoadMoreRecycleLayout;
import com.tormedex.view.common.StatusView;
import com.tormedex.view.common.LoadingHeaderView;
import com.ishugui.R;

import app.toast.ToastHelper;

import app.helper.NetworkUtil;
import app.helper.UserInfoManager;
import app.helper.AppConfig2;
import app.helper.DensityUtil;
import app.helper.LoginChecker;

import statistics.StatisticsManager;

import com.download.BaseActivity;

import hw.sdk.net.bean.vip.infoflow.InfoFlowHotShareBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * TaskChannelHotShareFragment
 */
public class TaskChannelHotShareFragment extends TaskBaseFragment implements HotShareView {

    private PullLoadMoreRecycleLayout recycleLayout;

    private InfoFlowHotShareAdapter adapter;
    private HotSharePresenter presenter;
    private StatusView statusView;
    /**
     * A shared debounce timestamp for onItemClick and handleBeanClick. A second tap within 500 ms
     * of the last accepted one is ignored.
     */
    private long lastClickTime;
    private HotShareDialog hotShareDialog;
    private LinearLayout container;
    private LoadingHeaderView loadingView;
    /**
     * Time of the last reload triggered by onResume. Click handlers reset it to 0 before leaving
     * the page, so returning to the page always reloads the list.
     */
    private long lastRefreshTime2;
    private FragmentInfoFlowTopView topView;
    private LanviVioCommonTitle titleView;
    /**
     * Worked out once in onCreate from the host context. It picks the layout and is also what
     * isInTaskMode reports.
     */
    private boolean inTaskActivity;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inTaskActivity = getContext() instanceof FreeTaskActivity;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inTaskActivity) {
            return inflater.inflate(R.layout.fragment_task_hot_share_activity, container, false);
        }
        return inflater.inflate(R.layout.fragment_task_hot_share, container, false);
    }

    @Override
    protected void initViews(View view) {
        // The presenter is created here. refresh and onDestroy check it for null, but loadData,
        // onResume and the retry handler call it directly.
        presenter = new HotSharePresenter(this);
        recycleLayout = view.findViewById(R.id.pullLoadMoreRecyclerView);
        recycleLayout.setupLayout();
        statusView = view.findViewById(R.id.defaultview_recharge_empty);
        titleView = view.findViewById(R.id.commontitle);
        container = view.findViewById(R.id.net_error_layout_view);
        recycleLayout.setAllReference(false);
    }

    @Override
    protected void loadData(View view) {
        // The adapter is created here, and bindListeners attaches its click listener without a
        // null check, so bindListeners relies on loadData having run first.
        adapter = new InfoFlowHotShareAdapter(getContext());
        recycleLayout.setAdapter(adapter);
        topView = new FragmentInfoFlowTopView(getContext());
        recycleLayout.addHeaderView(topView);

        // lastRefreshTime2 is still 0 at this point, so the first onResume that follows also
        // passes its 50 s check and calls loadHotShare a second time.
        statusView.showLoading();
        presenter.loadHotShare();

        if (getContext() instanceof Main2Activity) {
            showGuide();
        }

    }

    /**
     * The highlight is a band one screen wide minus a 16 dp margin on each side, running from 88
     * dp to 136 dp below the top. For example, a 1080 px screen at 3x density gives the rectangle
     * (48, 264, 1032, 408). The guide is registered under a fixed label with a show count of 1.
     */
    private void showGuide() {
        int width = AppConfig2.getInstance().getScreenWidth();
        int top = DensityUtil.dp2px(getContext(), 88);
        int height = DensityUtil.dp2px(getContext(), 48);
        int margin = DensityUtil.dp2px(getContext(), 16);
        GuideLauncher.with(this)
                .setLabel("guide_task_withdraw")
                .setShowCount(1)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(new RectF(margin, top, width - margin, top + height))
                        .setLayoutRes(R.layout.view_guide_task_withdraw,
                                new int[]{})).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // topView is created in loadData, so this line assumes loadData ran before the first
        // resume. TaskModel is refreshed on every resume, with no throttle.
        topView.refreshTop();
        TaskModel.refresh();
        long cur = System.currentTimeMillis();
        // Example: a reload at 100,000 ms and a resume at 130,000 ms gives a 30,000 ms gap, so no
        // reload. A resume at 160,000 ms gives 60,000 ms, which reloads and stores 160,000.
        if (cur - lastRefreshTime2 > 50000) {
            presenter.loadHotShare();
            lastRefreshTime2 = cur;
        }

    }

    @Override
    protected void bindListeners(View view) {
        statusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View v) {
                // The retry hides the status view and reloads straight away, with no loading state
                // shown here.
                statusView.hide();
                presenter.loadHotShare();
            }
        });
        statusView.setClickSetListener(new StatusView.StatusSetListener() {
            @Override
            public void onSetEvent(View v) {
                // This action only does something for a signed-out user, whom it sends to login
                // with code 1. For a signed-in user it has no effect.
                if (!UserInfoManager.getInstance(AppContext2.getInstance()).isLogin()) {
                    LoginActivity.launch(getContext(), 1);
                }
            }
        });

        adapter.setListener(new InfoFlowHotShareAdapter.HotShareActionListener() {
            @Override
            public void onShareClick(InfoFlowHotShareBean bean) {
                // The dialog or page opened from here leads away from the list, so the throttle is
                // reset to make the next resume reload the list.
                lastRefreshTime2 = 0;
                handleBeanClick(bean);
                HashMap<String, String> keyValue = new HashMap<>();
                // Statistics record empty strings for a null bean, but handleBeanClick above has
                // already read from the bean.
                keyValue.put("bid", bean == null ? "" : bean.bookId);
                keyValue.put("typeCode", bean == null ? "" : bean.typeCode);
                StatisticsManager.getInstance().onEvent("taskrmfx", "task_rmfx_button", bean == null ? "" : bean.typeCode, keyValue, null);
            }

            @Override
            public void onItemClick(InfoFlowHotShareBean bean) {
                long curTime = System.currentTimeMillis();
                // Taps less than 500 ms after the last accepted tap are dropped before any
                // statistics or navigation happen.
                if (curTime - lastClickTime < 500) {
                    return;
                }
                lastClickTime = curTime;
                HashMap<String, String> keyValue = new HashMap<>();
                keyValue.put("bid", bean == null ? "" : bean.bookId);
                keyValue.put("typeCode", bean == null ? "" : bean.typeCode);
                StatisticsManager.getInstance().onEvent("taskrmfx", "task_rmfx_item", bean == null ? "" : bean.typeCode, keyValue, null);
                if (bean != null) {
                    // Signed-out users are sent to login unless the bean says login is not needed.
                    if (!LoginChecker.getInstance().isLoggedIn() && !bean.noNeedLogin()) {
                        ToastHelper.showShort(R.string.str_need_login);
                        LoginActivity.launch(getContext(), 1);
                    } else {
                        lastRefreshTime2 = 0;
                        // Checks run in order: book detail, then H5 page, then second-level pages
                        // (invite or info-flow, anything else shows an invalid-task toast), and
                        // any remaining bean falls through to the share dialog.
                        if (bean.isJumpBookType()) {
                            FreeTaskBookDetailActivity.launch(getContext(), bean.bookId, bean.h5RedirectUrl, bean.iconUrl, bean.wxTitle, bean.wxContent, bean.ciphertext);
                        } else if (bean.isJumpH5Type()) {
                            FreeInfoFlowDetailActivity.launch(getContext(), bean.h5RedirectUrl, bean.iconUrl, bean.wxTitle, bean.wxContent, bean.ciphertext);
                        } else if (bean.isJumpSecondPage()) {
                            if (bean.isInviteFriend()) {
                                FreeTaskInviteFriendActivity.launch(getContext());
                            } else {
                                if (bean.isInfoFlow()) {
                                    FreeTaskInfoFlowActivity.launch(getContext());
                                } else {
                                    ToastHelper.showLongToast("无效的任务id:" + bean.typeCode);
                                }
                            }
                        } else {
                            // 此次点击已做过防重复判断，避免被 handleBeanClick 再次拦截
                            lastClickTime = 0;
                            handleBeanClick(bean);
                        }
                    }
                }
            }
        });
        if (titleView != null) {
            titleView.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow only does something when hosted by FreeTaskActivity;
                    // elsewhere the tap is ignored.
                    if (getContext() instanceof FreeTaskActivity) {
                        ((FreeTaskActivity) getContext()).onBackPressed();
                    }
                }
            });

        }
    }

    public void handleBeanClick(InfoFlowHotShareBean bean) {
        // Second-level pages open straight away, skipping the debounce and the login check, so
        // they behave the same for signed-in and signed-out users.
        if (bean.isJumpSecondPage()) {
            if (bean.isInviteFriend()) {
                FreeTaskInviteFriendActivity.launch(getContext());
            } else {
                if (bean.isInfoFlow()) {
                    FreeTaskInfoFlowActivity.launch(getContext());
                } else {
                    ToastHelper.showLongToast("无效的任务id:" + bean.typeCode);
                }
            }
            return;
        }
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = curTime;
        // Unlike onItemClick, this path does not look at noNeedLogin: every share-dialog bean
        // needs login.
        if (!LoginChecker.getInstance().isLoggedIn()) {
            ToastHelper.showShort(R.string.str_need_login);
            LoginActivity.launch(getContext(), 1);
            return;
        }
        if (hotShareDialog == null) {
            // A single dialog is created on first use and reused. The host context must be a
            // BaseActivity, or this cast throws.
            hotShareDialog = new HotShareDialog((BaseActivity) getContext());
        }
        hotShareDialog.setBean(bean);
        // A dialog that is already showing is dismissed and shown again, so it picks up the bean
        // that was just set.
        if (hotShareDialog.isShowing()) {
            hotShareDialog.dismiss();
        }
        hotShareDialog.show();
    }

    @Override
    public String getTagName() {
        return "TaskChannelHotShareFragment";
    }

    @Override
    public void showLoading() {
        // When offline, a loading header is added above the content. When online, the status view
        // shows its empty state instead.
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            updateLoadingView();
        } else {
            statusView.showEmpty();
        }
    }

    @Override
    public void showEmptyView() {
        statusView.showMessage(getResources().getString(R.string.free_channel_list_empty), "", ColorUtils.getDrawable(getActivity(), R.drawable.hw_empty_default));
    }

    @Override
    public void showErrorView() {
        // The error state is shown as a login-required message, with the action text to log in.
        statusView.showMessage(getResources().getString(R.string.free_channel_task_need_login), "点击登录", ColorUtils.getDrawable(getActivity(), R.drawable.hw_empty_default));
    }

    @Override
    public void setHotShareList(ArrayList<InfoFlowHotShareBean> bs) {
        // A list that arrives hides any loading, empty or error state before the rows are shown.
        statusView.hide();
        adapter.setData(bs);
    }


    private void showLoadingView() {
        // The header is added at the top of the container, 48 dp tall, only if one is not already
        // present, so repeated calls do not stack headers.
        if (loadingView == null) {
            loadingView = new LoadingHeaderView(getContext());
            container.addView(loadingView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 48)));
        }

    }

    private void updateLoadingView() {
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            showLoadingView();
        } else {
            removeLoadingView();
        }
    }

    private void removeLoadingView() {
        if (loadingView != null) {
            container.removeView(loadingView);
            // Clearing the reference lets a later showLoadingView add a new header.
            loadingView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter is released after super.onDestroy has already taken the fragment off
            // the event bus.
            presenter.release();
        }
    }

    @Override
    protected void refresh() {
        if (presenter != null) {
            presenter.loadHotShare();
        }
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        // super still handles code 35001 with its delayed refresh, before the codes specific to
        // this page are checked.
        super.onEventMainThread(message);
        int requestCode = message.getRequestCode();
        Bundle bundle = message.getBundle();
        if (requestCode == 700011) {
            if (bundle != null) {
                String ciphertext = bundle.getString("ciphertext");
                String fromType = bundle.getString("fromType");
                // A non-empty ciphertext is passed to the presenter to check the share status. A
                // bundle without it skips the check but can still set the toast flag below.
                if (!TextUtils.isEmpty(ciphertext)) {
                    presenter.checkShareStatus(ciphertext);
                }
                if (TextUtils.equals("share_dialog", fromType)) {
                    // Only shares started from the share dialog queue the success toast for the
                    // next onResume; other sources only trigger the status check.
                    shareSuccessPending = true;
                }
            }

        } else if (message.getRequestCode() == 700007) {
            // Code 700007 only refreshes the header view; the list itself is not reloaded.
            topView.refreshTop();
        }
    }

    @Override
    protected boolean isInTaskMode() {
        // Task mode is true only when hosted by FreeTaskActivity, rather than always true as in
        // the base class.
        return inTaskActivity;
    }

}
