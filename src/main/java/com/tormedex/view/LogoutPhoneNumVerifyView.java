/*
 * Builds a phone-number and SMS-code form: it inflates its layout, formats the typed number,
 * validates input and hands requests to a LogoutVerifyPresenter set from outside. The send-code
 * label follows the shared CountdownManager singleton: the constructor registers this view as a
 * listener and shows any remaining seconds, onTick and onFinish update the label, and setSmsVerify
 * starts the countdown. unregisterCountdown removes the registration. Text watchers keep the
 * delete icon, the send-code selected state and the confirm button's enabled state in step with
 * the two fields.
 */
package com.tormedex.view;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helper.NetworkUtil;
import app.presenter.LogoutVerifyPresenter;
import app.toast.ToastHelper;

import com.tormedex.lib.utils.CountdownManager;
import com.ishugui.R;

import hw.sdk.net.bean.BeanSmsVerifyCode;

/**
 * 填写手机号码并获取验证码 View 相关处理
 * <p>
 */
public class LogoutPhoneNumVerifyView extends LinearLayout implements View.OnClickListener, CountdownManager.CountdownListener {

    private EditText phoneNumEdit;
    private EditText verifyCodeEdit;
    private ImageView deleteImage;
    private TextView getVerifyText;
    private boolean compactLayout;
    private Button loginButton;
    /**
     * Time in ms of the last accepted send-code tap, used to ignore taps within 1000 ms of it.
     */
    private long lastClickTime;
    /**
     * Used by the click handler to pass to hideKeyboard, which looks up the input method service
     * through it.
     */
    private Context context;

    /**
     * Receives the send-code and verify requests; while it is null, valid taps send nothing and
     * show no message.
     */
    private LogoutVerifyPresenter loginPresenter;

    public void setLoginPresenter(LogoutVerifyPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    /**
     * The creation time is appended, so each instance gets a distinct send action string.
     */
    String smsSendAction = "com.dz.login.sms.send." + System.currentTimeMillis();
    String smsReceivedAction = "android.provider.Telephony.SMS_RECEIVED";
    IntentFilter sendActionFilter = new IntentFilter(smsSendAction);
    IntentFilter smsReceivedFilter = new IntentFilter(smsReceivedAction);

    public LogoutPhoneNumVerifyView(Context context) {
        this(context, null);
    }

    /**
     * initViews must run first, because updateCountdownState and bindListeners use the views it
     * finds.
     */
    public LogoutPhoneNumVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(attrs);
        updateCountdownState();
        bindListeners();
    }

