/*
 * Shows a dialog that asks whether to fetch the wallet app, then acts on the user's choice.
 * onCreate builds the dialog from resources that WalletUtil looks up by name, and registers this
 * activity as the click listener for the two buttons. onClick either just closes, or opens the
 * app's store page (falling back to a browser page) and then closes. The activity exists only to
 * host the dialog, so each button path and the back-key listener dismiss it and call finish().
 */
package com.huawei.walletapi.server.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.walletapi.server.WalletUtil;

@SuppressLint({"InflateParams"})
public class DownloadActivity extends Activity implements View.OnClickListener {
    // Set in onCreate and read by BackKeyListener, hence package-private; it is null until
    // onCreate runs.
    AlertDialog dialog;

    @Override
    public void onClick(View view) {
        Intent intent;
        if (view.getId() == WalletUtil.getIdResId(this, "wallet_sdk_cancel_use_flow")) {
            this.dialog.dismiss();
            finish();
            return;
        }
        if (view.getId() == WalletUtil.getIdResId(this, "wallet_sdk_sure_use_flow")) {
            this.dialog.dismiss();

            // When a store app is present, its detail page is opened by explicit intent; otherwise
            // a web page goes to whatever handles ACTION_VIEW.
            if (WalletUtil.isAppMarketAvailable(this)) {
                try {
                    intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                    intent.setPackage("com.huawei.appmarket");
                    intent.putExtra("APP_PACKAGENAME", "com.huawei.appmarket");
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000).
                    intent.addFlags(268435456);
                    Bundle bundle = new Bundle();
                    bundle.putString("APP_PACKAGENAME", "com.huawei.wallet");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("WalletManager", "occur activity not found exception at jump to wallet detail by market.");
                }
            } else {
                try {
                    Uri uri = Uri.parse("http://a.vmall.com/app/C10217244");
                    intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("WalletManager", "occur exception at jump to wallet detail by browser.");
                }
            }
            // Reached after either launch attempt, even one that failed and was only logged, so
            // the activity does not stay open behind the launched page.
            finish();
            return;
        }
        Log.i("WalletManager", "other case.");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.dialog = new AlertDialog.Builder(this).create();
        View contentView = LayoutInflater.from(this).inflate(WalletUtil.getLayoutResId(this, "wallet_sdk_use_flow_dialog"), null);
        TextView textView = (TextView) contentView.findViewById(WalletUtil.getIdResId(this, "wallet_sdk_use_flow_message"));
        // findViewById returns null when the layout lacks that id, so each view is checked before
        // use, and a missing button simply gets no listener.
        if (textView != null) {
            textView.setText(getString(WalletUtil.getStringResId(this, "wallet_sdk_use_flow_reminder")));
        }

        View cancelView = contentView.findViewById(WalletUtil.getIdResId(this, "wallet_sdk_cancel_use_flow"));
        View sureView = contentView.findViewById(WalletUtil.getIdResId(this, "wallet_sdk_sure_use_flow"));
        if (cancelView != null) {
            cancelView.setOnClickListener(this);
        }

        if (sureView != null) {
            sureView.setOnClickListener(this);
        }

        WalletUtil.setDialogView(this, this.dialog, contentView);
        this.dialog.setOnKeyListener(new BackKeyListener(this, (byte) 0));
        // Outside touches do not close the dialog, which leaves the buttons and the back key to do
        // so.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
    }
}
