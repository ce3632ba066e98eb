/*
 * Shows a withdrawal dialog in one of two modes chosen by isBinding. With a bound account it shows
 * the bound nickname and avatar, and Submit commits a withdrawal through AccountPresenter;
 * otherwise it shows a prompt, and Submit starts a Weixin login through LoginHelper. newInstance
 * stores the beans both in fields and in the arguments Bundle, and setupViews reads them back from
 * the Bundle when the fields are empty. The presenters call back through the WithdrawView2 and
 * RefreshView methods: showWithdrawInfo opens the commit screen, refreshData closes the dialog,
 * and showLoading makes the buttons clickable again.
 */
package com.tormedex.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.view.RefreshView;
import app.view.WithdrawView2;
import app.helper.DensityUtil;
import app.helper.ImageLoader;
import app.helper.UmengTracker;
import app.helper.LoginChecker;
import app.presenter.AccountPresenter;
import app.presenter.LoginHelper;

import com.tormedex.activity.BrokerageWithdrawCommitActivity;
import com.tormedex.view.SelectableRoundedImageView;
import com.ishugui.R;

import hw.sdk.net.bean.BeanAccountBind;
import hw.sdk.net.bean.BeanGoWithdrawInfo;
import hw.sdk.net.bean.BeanWithdrawMoney;
import hw.sdk.net.bean.BeanWithdrawType;

//微信
public class DialogWeChatIsBinding extends DialogFragment implements View.OnClickListener, WithdrawView2, RefreshView {

    private Context mContext;
    private SelectableRoundedImageView mInitCircleView;
    private TextView mTvNickname, mTvContent, mTvCancel, mTvSubmit;
    /**
     * True selects the confirm-withdraw layout and action, false the go-bind layout and login
     * action.
     */
    private boolean isBinding;
    private RelativeLayout mLayoutIsBind;
    private LinearLayout mLayoutNoBind;
    private ProgressBar mProgressBar;
    private LoginHelper loginHelper;
    private AccountPresenter accountPresenter;
    private BeanWithdrawType mBeanWithdrawType;
    private BeanWithdrawMoney mBeanWithdrawMoney;
    private BeanAccountBind mBeanAccountBind;

    /**
     * The fields give the values directly on first show; the same values also go into the Bundle
     * because a fragment rebuilt by the system loses its fields but keeps its arguments.
     */
    public static DialogWeChatIsBinding newInstance(Context context, boolean dialogType, BeanAccountBind beanAccountBind, BeanWithdrawType beanWithdrawType, BeanWithdrawMoney beanWithdrawMoney) {
        DialogWeChatIsBinding newDiaf = new DialogWeChatIsBinding();
        newDiaf.mContext = context;
        newDiaf.isBinding = dialogType;
        newDiaf.mBeanAccountBind = beanAccountBind;
        newDiaf.mBeanWithdrawType = beanWithdrawType;
        newDiaf.mBeanWithdrawMoney = beanWithdrawMoney;
        Bundle args = new Bundle();
        args.putBoolean("isBinding", dialogType);
        args.putSerializable("accountBind", beanAccountBind);
        args.putSerializable("withdrawType", beanWithdrawType);
        args.putSerializable("withdrawMoney", beanWithdrawMoney);
        newDiaf.setArguments(args);
        return newDiaf;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Keeps the current height and sets the width to the screen width minus 80dp; for example,
        // if 80dp is 240px on a 1080px-wide screen, the dialog is 840px wide.
        getDialog().getWindow().setLayout(dm.widthPixels - DensityUtil.dip2px(getActivity(), 80), getDialog().getWindow().getAttributes().height);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before any content is set, so this comes first; the
        // transparent background lets the inflated layout's own shape show.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.dialog_wechat_is_binding, null);
        getDialog().setCanceledOnTouchOutside(false);
        mLayoutIsBind = (RelativeLayout) rootView.findViewById(R.id.rl_binding);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        mLayoutNoBind = (LinearLayout) rootView.findViewById(R.id.ll_no_binding);
        mInitCircleView = (SelectableRoundedImageView) rootView.findViewById(R.id.circleview_photo);
        mTvNickname = (TextView) rootView.findViewById(R.id.tv_nickname);
        mTvContent = (TextView) rootView.findViewById(R.id.tv_content);
        mTvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        mTvSubmit = (TextView) rootView.findViewById(R.id.tv_submit);

        mTvCancel.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);

