/*
 * Lets a user withdraw a pending account cancellation by sending a single request for the user id
 * taken from the launch intent. The request runs on the IO scheduler and its result is handled on
 * the main scheduler. A progress dialog is shown on subscribe and dismissed on every outcome.
 * Success closes the screen with a long toast, and any other reply shows the server message or a
 * generic failure toast.
 */
package com.tormedex.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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

import mainthread.MainScheduler;
import scheduler.IoScheduler;

public class CancelLogoutAccountActivity extends BaseActivity {

    private static final String TAG = "CancelLogoutAccountActivity";
    private LanviVioCommonTitle title;
    /**
     * Read from the launch extra in initData; it stays null if the activity was started without
     * that extra.
     */
    private String userId;
    private TextView mIKnow;

    public static void launch(Context context, String userId) {
        Intent intent = new Intent(context, CancelLogoutAccountActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_logout_account);
        setStatusBarTransparent();
    }

    @Override
    protected void initView() {
        title = (LanviVioCommonTitle) findViewById(R.id.commontitle);
        mIKnow = (TextView) findViewById(R.id.tv_i_know);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userId");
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
        mIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLogoutAccount();
            }
        });

    }

    public void requestLogoutAccount() {
        // "20" is passed unchanged to the API; LogoutAccountApplyActivity makes the same call with
        // "10". The emitter never calls onComplete, so the stream ends after onNext or onError.
        Observable.create((ObservableOnSubscribe<BeanLogoutPhoneVerify>) emitter -> {
            try {
                BeanLogoutPhoneVerify phoneVerify = ApiRepository.getInstance().getLogoutPhoneVerifyAlt("20", userId);
                emitter.onNext(phoneVerify);
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(IoScheduler.getScheduler()).observeOn(MainScheduler.getScheduler()).subscribe(new Observer<BeanLogoutPhoneVerify>() {
            @Override
            public void onSubscribe(Disposable d) {
                showDialogByType(2);
                if (!d.isDisposed()) {
                    // Added to composite under the key requestLogoutAccount, the same key that
                    // LogoutAccountApplyActivity uses for its request.
                    composite.add("requestLogoutAccount", d);
                }
            }

            @Override
            public void onNext(BeanLogoutPhoneVerify verify) {
                dissMissDialog();
                // A non-success reply shows the server's message and falls back to the generic
                // resource string when that message is empty.
                if (verify != null && verify.isSuccess()) {
                    finish();
                    ToastHelper.showLongToast("您撤销账号注销已成功，可以继续使用您的账号登录啦");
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
