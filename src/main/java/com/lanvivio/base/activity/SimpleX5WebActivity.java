/*
 * X5 version of the simple web screen: the URL and title come from Intent extras KEY_URL and
 * KEY_TITLE. The back icon walks the WebView history before closing the screen. It relies on the
 * X5 base to set the layout and configure the WebView during initView.
 */
package com.lanvivio.base.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvivio.base.R;
import com.tencent.smtt.sdk.WebView;

public abstract class SimpleX5WebActivity extends BaseX5WebActivity {
    public ImageView ivBack;
    public TextView tvTitle;

    public static final String KEY_URL = "KeyUrl";
    public static final String KEY_TITLE = "KeyTitle";

    @Override
    public String getUrl() {
        return getIntent().getStringExtra(KEY_URL);
    }

    @NonNull
    @Override
    public WebView getWebView() {
        return findViewById(R.id.webView);
    }

    @Override
    public int getLayoutId() {
        // Separate layout whose webView id must resolve to the X5 WebView type returned by
        // getWebView.
        return R.layout.layout_simple_x5;
    }


    @Override
    public void initView() {
        // Must run first, because the X5 base sets the content view inside initView. Without it
        // the findViewById calls below would find nothing.
        super.initView();
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes back one page while history exists, and finishes the Activity only when
                    // there is none.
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
    }
}
