package com.tormedex.view.person;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;

/**
 * One row of the account and safety screen: the kind of account (title from the layout) and
 * whether one is bound.
 */
public class AccountItemView extends LinearLayout {

    private final TextView titleText;
    private final TextView stateText;
    private boolean bind;

    public AccountItemView(Context context) {
        this(context, null);
    }

    public AccountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_account_item, this, true);
        titleText = (TextView) findViewById(R.id.tv_account_title);
        stateText = (TextView) findViewById(R.id.tv_account_state);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AccountItemView);
            titleText.setText(a.getString(R.styleable.AccountItemView_accountItemTitle));
            a.recycle();
        }
        setBindInfo("");
    }

    /**
     * What the server says is bound for this kind; empty means nothing is.
     */
    public void setBindInfo(String info) {
        bind = !TextUtils.isEmpty(info);
        stateText.setText(bind ? R.string.str_account_bound : R.string.str_account_unbound);
    }

    public void setBindSuccess(String uName) {
        bind = true;
        stateText.setText(R.string.str_account_bound);
    }

    public void setPhoneBindSuccess(String uName) {
        setBindSuccess(uName);
    }

    public boolean isBind() {
        return bind;
    }
}
