/*
 * Shows the invite-friends task page: a reward amount, three share entries (rlWxFriend,
 * rlWxCircle, rlQrCode) and up to three lines of invite details, driven by InviteTipsPresenter
 * through the TaskInviteView callbacks. initData asks the presenter for hot-share data.
 * setHotShareList keeps the first entry in shareInfo, fills in the top amount and then asks for
 * the bottom tips, which arrive in bindInviteDetail. Each share action first checks login and
 * needs shareInfo to be loaded. Empty and error states both go through the single StatusView,
 * whose action button opens login.
 */
package com.tormedex.templet.task;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.vip.TaskInviteView;

import app.recharge.InviteTipsPresenter;

import com.tormedex.AppContext2;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.free.FreeQrShareDetailActivity;
import com.tormedex.activity.free.task.FreeTaskInviteFriendActivity;
import com.tormedex.lib.utils.ColorUtils;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.ElasticScrollView;
import com.tormedex.view.common.StatusView;
import com.ishugui.R;

import app.toast.ToastHelper;

import app.helper.UserInfoManager;
import app.helper.LoginChecker;

import statistics.StatisticsManager;

import hw.sdk.net.bean.vip.infoflow.InfoFlowHotShareBean;
import hw.sdk.net.bean.vip.infoflow.TaskInviteDetailBean;

import java.util.ArrayList;

public class TaskChannelInviteFriendFragment extends TaskBaseFragment implements View.OnClickListener, TaskInviteView {

