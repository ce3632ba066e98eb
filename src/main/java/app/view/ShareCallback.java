package app.view;

import android.app.Activity;

import com.tormedex.task.bean.TaskInviteFriendsBean;

import hw.sdk.net.bean.BeanMarqueeData;

/**
 * The invite-friends page as InviteFriendsPresenter sees it: its states, the invite data and the
 * marquee of withdrawals.
 */
public interface ShareCallback {

    void showEmpty();

    void showContent();

    void showError();

    void showLoading();

    void setInviteBean(TaskInviteFriendsBean bean);

    void setMarqueeData(BeanMarqueeData data);

    Activity getActivity();
}
