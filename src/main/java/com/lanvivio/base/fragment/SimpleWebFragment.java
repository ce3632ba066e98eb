/*
 * Sets up a web page with a back button and a title, and reads the URL and title from fragment
 * arguments under KEY_URL and KEY_TITLE. initView binds the header views first and then runs the
 * base WebView setup. The back button calls whichever OnBackClickListener is set when it is
 * clicked.
 */
package com.lanvivio.base.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvivio.base.R;
import com.lanvivio.base.listener.OnBackClickListener;

import java.util.Objects;

public abstract class SimpleWebFragment extends BaseWebFragment {

    public ImageView ivBack;
    public TextView tvTitle;

    public static final String KEY_URL = "keyUrl";
    public static final String KEY_TITLE = "keyTitle";

    @Override
    public int getLayoutId() {
        return R.layout.layout_simple_web;
    }

    @Override
    public String getUrl() {
        // Assumes arguments were set; if KEY_URL is missing, null is returned and passed straight
        // to loadUrl.
        return getArguments().getString(KEY_URL);
    }

    @NonNull
    @Override
    public WebView getWebView() {
        return getView().findViewById(R.id.webView);
    }

    @Override
    public void initView() {
        ivBack = Objects.requireNonNull(getView()).findViewById(R.id.iv_back);
        tvTitle = Objects.requireNonNull(getView()).findViewById(R.id.tv_title);
        if (null != ivBack) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read on each click, so setOnBackClickListener may be called
                    // after initView.
                    if (null != onBackClickListener) {
                        onBackClickListener.onBackClick();
                    }
                }
            });
        }
        if (null != tvTitle && null != getArguments()) {
            tvTitle.setText(getArguments().getString(KEY_TITLE));
        }
        super.initView();
    }

    public OnBackClickListener onBackClickListener;

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }
}
