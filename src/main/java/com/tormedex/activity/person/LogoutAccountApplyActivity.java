/*
 * Shows the bundled cancellation agreement in a WebView and lets the user send the cancellation
 * request only after the agreement box is selected. The selected state of mImgSelect is the single
 * record of that choice. Taps on the box or on its row toggle it, and setApplyEnabled copies it to
 * the apply button. Submitting sends one request for the current user on the IO scheduler and
 * handles the result on the main scheduler. On success it opens LogoutAccountSucceedActivity.
 */
package com.tormedex.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mainthread.MainScheduler;
import scheduler.IoScheduler;
import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import app.toast.ToastHelper;

import com.tormedex.BaseActivity;
import com.tormedex.view.LanviVioCommonTitle;
import com.ishugui.R;

import hw.sdk.net.bean.BeanLogoutPhoneVerify;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LogoutAccountApplyActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LogoutAccountApplyActivity";
    private LanviVioCommonTitle title;
    /**
     * Displays the agreement text loaded from a local asset file, not from the network.
     */
    private WebView mWebView;
    private RelativeLayout mAgreeRoot;
    private ImageView mImgSelect;
    private TextView mApply;

    public static void launch(Context context) {
        Intent intent = new Intent(context, LogoutAccountApplyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_account_apply);
        setStatusBarTransparent();
    }

    @Override
    protected void initView() {
        title = (LanviVioCommonTitle) findViewById(R.id.commontitle);
        mWebView = (WebView) findViewById(R.id.wb_content);
        mAgreeRoot = (RelativeLayout) findViewById(R.id.rl_agree_root);
        mImgSelect = (ImageView) findViewById(R.id.img_select);
        mApply = (TextView) findViewById(R.id.tv_apply);
    }

    @Override
    protected void initData() {
        // Starts unselected, so the apply button is disabled until the user agrees.
        mImgSelect.setSelected(false);
        String url = "file:///android_asset/logout_agreement.htm";
        mWebView.loadUrl(url);

        setApplyEnabled();
    }

    /**
     * Keeps the apply button's enabled state equal to the box's selected state; it must be called
     * after every change to mImgSelect's selection.
     */
    private void setApplyEnabled() {
        if (mImgSelect.isSelected()) {
            mApply.setEnabled(true);
        } else {
            mApply.setEnabled(false);
        }
    }

    @Override
    protected void setListener() {
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAgreeRoot.setOnClickListener(this);
        mImgSelect.setOnClickListener(this);
        mApply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The image and the row around it toggle the same flag, so a tap on either flips it once;
        // for example, unselected becomes selected and the apply button becomes enabled.
        if (vId == R.id.img_select || vId == R.id.rl_agree_root) {
            mImgSelect.setSelected(!mImgSelect.isSelected());
            setApplyEnabled();
        } else if (vId == R.id.tv_apply) {
            // The selection is checked again on tap, so the request is sent only while the box is
            // selected; otherwise a toast asks the user to agree first.
            if (mImgSelect.isSelected()) {
                requestLogoutAccount();
            } else {
                ToastHelper.showToast("请阅读并同意以上注销须知在继续操作");
            }
        }
    }

    public void requestLogoutAccount() {
        Observable.create((ObservableOnSubscribe<BeanLogoutPhoneVerify>) emitter -> {
            try {
                // The user id is read from UserInfoManager when the request runs on the IO thread;
                // "10" is passed through as-is.
                BeanLogoutPhoneVerify phoneVerify = ApiRepository.getInstance().getLogoutPhoneVerifyAlt("10", UserInfoManager.getInstance(getContext()).getUserId());
                emitter.onNext(phoneVerify);
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(IoScheduler.getScheduler()).observeOn(MainScheduler.getScheduler()).subscribe(new Observer<BeanLogoutPhoneVerify>() {
            @Override
            public void onSubscribe(Disposable d) {
                showDialogByType(2);
                if (!d.isDisposed()) {
                    composite.add("requestLogoutAccount", d);
                }
            }

            @Override
            public void onNext(BeanLogoutPhoneVerify verify) {
                dissMissDialog();
                if (verify != null && verify.isSuccess()) {
                    // Success opens the success screen on top of this one without finishing it;
                    // that screen resets the session and restarts from the splash screen.
                    LogoutAccountSucceedActivity.launch(LogoutAccountApplyActivity.this);
                } else if (!TextUtils.isEmpty(verify.message)) {
                    ToastHelper.showToast(verify.message);
                } else {
                    ToastHelper.showToast(R.string.get_sms_verify_fail_please_retry);
                }
            }

            @Override
            public void onError(Throwable e) {
                dissMissDialog();
                ToastHelper.showToast(R.string.get_sms_verify_fail_please_retry);
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
