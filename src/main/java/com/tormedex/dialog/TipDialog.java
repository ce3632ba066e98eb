/*
 * Wraps ConfirmDialog so a caller sets all four texts in one call and gets its clicks through the
 * plain DialogActionListener. The constructor fixes, once, whether the back key may close the
 * dialog.
 */
package com.tormedex.dialog;

import android.app.Activity;

/**
 * A confirm dialog filled in one call: title, content, cancel text and confirm text. The flag of
 * the constructor says whether the back key may close it.
 */
public class TipDialog extends ConfirmDialog {

    public TipDialog(Activity activity, boolean cancelable) {
        super(activity);
        dialog.setCancelable(cancelable);
    }

    public void setContent(String title, String content, String cancelText, String confirmText) {
        setTitleText(title);
        setMessage(content);
        setCancelText(cancelText);
        setConfirmText(confirmText);
    }

    public void show(String title, String content, String cancelText, String confirmText) {
        setContent(title, content, cancelText, confirmText);
        show();
    }

    public void setActionListener(final DialogActionListener listener) {
        // Each click goes to the given listener. With a null listener both buttons still work but
        // call nothing, and the object that clickConfirm receives is dropped.
        setCallback(new ConfirmDialogListener() {
            @Override
            public void clickConfirm(Object obj) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }

            @Override
            public void clickCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Only forwards to setActionListener.
     */
    public void setDialogActionListener(DialogActionListener listener) {
        setActionListener(listener);
    }

    public interface DialogActionListener extends Callback {
    }
}
