/*
 * Shows the signed-in user's name, id, VIP state, avatar and gold on the personal tab, or guest
 * placeholders, and routes taps on its entries. refreshUser takes the values from UserInfoManager
 * and LoginChecker. It runs each time the fragment comes into sight and on each event 700007. The
 * fragment registers for events in onCreate and unregisters in onDestroy, so events can reach it
 * while it has no view. onFragmentShow also calls TaskModel.refresh, which stores the gold and
 * answers with that event, so the user is drawn a second time.
 */
package com.tormedex.fragment.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.activity.BrokerageWithdrawActivity;
import com.tormedex.activity.GiftCenterActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.free.FreeVipCoinRecordActivity;
import com.tormedex.activity.free.FreeVipPayRecordActivity;
import com.tormedex.activity.person.SelectPhotoActivity;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.model.TaskModel;
import com.tormedex.recharge.ui.RechargeActivity;

import app.helper.ActivityNavigator;
import app.helper.ImageLoader;
import app.helper.LoginChecker;
import app.helper.UserInfoManager;

/**
 * Tab "我的" of the main screen: who is signed in (or the login entry for a guest), the gold
 * balance, the VIP state and the entries, most of which ActivityNavigator opens by name.
 */
public class MainPersonalFragment extends BaseFragment implements View.OnClickListener {

    private ImageView avatarView;
    private TextView userNameText;
    private TextView userIdText;
    private TextView vipText;
    private TextView goldText;
    private TextView todayGoldText;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_personal, container, false);
    }

    @Override
    protected void initView(View view) {
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        userNameText = (TextView) view.findViewById(R.id.tv_user_name);
        userIdText = (TextView) view.findViewById(R.id.tv_user_id);
        vipText = (TextView) view.findViewById(R.id.tv_vip_state);
        goldText = (TextView) view.findViewById(R.id.tv_gold);
        todayGoldText = (TextView) view.findViewById(R.id.tv_today_gold);
    }

    @Override
    protected void setListener(View view) {
        // Every id here must exist in the layout, since the result of findViewById is used without
        // a check; onClick sorts the taps by id.
        int[] ids = {R.id.person_header, R.id.iv_avatar, R.id.person_recharge, R.id.person_records, R.id.person_vip, R.id.person_withdraw, R.id.person_gift, R.id.person_recent,
                R.id.person_coin_record, R.id.person_vip_record, R.id.person_gold_tips, R.id.person_download, R.id.person_account, R.id.person_feedback, R.id.person_setting,
                R.id.person_about};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not only while its view exists.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        // Unregistered before super.onDestroy, pairing with the register in onCreate.
        super.onDestroy();
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        refreshUser();
        // The user is first drawn from the stored values; when TaskModel.refresh stores the new
        // gold, event 700007 draws the tab again.
        TaskModel.refresh();
    }

    /**
     * 700007: someone logged in or out, or TaskModel.refresh stored the current gold.
     */
    @Override
    public void onEventMainThread(EventMessage event) {
        // Events can arrive before the view is built or after it is gone, so the text views are
        // touched only while the fragment is added and has a view.
        if (event != null && event.getRequestCode() == 700007 && isAdded() && getView() != null) {
            refreshUser();
        }
    }

    /**
     * Both branches set every text, so a user who has logged out leaves no text behind. On the
     * logged-in branch the avatar is replaced only when the user has an avatar url.
     */
    private void refreshUser() {
        UserInfoManager user = UserInfoManager.getInstance(getContext());
        if (LoginChecker.getInstance().isLoggedIn(getContext())) {
            String name = user.getUserName();
            userNameText.setText(TextUtils.isEmpty(name) ? getString(R.string.str_person_default_name) : name);
            userIdText.setText(getString(R.string.str_person_id, user.getUserId()));
            if (user.isVip()) {
                // A VIP without an expiry time shows the plain VIP text; otherwise the time goes
                // into the str_person_vip_until string.
                vipText.setText(TextUtils.isEmpty(user.getExpireTime()) ? getString(R.string.str_person_vip)
                        : getString(R.string.str_person_vip_until, user.getExpireTime()));
            } else {
                vipText.setText(R.string.str_person_not_vip);
            }
            if (!TextUtils.isEmpty(user.getUserAvatar())) {
                ImageLoader.getInstance().loadImage(this, avatarView, user.getUserAvatar());
            }
            // amount shows 0 for a null or empty value, the same as for a guest.
            goldText.setText(amount(user.getCurrentAmount()));
            todayGoldText.setText(amount(user.getTodayGold()));
        } else {
            // A guest gets fixed texts and the placeholder avatar in place of whatever an earlier
            // login showed.
            avatarView.setImageResource(R.drawable.account_placeholder);
            userNameText.setText(R.string.str_person_login);
            userIdText.setText(R.string.str_person_login_tip);
            vipText.setText(R.string.str_person_not_vip);
            goldText.setText("0");
            todayGoldText.setText("0");
        }
    }

    private static String amount(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The order of the branches matters. The avatar opens the photo picker only for a
        // signed-in user; a guest's tap on the avatar falls through to the header branch below and
        // goes to login.
        if (id == R.id.iv_avatar && LoginChecker.getInstance().isLoggedIn(getContext())) {
            SelectPhotoActivity.launch(getActivity());
        } else if (id == R.id.person_header || id == R.id.iv_avatar) {
            // For a signed-in user the header opens account and safety, the same screen that
            // person_account opens.
            if (LoginChecker.getInstance().isLoggedIn(getContext())) {
                ActivityNavigator.openByName("AccountAndSafeActivity");
            } else {
                LoginActivity.launch(getActivity(), 1);
                LoginActivity.showActivity(getActivity());
            }
        } else if (id == R.id.person_recharge) {
            RechargeActivity.launch(getActivity());
        } else if (id == R.id.person_records) {
            ActivityNavigator.openByName("ExpensesRecordActivity");
        } else if (id == R.id.person_vip) {
            ActivityNavigator.openByName("FreeVipDetailOrOpenActivity");
        } else if (id == R.id.person_coin_record) {
            FreeVipCoinRecordActivity.launch(getActivity());
        } else if (id == R.id.person_vip_record) {
            FreeVipPayRecordActivity.launch(getActivity());
        } else if (id == R.id.person_withdraw) {
            BrokerageWithdrawActivity.launch(getActivity());
        } else if (id == R.id.person_gift) {
            GiftCenterActivity.launch(getActivity());
        } else if (id == R.id.person_recent) {
            ActivityNavigator.openByName("FreeRecentReadingActivity");
        } else if (id == R.id.person_gold_tips) {
            ActivityNavigator.openByName("FreeGoldCoinTipsActivity");
        } else if (id == R.id.person_download) {
            ActivityNavigator.openByName("DownloadManagerActivity");
        } else if (id == R.id.person_account) {
            ActivityNavigator.openByName("AccountAndSafeActivity");
        } else if (id == R.id.person_feedback) {
            // Feedback needs a user id, so a guest logs in first and comes back to it.
            LoginChecker.getInstance().requireLogin(getActivity(), new LoginChecker.LoginCallback() {
                @Override
                public void loginComplete() {
                    ActivityNavigator.openByName("PersonFeedBackActivity");
                }
            });
        } else if (id == R.id.person_setting) {
            ActivityNavigator.openByName("PersonSetActivity");
        } else if (id == R.id.person_about) {
            ActivityNavigator.openByName("AboutActivity");
        }
    }
}