    private RelativeLayout wxFriendLayout;
    private RelativeLayout wxCircleLayout;
    private RelativeLayout qrCodeLayout;
    private StatusView statusView;
    private LinearLayout invitesCoinsLayout;
    private LinearLayout bottomTips1;
    private LinearLayout bottomTips2;
    private LinearLayout bottomTips3;
    private LinearLayout bottomTipsLayout;
    private TextView invitedCountText;
    private TextView invitedCoinsText;
    private TextView bottomName1;
    private TextView bottomName2;
    private TextView bottomName3;
    private TextView bottomCoins1;
    private TextView bottomCoins2;
    private TextView bottomCoins3;
    private TextView topCoinsText;
    private ElasticScrollView scrollView;
    private LanviVioCommonTitle titleBar;
    /**
     * The first hot-share bean from the latest load; it stays null until setHotShareList receives
     * a non-null first entry, and the share actions check it.
     */
    private InfoFlowHotShareBean shareInfo;
    private InviteTipsPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_invite, container, false);
    }

    @Override
    protected void initView(View contentView) {
        presenter = new InviteTipsPresenter(this);
        wxFriendLayout = (RelativeLayout) contentView.findViewById(R.id.rlWxFriend);
        wxCircleLayout = (RelativeLayout) contentView.findViewById(R.id.rlWxCircle);
        qrCodeLayout = (RelativeLayout) contentView.findViewById(R.id.rlQrCode);
        topCoinsText = (TextView) contentView.findViewById(R.id.tvTopGetCoins);
        bottomName1 = (TextView) contentView.findViewById(R.id.tvBottomName1);
        bottomName2 = (TextView) contentView.findViewById(R.id.tvBottomName2);
        bottomName3 = (TextView) contentView.findViewById(R.id.tvBottomName3);
        bottomCoins1 = (TextView) contentView.findViewById(R.id.tvBottomCoins1);
        bottomCoins2 = (TextView) contentView.findViewById(R.id.tvBottomCoins2);
        bottomCoins3 = (TextView) contentView.findViewById(R.id.tvBottomCoins3);
        bottomTips1 = (LinearLayout) contentView.findViewById(R.id.llBottomTips1);
        bottomTipsLayout = (LinearLayout) contentView.findViewById(R.id.llBottomTips);
        bottomTips2 = (LinearLayout) contentView.findViewById(R.id.llBottomTips2);
        bottomTips3 = (LinearLayout) contentView.findViewById(R.id.llBottomTips3);
        statusView = (StatusView) contentView.findViewById(R.id.defaultview_recharge_empty);
        scrollView = (ElasticScrollView) contentView.findViewById(R.id.mScrollView);
        titleBar = (LanviVioCommonTitle) contentView.findViewById(R.id.commontitle);
        invitesCoinsLayout = (LinearLayout) contentView.findViewById(R.id.llInvitesCoins);
        invitedCountText = (TextView) contentView.findViewById(R.id.tvInvitesCounts);
        invitedCoinsText = (TextView) contentView.findViewById(R.id.tvInvitesCoins);
        // The title bar is kept only inside FreeTaskInviteFriendActivity, the same case in which
        // its back click acts; otherwise it is hidden.
        if (!(getContext() instanceof FreeTaskInviteFriendActivity)) {
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(View contentView) {
        presenter.loadHotShareData();
    }

    @Override
    protected void refresh() {
        if (presenter != null) {
            // A refresh only fetches hot-share data again; the bottom tips follow from
            // setHotShareList. The null check covers calls made before initView.
            presenter.loadHotShareData();
        }
    }

    @Override
    public void refreshWithThrottle() {
        if (presenter != null) {
            presenter.loadHotShareData();
        }
    }

    @Override
    protected void bindListeners(View contentView) {
        wxFriendLayout.setOnClickListener(this);
        wxCircleLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        statusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View state) {
                statusView.showSuccess();
                presenter.loadHotShareData();
            }
        });
        // The action button that showErrorView labels opens login only for logged-out users; for
        // logged-in users a tap does nothing.
        statusView.setClickSetListener(new StatusView.StatusSetListener() {
            @Override
            public void onSetEvent(View state) {
                if (!UserInfoManager.getInstance(AppContext2.getApp()).isLoggedIn()) {
                    LoginActivity.launch(getContext(), 1);
                }
            }
        });
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof FreeTaskInviteFriendActivity) {
                    ((FreeTaskInviteFriendActivity) getContext()).onBackPressed();
                }
            }
        });
    }

    @Override
    public String getTagName() {
        return "TaskChannelInviteFriendFragment";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlWxFriend:
                StatisticsManager.getInstance().logEvent("taskyqhy", "wxhy", null, null, null);
                // The statistic is logged before the login check, so taps by logged-out users are
                // counted too. ensureLoggedIn returns true when it had to open login, so sharing
                // runs only when it returns false.
                if (!ensureLoggedIn()) {
                    share(false);
                }
                break;
            case R.id.rlWxCircle:
                StatisticsManager.getInstance().logEvent("taskyqhy", "wxpyq", null, null, null);
                if (!ensureLoggedIn()) {
                    share(true);
                }
                break;
            case R.id.rlQrCode:
                StatisticsManager.getInstance().logEvent("taskyqhy", "task_qr", null, null, null);
                if (!ensureLoggedIn()) {
                    // The QR page needs a redirect URL from the loaded share bean; without one,
                    // only a failure toast is shown.
                    if (shareInfo == null || TextUtils.isEmpty(shareInfo.h5RedirectUrl)) {
                        ToastHelper.showToast(R.string.share_fail);
                        return;
                    }
                    // The background is blurred through the presenter before the QR detail page is
                    // launched over it.
                    presenter.blurBackground(getActivity());
                    FreeQrShareDetailActivity.launch(getContext(), shareInfo.h5RedirectUrl, shareInfo.QRBground);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the login page when the user is not logged in.
     *
     * @return true if login was required
     */
    public boolean ensureLoggedIn() {
        if (!LoginChecker.getInstance().isLoggedIn()) {
            LoginActivity.launch(getContext(), 1);
            ToastHelper.showToast(R.string.str_need_login);
            return true;
        }
        return false;
    }

    @Override
    public void showLoading() {
        statusView.showLoading();
    }

    @Override
    public void showEmptyView() {
        statusView.showEmpty(getResources().getString(R.string.free_channel_list_empty), "", ColorUtils.getDrawable(getActivity(), R.drawable.hw_empty_default));
    }

    @Override
    public void showErrorView() {
        // Shown when the task needs login, with a button label that the set-listener above turns
        // into a login launch.
        statusView.showEmpty(getResources().getString(R.string.free_channel_task_need_login), "点击登录", ColorUtils.getDrawable(getActivity(), R.drawable.hw_empty_default));
    }

    @Override
    public void setHotShareList(ArrayList<InfoFlowHotShareBean> shareBeans) {
        // Only the first bean is used. The list must hold at least one element, since get(0) on an
        // empty ArrayList throws IndexOutOfBoundsException.
        shareInfo = shareBeans.get(0);
        if (shareInfo != null) {
            // Bottom tips are requested only after a non-null share bean arrives; when the first
            // entry is null, the status view and scroll view are left unchanged.
            presenter.loadBottomTips();
            topCoinsText.setText(shareInfo.amount);
            statusView.showSuccess();
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindInviteDetail(TaskInviteDetailBean detail) {
        // Each of the three detail rows is shown only when its own validity check passes, so any
        // subset of them can appear.
        if (detail.firstDataValid()) {
            bottomTips1.setVisibility(View.VISIBLE);
            presenter.showFirstLine(detail.firstLine, bottomTips1, bottomName1, bottomCoins1);
        }
        if (detail.secondDataValid()) {
            bottomTips2.setVisibility(View.VISIBLE);
            presenter.showSecondLine(detail.secondLine, bottomTips2, bottomName2, bottomCoins2);
        }
        if (detail.thirdDataValid()) {
            bottomTips3.setVisibility(View.VISIBLE);
            presenter.showThirdLine(detail.thirdLine, bottomTips3, bottomName3, bottomCoins3);
        }
        // The summary needs both numbers to be positive; for example, three invites with an amount
        // of 0 keep the summary hidden.
        if (detail.invitedCounts > 0 && detail.invitedAmounts > 0) {
            invitedCoinsText.setText(String.format(getContext().getString(R.string.str_invited_get_all_coins), "" + detail.invitedAmounts));
            invitedCountText.setText(String.format(getContext().getString(R.string.str_invited_friends_counts), "" + detail.invitedCounts));
            invitesCoinsLayout.setVisibility(View.VISIBLE);
        }
        // The tips container is shown even when none of the three rows passed its check.
        bottomTipsLayout.setVisibility(View.VISIBLE);
    }

    private void share(boolean isPyq) {
        // ignore repeated taps within 400 ms
        long loadTime = System.currentTimeMillis();
        // Taps less than 400 ms after the last accepted one are dropped; for example, taps at 1000
        // ms and 1300 ms share only once, and a tap at 1400 ms is accepted again.
        if (loadTime - lastLoadTime >= 400L) {
            lastLoadTime = loadTime;
            // The pending-share flag is cleared on each accepted attempt, before shareInfo is
            // checked.
            shareSuccessPending = false;
            if (shareInfo == null) {
                ToastHelper.showToast(R.string.share_fail);
            } else {
                // The boolean picks the target: true for the rlWxCircle entry and false for
                // rlWxFriend.
                shareImage(shareInfo.iconUrl, shareInfo.h5RedirectUrl, shareInfo.wxTitle, shareInfo.wxContent, isPyq);
            }
        }
    }

}
