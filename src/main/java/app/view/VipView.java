/*
 * Implemented by the VIP centre screen. updateUI receives the user info, pay options and book
 * groups together in one call, and refreshFinish is a separate call from those data updates.
 */
package app.view;

import android.content.Context;

import hw.sdk.net.bean.vip.VipBookInfo;
import hw.sdk.net.bean.vip.VipUserInfoBean;
import hw.sdk.net.bean.vip.VipUserPayBean;

import java.util.List;

/**
 * The VIP centre as VipPresenter fills it.
 */
public interface VipView {

    Context getContext();

    void showNoNetView();

    void updateUI(VipUserInfoBean userInfo, List<VipUserPayBean> payBeans, List<VipBookInfo> bookGroups);

    void refreshFinish();
}
