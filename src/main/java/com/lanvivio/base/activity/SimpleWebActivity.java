/*
 * Ready-made android.webkit screen that reads its URL and title from the launching Intent under
 * KEY_URL and KEY_TITLE. It uses a layout with a back icon, a title and the WebView. The back icon
 * steps back through page history and closes the screen once there is nothing left.
 */
package com.lanvivio.base.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvivio.base.R;

public abstract class SimpleWebActivity extends BaseWebActivity {
    public ImageView ivBack;
    public TextView tvTitle;

    public static final String KEY_URL = "KeyUrl";
    public static final String KEY_TITLE = "KeyTitle";

    @Override
    public String getUrl() {
        // Returns null if the Intent has no KEY_URL extra, and that value is passed straight to
        // loadUrl.
        return getIntent().getStringExtra(KEY_URL);
    }

    @NonNull
    @Override
    public WebView getWebView() {
        return findViewById(R.id.webView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_simple_web;
    }


    @Override
    public void initView() {
        // These lookups work before super.initView because the base onCreate has already set the
        // content view.
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mWebView is read when the click happens. By then super.initView has assigned
                    // it.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        return;
                    }
                    finish();

                }
            });
        }
        if (tvTitle != null) {
            tvTitle.setText(getIntent().getStringExtra(KEY_TITLE));
        }
        // Called last, so the back and title views are wired before the WebView is configured.
        super.initView();
    }
}
