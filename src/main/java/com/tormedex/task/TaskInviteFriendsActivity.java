/*
 * Shows the invite-friends reward page: reward figures, the user's invite code, an earnings
 * summary, a scrolling marquee, and share buttons for four channels plus a general share screen.
 * initView binds the views and creates the TaskSharePoster, and initData creates the presenter and
 * asks it for invite and marquee data. The presenter answers through setInviteBean, setMarqueeData
 * and the show* status callbacks. setInviteBean stores the bean in C, and refreshInviteView
 * redraws the page from it and binds the poster whose image the channel shares attach. Most
 * actions need a valid logged-in user and open the login screen otherwise, and share results
 * arrive through onActivityResult, onNewIntent and event messages.
 */
package com.tormedex.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ShareCallback;

import app.presenter.InviteFriendsPresenter;

import com.tormedex.BaseActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.lib.event.WXLoginEventMessage;
import com.tormedex.lib.utils.ColorUtils;
import com.tormedex.lib.utils.StringUtils;
import com.tormedex.task.bean.TaskInviteFriendsBean;
import com.tormedex.task.dialog.DialogTaskInviteFriendsTip;
import com.tormedex.view.MarqueeView;
import com.tormedex.view.common.StatusView;
import com.ishugui.R;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.Tencent;

import app.helper.ShareManager;
import app.helper.UserInfoManager;
import app.helper.BannerJumpHandler;
import app.helper.ClipboardHelper;
import app.helper.ShapeDrawableFactory;
import app.helper.LoginChecker;
import app.toast.ToastHelper;
import statistics.StatisticsManager;
import ui.AbstractActivity;

import hw.sdk.net.bean.BeanMarqueeData;

import java.util.HashMap;

/**
 * 分享赚钱  邀请好友
 */
public class TaskInviteFriendsActivity extends BaseActivity implements View.OnClickListener, ShareCallback {

    /**
     * Returns this activity, through getActivityContext, which returns this.
     */
    @Override
    public Activity getActivity() {
        return getActivityContext();
    }
    /**
     * The single-letter view fields are assigned in initView. k and p are two copies of the same
     * included summary layout, so l/m/n/o and q/r/t/v are parallel child views, one set from each
     * copy.
     */
    private ImageView a;
    private TextView b;
    private TextView d;
    private TextView e;
    private TextView f;
    private TextView g;
    private TextView h;
    private TextView i;
    private TextView j;
    private View k;
    private TextView l;
    private TextView m;
    private TextView n;
    private TextView o;
    private View p;
    private TextView q;
    private TextView r;
    private TextView s;
    private TextView t;
    private TextView u;
    private TextView v;
    private LinearLayout w;
    private LinearLayout x;
    private LinearLayout y;
    private LinearLayout z;

    /**
     * 启动邀请好友页面
     *
     * @param context 上下文
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, TaskInviteFriendsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getTagName() {
        return "TaskInviteFriendsActivity";
    }

    /**
     * C is the latest invite bean from the presenter. It is null until setInviteBean runs, and
     * every share and friend-list action does nothing while C or its invitationConf is null.
     */
    private InviteFriendsPresenter A;
    private MarqueeView B;
    private TaskInviteFriendsBean C;
    private StatusView c;
    /**
     * D is created lazily by getWbShareHandler, and onNewIntent forwards share results only after
     * it exists.
     */
    private WbShareHandler D;
    /**
     * E is assigned only in the three byte-based share methods, and only while H is true. H never
     * goes back to false, so whenever H is false E is still null.
     */
    private byte[] E;
    /**
     * F is the poster bitmap captured in refreshInviteView and passed to the QQ share. It stays
     * null until the poster has been bound.
     */
    private Bitmap F;
    private TaskSharePoster G;
    /**
     * H becomes true once refreshInviteView has bound the poster with invite data. Nothing shown
     * here resets it.
     */
    private boolean H;
    private DialogTaskInviteFriendsTip I;

