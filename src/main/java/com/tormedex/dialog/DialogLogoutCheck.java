/*
 * Shows a confirmation dialog whose submit button opens CancelLogoutAccountActivity for a given
 * account and whose cancel button just closes it. newInstance records the account, onCreateView
 * inflates the layout and wires both buttons to onClick, and onStart resizes the window once it
 * exists. After submit, the dialog closes 200 ms after the activity is launched.
 */
package com.tormedex.dialog;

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
import android.widget.TextView;

import app.helper.DensityUtil;

import com.tormedex.activity.person.CancelLogoutAccountActivity;
import com.ishugui.R;

/**
 * 通用提示Dialog
 */
public class DialogLogoutCheck extends DialogFragment implements View.OnClickListener {


    private String account;

    /**
     * account is kept in a field and also in the arguments Bundle, so a fragment the system
     * recreates can read it back.
     */
    public static DialogLogoutCheck newInstance(String account) {

        DialogLogoutCheck df = new DialogLogoutCheck();
        df.account = account;
        Bundle args = new Bundle();
        args.putString("account", account);
        df.setArguments(args);
        return df;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is the screen width less 40dp converted to pixels, leaving a margin at the sides;
        // the window's current height is passed back unchanged.
        getDialog().getWindow().setLayout(dm.widthPixels - DensityUtil.dip2px(getContext(), 40), getDialog().getWindow().getAttributes().height);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the content view is set, so it runs first;
        // the transparent background lets the inflated layout supply the dialog's look.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_logout_check, null);
        getDialog().setCanceledOnTouchOutside(true);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvSubmit = (TextView) view.findViewById(R.id.tv_submit);

        tvSubmit.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        setupViews();
        return view;
    }

    private void setupViews() {
    }


    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvSubmit;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_submit:

                // After the system recreates the fragment the field is null while the arguments
                // still hold the account, so it is read back here before launching.
                if (account == null && getArguments() != null) {
                    account = getArguments().getString("account");
                }
                CancelLogoutAccountActivity.launch(getContext(), account);

                // The Handler is bound to the calling thread's looper, the main thread for click
                // events, and dismisses the dialog after 200 ms rather than at once.
                Handler handler = new Handler();// 延迟关闭
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 200);// 0.2秒后关闭


                break;
        }
    }

}