        // Progress stays hidden until Submit starts a withdrawal.
        mProgressBar.setVisibility(View.GONE);
        setupViews();
        return rootView;
    }


    private void setupViews() {
        // A null bean means newInstance did not fill the fields, as after system re-creation, so
        // all four values are read back from the arguments.
        if (mBeanAccountBind == null && getArguments() != null) {
            isBinding = getArguments().getBoolean("isBinding");
            mBeanAccountBind = (BeanAccountBind) getArguments().getSerializable("accountBind");
            mBeanWithdrawType = (BeanWithdrawType) getArguments().getSerializable("withdrawType");
            mBeanWithdrawMoney = (BeanWithdrawMoney) getArguments().getSerializable("withdrawMoney");
        }
        // New helpers are built on every view creation, matching the unregister and destroy calls
        // in onDestroyView.
        loginHelper = new LoginHelper(this, true);
        accountPresenter = new AccountPresenter(this);
        if (isBinding) {
            mLayoutIsBind.setVisibility(View.VISIBLE);
            mLayoutNoBind.setVisibility(View.GONE);
            mTvSubmit.setText(R.string.sure);
        } else {
            mLayoutIsBind.setVisibility(View.GONE);
            mLayoutNoBind.setVisibility(View.VISIBLE);
            mTvSubmit.setText(R.string.str_go_binding);
        }

        // Nickname and avatar are filled only for a logged-in user, and this step expects
        // mBeanAccountBind to be non-null.
        if (LoginChecker.getInstance().isLoggedIn(getContext())) {
            mTvNickname.setText(mBeanAccountBind.wxNickName);
            ImageLoader.getInstance().
                    loadImageWithPlaceholder(getContext(), mInitCircleView, mBeanAccountBind.wxImg,
                            R.drawable.hw_person_top_avatar);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel://点击取消
                dismiss();
                break;

            case R.id.tv_submit://点击确定
                // Both buttons are locked while the withdrawal request runs, so Cancel can't
                // dismiss mid-request; showLoading unlocks them.
                if (isBinding) { //去提现
                    mProgressBar.setVisibility(View.VISIBLE);
                    mTvSubmit.setClickable(false);
                    mTvCancel.setClickable(false);
                    accountPresenter.commitWithdraw(mBeanWithdrawType.id, mBeanWithdrawMoney.drawAmountId, mBeanAccountBind.wxNickName);

                } else {//去绑定
                    // Records the bind tap as an analytics event, then starts the login, whose
                    // openId arrives in wxLoginSuccess.
                    UmengTracker.onEventWithCode(getActivity(), "p_center_accountsafe_wx", null, 1L);
                    loginHelper.loginWeixin();
                }
                break;
            default:
                break;
        }
    }


    /**
     * The qq and wb callbacks stay empty because this dialog only starts the Weixin login.
     */
    @Override
    public void qqLoginSuccess(String openId) {

    }

    @Override
    public void wbLoginSuccess(String openId) {

    }

    @Override
    public void wxLoginSuccess(String openId) {
        // Locks both buttons and sends the openId to the server for binding; showLoading unlocks
        // them and refreshData closes the dialog.
        mTvSubmit.setClickable(false);
        mTvCancel.setClickable(false);
        accountPresenter.serverBindLogin(3, openId);
    }

    @Override
    public void showDialogByType(int i) {

    }

    @Override
    public void dissMissDialog() {

    }

    @Override
    public void showMessage(String str) {

    }

    @Override
    public void showMessage(int resId) {

    }


    @Override
    public String getTagName() {
        return "DialogWeChatIsBinding";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the helpers created in setupViews; a new pair is built if the view is created
        // again.
        loginHelper.unregister();
        accountPresenter.destroy();
    }

    @Override
    public void showError(String msg) {
        mProgressBar.setVisibility(View.VISIBLE);
        accountPresenter.commitWithdraw(mBeanWithdrawType.id, mBeanWithdrawMoney.drawAmountId, msg);
    }


    @Override
    public void showWithdrawInfo(BeanGoWithdrawInfo beanAlyWithdrawInfo) {
        // Hides progress and opens the commit screen with the server's withdraw info, then posts
        // dismiss 300 ms later on a Handler for the current thread.
        mProgressBar.setVisibility(View.GONE);
        BrokerageWithdrawCommitActivity.launch(getContext(), beanAlyWithdrawInfo);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 300);
    }

    @Override
    public void showLoading() {
        // Only re-enables both buttons, undoing the locks set in onClick and wxLoginSuccess.
        mTvSubmit.setClickable(true);
        mTvCancel.setClickable(true);
    }

    @Override
    public void refreshData() {
        // Any refresh request from the presenter closes the dialog.
        dismiss();
    }
}