    public void initViews(AttributeSet attrs) {
        // Inflated with this as root, so the layout's children are attached directly to this
        // LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_logout_phone_verify, this);

        phoneNumEdit = (EditText) view.findViewById(R.id.et_phone_num);
        verifyCodeEdit = (EditText) view.findViewById(R.id.et_phone_verify);
        deleteImage = (ImageView) view.findViewById(R.id.imageview_delete);
        getVerifyText = (TextView) view.findViewById(R.id.textview_get_verify);
        loginButton = (Button) view.findViewById(R.id.button_phone_verify_login);

        // Without attrs, as in the one-argument constructor, setLayout is never called, so the
        // confirm button keeps the layout's enabled state until a text watcher runs.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LanviVioPhoneViewType, 0, 0);
            if (ta != null) {
                compactLayout = ta.getBoolean(0, false);
                setLayout(compactLayout);
                ta.recycle();
            }
        }
    }

    /**
     * Registers before reading, so a countdown still running elsewhere shows here; 42 seconds left
     * gives the label "42s" and a disabled, unclickable button.
     */
    public void updateCountdownState() {
        CountdownManager.getInstance().addListener(this);
        if (CountdownManager.getInstance().getRemaining() > 0) {
            getVerifyText.setText(CountdownManager.getInstance().getRemaining() + "s");
            getVerifyText.setClickable(false);
            getVerifyText.setEnabled(false);
        } else {
            getVerifyText.setClickable(true);
            getVerifyText.setEnabled(true);
            getVerifyText.setText("获取验证码");
        }
    }

    public void bindListeners() {
        getVerifyText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        deleteImage.setOnClickListener(this);

        // The cursor is shown only while the field has focus.
        phoneNumEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneNumEdit.setCursorVisible(true);
                } else {
                    phoneNumEdit.setCursorVisible(false);
                }
            }
        });
        verifyCodeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    verifyCodeEdit.setCursorVisible(true);
                } else {
                    verifyCodeEdit.setCursorVisible(false);
                }
            }
        });

        phoneNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are read so the confirm button is enabled only when each holds
                // non-blank text.
                String phoneNum = phoneNumEdit.getText().toString().trim();
                String phoneAuth = verifyCodeEdit.getText().toString().trim();

                if (!TextUtils.isEmpty(phoneNum)) {
                    deleteImage.setVisibility(View.VISIBLE);
                    // Selected state only changes the label's look; clickability is handled by the
                    // countdown code.
                    getVerifyText.setSelected(true);
                } else {
                    deleteImage.setVisibility(View.GONE);
                    getVerifyText.setSelected(false);
                }

                if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(phoneAuth)) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }

                // Inserts spaces after the 3rd and 7th digits as the user types, measured on the
                // trimmed text. Typing "1381" gives length 4 and becomes "138 1"; "138 12345"
                // gives length 9 and becomes "138 1234 5".
                int length = phoneNum.length();
                if (length == 4) {
                    if (phoneNum.substring(3).equals(new String(" "))) {
                        String text = phoneNum.substring(0, 3);
                        // setText re-enters this watcher, and setSelection moves the cursor to the
                        // end.
                        phoneNumEdit.setText(text);
                        phoneNumEdit.setSelection(text.length());
                    } else {
                        // The new text is 5 or 10 characters long, so the re-entered pass makes no
                        // further change.
                        String text = phoneNum.substring(0, 3) + " " + phoneNum.substring(3);
                        phoneNumEdit.setText(text);
                        phoneNumEdit.setSelection(text.length());
                    }
                } else if (length == 9) {
                    if (phoneNum.substring(8).equals(new String(" "))) {
                        String text = phoneNum.substring(0, 8);
                        phoneNumEdit.setText(text);
                        phoneNumEdit.setSelection(text.length());
                    } else {
                        String text = phoneNum.substring(0, 8) + " " + phoneNum.substring(8);
                        phoneNumEdit.setText(text);
                        phoneNumEdit.setSelection(text.length());
                    }
                }
            }
        });

        // Same enable rule as the phone watcher, so edits to either field update the button.
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneNum = phoneNumEdit.getText().toString().trim();
                String phoneAuth = verifyCodeEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(phoneAuth)) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        });

    }

    /**
     * Removes the listener that updateCountdownState added to the singleton.
     */
    public void unregisterCountdown() {
        CountdownManager.getInstance().removeListener(this);
    }

    public void setLayout(boolean compactLayout) {
        this.compactLayout = compactLayout;
        // Starts the confirm button disabled; the text watchers enable it once both fields have
        // text.
        loginButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int i = v.getId();
        if (i == R.id.textview_get_verify) {
            long currentTime = System.currentTimeMillis();
            // The timestamp updates before any validation, so even a tap that fails validation
            // starts a new one-second window.
            if (currentTime - lastClickTime > 1000) {
                lastClickTime = currentTime;
                String phoneNum = phoneNumEdit.getText().toString();
                // Checks run in order: non-blank, then format, then network, and each failure
                // shows its own toast.
                if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(phoneNum.trim())) {
                    if (!isValidPhone(phoneNum)) {
                        ToastHelper.showToast("手机号码格式不正确");
                    } else if (!NetworkUtil.getInstance().isNetworkConnected()) {
                        ToastHelper.showToast(R.string.net_work_notuse);
                    } else {
                        if (loginPresenter != null) {
                            // Spaces added by the formatter are stripped before the number reaches
                            // the presenter.
                            loginPresenter.requestSmsCode(phoneNum.replaceAll(" ", ""));
                        }
                    }
                } else {
                    ToastHelper.showToast("请输入手机号");
                }
            }

        } else if (i == R.id.button_phone_verify_login) {
            String phoneNum = phoneNumEdit.getText().toString();
            String phoneAuth = verifyCodeEdit.getText().toString();

            if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(phoneNum.trim())) {
                if (!TextUtils.isEmpty(phoneAuth) && !TextUtils.isEmpty(phoneAuth.trim())) {
                    if (!NetworkUtil.getInstance().isNetworkConnected()) {
                        ToastHelper.showToast(R.string.net_work_notuse);
                    } else {
                        if (loginPresenter != null) {
                            // The number has its spaces removed but the code is passed untrimmed;
                            // the keyboard is hidden even when no presenter is set.
                            loginPresenter.verifyLogoutPhone(phoneNum.replaceAll(" ", ""), phoneAuth);
                        }
                        hideKeyboard(context);

                    }
                } else {
                    ToastHelper.showToast("请输入验证码");
                }
            } else {
                ToastHelper.showToast("请输入手机号");
            }

        } else if (i == R.id.imageview_delete) {
            // Clearing the text also fires the phone watcher, which hides the icon and disables
            // the button.
            phoneNumEdit.setText("");
            deleteImage.setVisibility(View.GONE);
        }
    }


    public boolean isValidPhone(String phoneNum) {
        phoneNum = phoneNum.replace(" ", "");
        if (TextUtils.isEmpty(phoneNum)) {
            return false;
        }

        // Needs 11 digits starting with 1 then 3 to 8; "138 1234 5678" becomes 13812345678 and
        // matches, while "12812345678" fails on the second digit.
        return phoneNum.matches("^[1][3-8]\\d{9}");
    }

    /**
     * Called with the seconds left; only the label changes here, and disabling is left to
     * updateCountdownState or disableVerifyButton.
     */
    @Override
    public void onTick(int reaming) {
        getVerifyText.setText(reaming + "s");
    }

    @Override
    public void onFinish() {
        // Returns the send-code label to its idle text and makes it tappable again.
        getVerifyText.setClickable(true);
        getVerifyText.setEnabled(true);
        getVerifyText.setText("获取验证码");
    }

    public void hideKeyboard(Context context) {
        // Any exception, such as a null service, is swallowed so hiding the keyboard never breaks
        // the verify tap.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(verifyCodeEdit.getWindowToken(), 0);
        } catch (Exception e) {
        }

    }

    public void disableVerifyButton() {
        getVerifyText.setClickable(false);
        getVerifyText.setEnabled(false);
    }

    public void setSmsVerify(BeanSmsVerifyCode beanSmsVerifyCode) {
        // The response bean is not read; this only starts the shared countdown, whose ticks reach
        // this view through onTick.
        CountdownManager.getInstance().start();
    }

    public void setPhoneText(String phoneNo) {
        // A null or empty number is ignored; otherwise the number is shown, the field is locked
        // and focus moves to the code field. setText also runs the formatter watcher on the given
        // number.
        if (phoneNumEdit != null && verifyCodeEdit != null && !TextUtils.isEmpty(phoneNo)) {
            phoneNumEdit.setText(phoneNo);
            phoneNumEdit.setClickable(false);
            phoneNumEdit.setEnabled(false);
            verifyCodeEdit.requestFocus();
        }
    }
}
