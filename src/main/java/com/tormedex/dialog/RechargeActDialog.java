package com.tormedex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ishugui.R;

/**
 * The recharge activity's H5 page in a dialog, shown when the user leaves the top-up page while an
 * activity runs.
 */
public class RechargeActDialog extends Dialog {

    private final Activity activity;
    private WebView webView;

    public RechargeActDialog(Activity activity) {
        super(activity, R.style.dialog_normal);
        this.activity = activity;
        setCanceledOnTouchOutside(true);
    }

    /** Loads the page; the dialog shows it on the next showDialog. */
    public void loadUrl(String url) {
        if (webView == null) {
            webView = new WebView(activity);
            webView.setWebViewClient(new WebViewClient());
            setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        webView.loadUrl(url);
    }

    public void showDialog() {
        if (!activity.isFinishing()) {
            show();
        }
    }
}
