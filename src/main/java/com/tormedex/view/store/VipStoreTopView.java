/*
 * Builds the header of the VIP store: a banner, a member card with avatar, name, status text and
 * an open button, and two feature images. updateUserState fills the card from stored login and VIP
 * data. bindVipInfo fills it from a BeanVipInfo and a banner URL. Both methods choose between the
 * expiry text with the open button hidden and the not-a-member text with the button shown. Taps on
 * the card or on a feature image start an activity and report the tap through the TempletCallback
 * with codes 0, 2 and 1.
 */
package com.tormedex.view.store;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.constraint.ConstraintLayout;

import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.activity.vip.MyVipActivity;
import com.lormetor.zmfxsdq.R;

import hw.sdk.net.bean.store.BeanVipInfo;

import app.helper.ImageLoader;
import o5.TextStyleUtil;
import app.helper.UserInfoManager;

import app.helper.LoginChecker;

import v4.TempletCallback;

public class VipStoreTopView extends ConstraintLayout implements View.OnClickListener {

    public ImageView bannerImage;
    public RelativeLayout vipInfoLayout;
    public TextView openVipButton;
    public ImageView avatarImage;
    public TextView nameText, infoText;
    public AutoHeightImagView featureImage1, featureImage2;

    public long lastClickTime = 0;
    public TempletCallback templetPresenter;
    public Context context;

    public VipStoreTopView(Context context, TempletCallback presenter) {

        super(context);
        this.templetPresenter = presenter;
        // context must be assigned before initViews runs, because initViews inflates the layout
        // from this field.
        this.context = context;
        initViews();
        initData();
        setListeners();
    }

    public final void initViews() {
        setBackgroundResource(R.drawable.selector_hw_list_item);

        // Because this view is the root, inflate returns it, so rootView lookups and the later
        // findViewById search the same tree.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_vipstore_top, this);

        bannerImage = rootView.findViewById(R.id.imageview_vipbanner);
        vipInfoLayout = rootView.findViewById(R.id.relative_vipinfo);

        openVipButton = rootView.findViewById(R.id.textview_vip_open);
        TextStyleUtil.applyStyle(openVipButton);
        avatarImage = rootView.findViewById(R.id.circleview_photo);
        nameText = rootView.findViewById(R.id.textview_name);
        TextStyleUtil.applyStyle(nameText);
        infoText = rootView.findViewById(R.id.textview_info);
        featureImage1 = rootView.findViewById(R.id.imageviewfl1);
        featureImage2 = rootView.findViewById(R.id.imageviewfl2);

        TextView vipCenterTitle = findViewById(R.id.textview_title);
        TextStyleUtil.applyStyle(vipCenterTitle);
    }

    public final void initData() {
    }

    public final void setListeners() {
        vipInfoLayout.setOnClickListener(this);
        featureImage1.setOnClickListener(this);
        featureImage2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        long curTime = System.currentTimeMillis();
        // Taps are throttled at 500 ms, and only accepted taps move lastClickTime.
        if (curTime - lastClickTime > 500) {
            lastClickTime = curTime;

            int viewId = view.getId();
            if (viewId == R.id.relative_vipinfo) {
                // The cast requires the view to have been built with an Activity as its context;
                // any other Context throws ClassCastException here.
                MyVipActivity.launch((Activity) context);
                // The false flag marks the member card; the feature images pass true, with codes 2
                // and 1.
                templetPresenter.logVipClick(false, 0);
                templetPresenter.trackVipClick(0);
            } else if (viewId == R.id.imageviewfl2) {
                // fl2 opens the VIP type list with an empty second title, and fl1 opens the same
                // list with the str_vip_title_xh title.
                MainTypeDetailActivity.launchVip(
                        context,
                        getResources().getString(R.string.str_vip_title_type),
                        "");
                templetPresenter.logVipClick(true, 2);
                templetPresenter.trackVipClick(2);
            } else if (viewId == R.id.imageviewfl1) {
                MainTypeDetailActivity.launchVip(
                        context,
                        getResources().getString(R.string.str_vip_title_type),
                        getResources().getString(R.string.str_vip_title_xh));
                templetPresenter.logVipClick(true, 1);
                templetPresenter.trackVipClick(1);
            }
        }
    }

    public void updateUserState() {

        UserInfoManager mUserInfoManager = UserInfoManager.getInstance(context);
        // The VIP flag comes from stored user data, and only the value 1 counts as VIP.
        int isvip = mUserInfoManager.getInt("dz.sp.is.vip");

        // Login is checked first: a logged-out user always gets the not-logged-in name, the open
        // button, the not-a-member text and the default avatar, whatever the stored VIP flag says.
        if (LoginChecker.getInstance().isLoggedIn(getContext())) {
            if (isvip == 1) {
                openVipButton.setVisibility(GONE);
                String expiredTime = mUserInfoManager.getString("dz.sp.vip.expired.time");
                // The stored expiry string is put into str_local_vip_time exactly as stored.
                infoText.setText(String.format(getResources().getString(R.string.str_local_vip_time), expiredTime));
            } else {
                openVipButton.setVisibility(VISIBLE);
                infoText.setText(getResources().getString(R.string.str_unopen_member));
            }

            String userName = mUserInfoManager.getUserName();
            nameText.setText(userName);

            String iconUrl = mUserInfoManager.getUserIconUrl();
            // With no icon URL the avatar is not touched, so it keeps whatever it already showed.
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), avatarImage, iconUrl, R.drawable.hw_person_top_avatar);
            }
        } else {
            nameText.setText(getResources().getString(R.string.str_unlogin));
            openVipButton.setVisibility(VISIBLE);
            infoText.setText(getResources().getString(R.string.str_unopen_member));
            avatarImage.setImageResource(R.drawable.hw_person_top_avatar);
        }

    }

    /**
     * A null bean changes nothing. The VIP decision here uses the bean's isVip field, but the
     * expiry text still comes from stored user data, not from the bean.
     */
    public void bindVipInfo(BeanVipInfo beanVip, String bannerImageUrl) {

        if (beanVip != null) {
            if (!TextUtils.isEmpty(beanVip.vipIcon)) {
                ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), avatarImage, beanVip.vipIcon, R.drawable.hw_person_top_avatar);
            }

            // vipName only decides between two cases. When it is non-empty, the stored user name
            // is shown if there is one and vipName otherwise. When it is empty, the not-logged-in
            // text is shown even if a user name is stored.
            if (!TextUtils.isEmpty(beanVip.vipName)) {
                UserInfoManager mUserInfoManager = UserInfoManager.getInstance(getContext());
                String userName = mUserInfoManager.getUserName();
                if (!TextUtils.isEmpty(userName)) {
                    nameText.setText(userName);
                } else {
                    nameText.setText(beanVip.vipName);
                }
            } else {
                nameText.setText(getResources().getString(R.string.str_unlogin));
            }

            // Unlike the avatar, the banner is loaded without checking the URL first.
            ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), bannerImage, bannerImageUrl, 0);
            infoText.setText(beanVip.vipTime);
            // Either branch replaces infoText, so the final text is the expiry line or the
            // not-a-member line.
            if (beanVip.isVip == 1) {
                openVipButton.setVisibility(GONE);
                String expiredTime = UserInfoManager.getInstance(getContext()).getString("dz.sp.vip.expired.time");
                infoText.setText(String.format(getResources().getString(R.string.str_local_vip_time), expiredTime));
            } else {
                openVipButton.setVisibility(VISIBLE);
                infoText.setText(getResources().getString(R.string.str_unopen_member));
            }
        }
    }

}
