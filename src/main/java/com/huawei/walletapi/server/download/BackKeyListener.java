/*
 * Handles the back key for the download prompt. When the key goes down while the activity's dialog
 * is showing, it dismisses the dialog, finishes the activity and consumes the event. Any other key
 * or state returns false, so the dialog handles the key normally.
 */
package com.huawei.walletapi.server.download;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

final class BackKeyListener
        implements DialogInterface.OnKeyListener {
    final DownloadActivity activity;

    private BackKeyListener(DownloadActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored and only selects this constructor.
     */
    BackKeyListener(DownloadActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Back key pressed down
        if ((keyCode == 4) && (event.getAction() == 0)) {
            if ((this.activity.dialog != null) && (this.activity.dialog.isShowing())) {
                Log.i("WalletManager", "click key back, use flow dialog dismiss.");
                this.activity.dialog.dismiss();
                this.activity.finish();
                return true;
            }
            Log.i("WalletManager", "click key back, other case.");
        }
        return false;
    }
}