    /**
     * 获取微博分享处理器
     */
    public WbShareHandler getWbShareHandler() {
        // The handler is built on first request and cached, so every caller shares one instance
        // tied to this activity.
        if (D == null) {
            D = new WbShareHandler(this);
        }
        return D;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("onNewIntent", getTagName());
        super.onNewIntent(intent);
        // Weibo results come back as a new intent to this activity. They are forwarded only when a
        // handler was created, and the outcome goes to ShareManager's Weibo callback.
        if (D != null) {
            D.doResultIntent(intent, ShareManager.getInstance().getWbShareCallback());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", getTagName() + "requestCode=" + requestCode + " resultCode=" + resultCode);
        // 腾讯qq/qzone分享回调
        if (requestCode == 10104 || requestCode == 10103) {
            // The exception is printed and swallowed, so a failure while handling the result does
            // not crash the page.
            try {
                Tencent.onActivityResultData(requestCode, resultCode, data, ShareManager.getInstance().getTencentListener());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (shouldRelaunch()) {
            Intent intent = new Intent(getContext(), getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private boolean shouldRelaunch() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView's findViewById lookups resolve against this layout.
        setContentView(R.layout.ac_task_invite_friends);
        setStatusBarTransparent();
    }

    @Override
    protected void initView() {
        a = findViewById(R.id.imageview_back);
        b = findViewById(R.id.tv_active_rule);
        d = findViewById(R.id.tv_sum_money);
        s = findViewById(R.id.tv_invite_friends);
        e = findViewById(R.id.tv_my_invite_code);
        f = findViewById(R.id.tv_invite_code_copy);
        g = findViewById(R.id.tv_28tip_title);
        h = findViewById(R.id.tv_jl3);
        i = findViewById(R.id.tv_jl10);
        j = findViewById(R.id.tv_jl15);
        // The same child ids are looked up inside k and p separately, because both containers
        // include the same layout.
        k = findViewById(R.id.ic_sum_money_top);
        l = k.findViewById(R.id.tv_total_money);
        n = k.findViewById(R.id.tv_go_withdraw);
        m = k.findViewById(R.id.tv_my_friend_tip);
        o = k.findViewById(R.id.tv_my_friend_tip_login);
        p = findViewById(R.id.ic_sum_money);
        q = p.findViewById(R.id.tv_total_money);
        t = p.findViewById(R.id.tv_go_withdraw);
        r = p.findViewById(R.id.tv_my_friend_tip);
        v = p.findViewById(R.id.tv_my_friend_tip_login);
        u = findViewById(R.id.tv_invite_tip);
        c = findViewById(R.id.statusView);
        B = findViewById(R.id.mqv_marquee);

        w = findViewById(R.id.ll_share_wx);
        x = findViewById(R.id.ll_share_pyq);
        y = findViewById(R.id.ll_share_qq);
        z = findViewById(R.id.ll_share_wb);

        // The poster is created here, but it only receives data later, in refreshInviteView.
        G = new TaskSharePoster(this);
    }

    @Override
    protected void initData() {
        // Both requests return asynchronously through setInviteBean and setMarqueeData, so C stays
        // null until the first reply.
        A = new InviteFriendsPresenter(this);
        A.requestInviteData();
        A.requestMarqueeData();
        A.setInviteText(u);
        UserInfoManager userInfoManager = UserInfoManager.getInstance(this);
        // Withdraw link visibility is decided once, when the page is built, and both summary
        // copies get the same value.
        n.setVisibility(userInfoManager.hasWithdrawPermission() ? View.VISIBLE : View.GONE);
        t.setVisibility(userInfoManager.hasWithdrawPermission() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListener() {

        // These views and the four share rows go through onClick. The friend and withdraw links
        // get their own listener objects instead.
        a.setOnClickListener(this);
        b.setOnClickListener(this);
        s.setOnClickListener(this);
        f.setOnClickListener(this);
        // 有好友才能查看列表
        o.setOnClickListener(createFriendListener());
        v.setOnClickListener(createFriendListener());
        // 提现入口
        n.setOnClickListener(createWithdrawListener());
        t.setOnClickListener(createWithdrawListener());

        w.setOnClickListener(this);
        x.setOnClickListener(this);
        y.setOnClickListener(this);
        z.setOnClickListener(this);
    }

    /**
     * Each call returns a new listener. With a valid user it opens withdrawal and records the
     * withdraw event. Otherwise it opens the login screen with argument 1, calls showActivity, and
     * records the no-login event.
     */
    private View.OnClickListener createWithdrawListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果已经登录
                if (LoginChecker.getInstance().hasValidUser()) {
                    BannerJumpHandler.getInstance().jumpToWithdraw(TaskInviteFriendsActivity.this);
                    StatisticsManager.getInstance().trackEvent("task_invite_friend"
                            , "task_invite_friends_withdraw", null, null, null);
                } else {
                    LoginActivity.launch(getContext(), 1);
                    LoginActivity.showActivity(getContext());
                    StatisticsManager.getInstance().trackEvent("task_invite_friend"
                            , "task_invite_friends_no_login", null, null, null);
                }
            }
        };
    }

    /**
     * With a valid user and a loaded bean, acount is parsed as a double. For example, "3" gives
     * 3.0 and opens the friend list with the whole bean, while "0" gives 0.0 and falls through to
     * shareInvite. With C still null the tap does nothing. Without a user it takes the same login
     * path as the withdraw listener.
     */
    private View.OnClickListener createFriendListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果已经登录
                if (LoginChecker.getInstance().hasValidUser()) {
                    if (C != null) {
                        if (Double.parseDouble(C.acount) > 0) {
                            TaskFriendListsActivity.start(TaskInviteFriendsActivity.this, C);
                            StatisticsManager.getInstance().trackEvent("task_invite_friend"
                                    , "task_invite_friends_my_friend", null, null, null);
                        } else {   //跳转邀请页面
                            shareInvite();
                        }
                    }
                } else {
                    LoginActivity.launch(getContext(), 1);
                    LoginActivity.showActivity(getContext());
                    StatisticsManager.getInstance().trackEvent("task_invite_friend"
                            , "task_invite_friends_no_login", null, null, null);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so each click listener registered with this must have one of
        // these ids to do anything.
        int viewId = v.getId();
        if (viewId == R.id.imageview_back) {
            onBackPressed();
        } else if (viewId == R.id.tv_invite_friends) {//立即邀请赚钱
            shareInvite();
        } else if (viewId == R.id.tv_active_rule) {//活动规则弹框
            if (I == null) {
                // The dialog is built once with an empty argument. Later taps show the same
                // instance under the fixed fragment tag.
                I = DialogTaskInviteFriendsTip.newInstance("");
            }
            I.show(getSupportFragmentManager(), "DialogTaskInviteFriendsTip1");
        } else if (viewId == R.id.tv_invite_code_copy) {//复制邀请码
            copyInviteCode();

        } else if (viewId == R.id.ll_share_wx) {
            shareToWeChat();

        } else if (viewId == R.id.ll_share_pyq) {
            shareToMoments();

        } else if (viewId == R.id.ll_share_qq) {
            shareToQq();
        } else if (viewId == R.id.ll_share_wb) {
            shareToWeibo();
        }

    }

    /**
     * When the poster is bound, fresh bytes are taken from it first. If they come back null or
     * empty, the method returns before even checking login. The channel argument is 0 here and 1
     * for Moments, and "1" is the WeChat-friend code in the channel key comment.
     */
    private void shareToWeChat() {

        if (H) {
            E = G.getImageBytes();
            if (E == null || E.length == 0) {
                return;
            }
        }
        // 如果已经登录
        if (LoginChecker.getInstance().hasValidUser()) {
            if (C == null || C.invitationConf == null) {
                return;
            }
            TaskShareHelper.getInstance().shareImage(this, 0, C.invitationConf.type, C.invitationConf.imgLinkUrl,
                    C.invitationConf.title, C.invitationConf.content,
                    C.invitationConf.skipLinkUrl, E);
            //分享渠道（0：弹框分享， 1：微信好友，2：朋友圈，3：qq好友，4：微博）
            HashMap<String, String> map = new HashMap<>();
            map.put("shareType", "1");
            StatisticsManager.getInstance().trackEvent("task_invite_friend"
                    , "task_invite_friends_share", null, map, null);
        } else {
            LoginActivity.launch(getContext(), 1);
            LoginActivity.showActivity(getContext());
            StatisticsManager.getInstance().trackEvent("task_invite_friend"
                    , "task_invite_friends_no_login", null, null, null);
        }
    }

    /**
     * Same flow as shareToWeChat, but it passes channel 1 to shareImage and records shareType "2".
     */
    private void shareToMoments() {
        if (H) {
            E = G.getImageBytes();
            if (E == null || E.length == 0) {
                return;
            }
        }
        // 如果已经登录
        if (LoginChecker.getInstance().hasValidUser()) {
            if (C == null || C.invitationConf == null) {
                return;
            }
            TaskShareHelper.getInstance().shareImage(this, 1, C.invitationConf.type, C.invitationConf.imgLinkUrl,
                    C.invitationConf.title, C.invitationConf.content,
                    C.invitationConf.skipLinkUrl, E);
            //分享渠道（0：弹框分享， 1：微信好友，2：朋友圈，3：qq好友，4：微博）
            HashMap<String, String> map = new HashMap<>();
            map.put("shareType", "2");
            StatisticsManager.getInstance().trackEvent("task_invite_friend"
                    , "task_invite_friends_share", null, map, null);
        } else {
            LoginActivity.launch(getContext(), 1);
            LoginActivity.showActivity(getContext());
            StatisticsManager.getInstance().trackEvent("task_invite_friend"
                    , "task_invite_friends_no_login", null, null, null);
        }

    }

    /**
     * Unlike the other channel shares, this skips the poster-bytes step. It passes the bitmap F,
     * which is null until the poster has been bound.
     */
    private void shareToQq() {
        // 如果已经登录
        if (LoginChecker.getInstance().hasValidUser()) {
            if (C == null || C.invitationConf == null) {
                return;
            }
            TaskShareHelper.getInstance().shareBitmap(this, C.invitationConf.type, C.invitationConf.imgLinkUrl,
                    C.invitationConf.title, C.invitationConf.content,
                    C.invitationConf.skipLinkUrl, F);
            HashMap<String, String> map = new HashMap<>();
            map.put("shareType", "3");
            StatisticsManager.getInstance().trackEvent("task_invite_friend"
                    , "task_invite_friends_share", null, map, null);
        } else {
            LoginActivity.launch(getContext(), 1);
            LoginActivity.showActivity(getContext());
            StatisticsManager.getInstance().trackEvent("task_invite_friend"
                    , "task_invite_friends_no_login", null, null, null);
        }
    }

    /**
     * Refreshes E from the poster like the WeChat path, then hands it to shareInviteBytes and
     * records shareType "4".
     */
    private void shareToWeibo() {
        if (H) {
            E = G.getImageBytes();
            if (E == null || E.length == 0) {
                return;
            }
        }

        // 如果已经登录
        if (LoginChecker.getInstance().hasValidUser()) {
            if (C == null || C.invitationConf == null) {
                return;
            }
            TaskShareHelper.getInstance().shareInviteBytes(this, C.invitationConf.type, C.invitationConf.imgLinkUrl,
                    C.invitationConf.title, C.invitationConf.content,
                    C.invitationConf.skipLinkUrl, E);
            HashMap<String, String> map = new HashMap<>();
            map.put("shareType", "4");
            StatisticsManager.getInstance().trackEvent("task_invite_friend"
                    , "task_invite_friends_share", null, map, null);
        } else {
            LoginActivity.launch(getContext(), 1);
            LoginActivity.showActivity(getContext());
            StatisticsManager.getInstance().trackEvent("task_invite_friend"
                    , "task_invite_friends_no_login", null, null, null);
        }
    }

    private void copyInviteCode() {
        // 如果已经登录
        if (LoginChecker.getInstance().hasValidUser()) {
            // The code is read back from the on-screen TextView e. refreshInviteView fills it only
            // for a logged-in user and clears it otherwise, so the copied text is whatever was
            // last rendered.
            String code = e.getText().toString().trim();
            ClipboardHelper.getInstance().copyText(code);
            ToastHelper.showToast("邀请码已复制");
            StatisticsManager.getInstance().trackEvent("task_invite_friend"
                    , "task_invite_friends_top_copy", null, null, null);
        } else {
            LoginActivity.launch(getContext(), 1);
            LoginActivity.showActivity(getContext());
            StatisticsManager.getInstance().trackEvent("task_invite_friend"
                    , "task_invite_friends_no_login", null, null, null);
        }
    }

    /**
     * Opens the separate share screen with every invitationConf field plus the invite code. It
     * records shareType "0", the dialog-share code in the channel list.
     */
    private void shareInvite() {
        // 如果已经登录
        if (LoginChecker.getInstance().hasValidUser()) {
            if (C == null || C.invitationConf == null) {
                return;
            }
            TaskShareActivity.startShare(this, C.invitationConf.type, C.invitationConf.imgLinkUrl, C.invitationConf.skipLinkUrl, C.invitationConf.title,
                    C.invitationConf.content, C.invitationConf.awardAmount, C.invitationConf.qrCodeLinkUrl, C.inviteCode);
            HashMap<String, String> map = new HashMap<>();
            map.put("shareType", "0");
            StatisticsManager.getInstance().trackEvent("task_invite_friend"
                    , "task_invite_friends_share", null, map, null);
        } else {
            LoginActivity.launch(getContext(), 1);
            LoginActivity.showActivity(getContext());
            StatisticsManager.getInstance().trackEvent("task_invite_friend"
                    , "task_invite_friends_no_login", null, null, null);
        }
    }


    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        // The base class handles the event first. Then 35001 re-requests invite data so the page
        // redraws for the new user, and each of the other listed codes calls dissMissDialog and
        // toasts a result. Both 500006 and 500009 show the failure text.
        super.onEventMainThread(eventMessage);
        switch (eventMessage.getRequestCode()) {
            // 登录成功
            case 35001:
                Log.d("onEventMainThread", "LOGIN_SUCCESS_UPDATE_SHELF");
                if (A != null) {
                    A.requestInviteData();
                }
                break;
            case 500006:
                dissMissDialog();
                ToastHelper.showToast(getResources().getString(R.string.share_fail));
                break;
            case 500008:
                dissMissDialog();
                ToastHelper.showToast(getResources().getString(R.string.share_success));
                break;
            case 500009:
                dissMissDialog();
                ToastHelper.showToast(getResources().getString(R.string.share_fail));
                break;
            case 500010:
                dissMissDialog();
                ToastHelper.showToast(getResources().getString(R.string.share_cancel));
                break;
            default:
                break;
        }
    }



    /**
     * Events with a null or empty result string are ignored. On "wx_success" the dialog is always
     * dismissed, but the success toast appears only when isShareType is true.
     */
    public void onEventMainThread(WXLoginEventMessage wxLoginEventMessage) {
        if (wxLoginEventMessage != null && !TextUtils.isEmpty(wxLoginEventMessage.getWx_result())) {
            switch (wxLoginEventMessage.getWx_result()) {
                case "wx_failed":
                    dissMissDialog();
                    ToastHelper.showToast(getResources().getString(R.string.share_fail));
                    break;
                case "wx_success":
                    dissMissDialog();
                    if (wxLoginEventMessage.isShareType()) {
                        ToastHelper.showToast(getResources().getString(R.string.share_success));
                    }
                    break;
                case "wx_cancel":
                    dissMissDialog();
                    ToastHelper.showToast(getResources().getString(R.string.share_cancel));
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The four status callbacks map one-to-one onto StatusView states. The empty state uses the
     * fixed empty text and default drawable.
     */
    @Override
    public void showEmpty() {
        c.showEmpty(getResources().getString(R.string.free_channel_list_empty)
                , ColorUtils.getDrawable(this, R.drawable.hw_empty_default));
    }

    @Override
    public void showContent() {
        c.showSuccess();
    }

    @Override
    public void showError() {
        c.showNetError();
    }

    @Override
    public void showLoading() {
        c.showLoading();
    }

    @Override
    public void setInviteBean(TaskInviteFriendsBean taskInviteFriendsBean) {
        // Each bean replaces the previous one entirely, and the page is redrawn from it right
        // away.
        this.C = taskInviteFriendsBean;
        refreshInviteView();
    }

    private void refreshInviteView() {
        // With no bean or no invitationConf it returns early, and every view keeps its previous
        // text.
        if (C == null || C.invitationConf == null) {
            return;
        }
        d.setText(C.invitationConf.awardAmount);
        g.setText("如何拿满" + C.invitationConf.awardAmount + "元？");
        h.setText(C.invitationConf.readThreeDay);
        i.setText(C.invitationConf.readBook);
        j.setText(C.invitationConf.friendPay);
        // addIncome decides which summary copy is visible. For example, "12.5" shows the top copy
        // k and hides p, while "0.00" parses to 0.0 and shows p instead. l is filled either way.
        double inviteSumMoney = Double.parseDouble(C.addIncome);
        if (inviteSumMoney > 0) {
            k.setVisibility(View.VISIBLE);
            p.setVisibility(View.GONE);
        } else {
            k.setVisibility(View.GONE);
            p.setVisibility(View.VISIBLE);
        }
        l.setText(C.addIncome);
        if (LoginChecker.getInstance().hasValidUser()) {
            // For a logged-in user the code is shown and the copy link is restyled. Its underline
            // flag is cleared and it gets a shape background built with 1dp and 10dp sizes
            // converted to pixels.
            e.setText(C.inviteCode);
            s.setText("立即邀请赚钱");
            f.getPaint().setFlags(0);
            f.getPaint().setAntiAlias(true);
            f.setBackground(ShapeDrawableFactory.getInstance().createStrokedShape(app.helper.DensityUtil.dip2px(this, 1), "#ffffff", app.helper.DensityUtil.dip2px(this, 10), "#FF5646"));
            f.setTextColor(getResources().getColor(R.color.color_100_ffffff));
            f.setText("复制");
            // Only one panel's tip texts are set. With positive income the top copy gets the tip,
            // otherwise a positive friend count fills the lower copy with the tip, and otherwise
            // the lower copy invites the user to find friends.
            if (inviteSumMoney > 0) {
                //已经登录且有账户余额
                o.setText("前去查看");
                m.setTextColor(getResources().getColor(R.color.color_100_000000));
                m.setText(C.initTip());
            } else if (Integer.valueOf(C.acount) > 0) {
                r.setText(C.initTip());
                v.setText("前去查看");
            } else {
                v.setText("邀请好友");
                r.setText("您竟然还没有好友！快去邀请好友一起赚钱吧！");
            }
        } else {
            // For a logged-out user the code is cleared, the copy link becomes underlined text
            // with no background, and only the lower copy's texts change.
            e.setText("");
            s.setText("登录后邀请赚钱");
            f.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            f.getPaint().setAntiAlias(true);
            f.setBackground(null);
            f.setTextColor(getResources().getColor(R.color.color_FDEB4C));
            f.setText("登录后生成");
            v.setText("立即登录");
            r.setText("您还没有登陆！登陆后邀请好友一起赚钱吧！");
        }

        String awardAmount = C.invitationConf.awardAmount;
        String qrCodeLinkUrl = C.invitationConf.qrCodeLinkUrl;
        String inviteCode = C.inviteCode;
        // 如果奖励金额和二维码
        if (C.invitationConf.type) {
            if (!StringUtils.isAllEmpty(new CharSequence[]{awardAmount, qrCodeLinkUrl, inviteCode})) {
                G.bind(awardAmount, qrCodeLinkUrl, inviteCode);
                H = true;
                F = G.getBitmap();
            }
        }
    }

    public AbstractActivity getActivityContext() {
        return this;
    }

    @Override
    public void setMarqueeData(BeanMarqueeData data) {
        // The marquee is bound only for a non-empty carousel list, so a null or empty reply leaves
        // its current content in place.
        if (data != null && data.carouselData != null && data.carouselData.size() > 0) {
            B.bindData(data.carouselData);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released only if initData created it.
        if (A != null) {
            A.release();
        }
    }

}
