package com.tormedex.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ishugui.R;

import ui.dialog.DialogWrapper;

/**
 * The app's confirm dialog on the ui.dialog kit: an optional title, a message and the confirm and
 * cancel buttons. It opens centred unless another DialogWrapper type is given. Results come
 * through setCallback, or through the Callback of show(message, confirm, cancel, callback).
 */
public class ConfirmDialog extends DialogWrapper {

    // Set in createContentView, which DialogWrapper's constructor calls before this class's field
    // initialisers would run, so it must have none.
    private TextView messageView;

    public ConfirmDialog(Context context) {
        this(context, 2);
    }

    public ConfirmDialog(Context context, int type) {
        super(context, type);
    }

    @Override
    protected View createContentView() {
        messageView = (TextView) LayoutInflater.from(context).inflate(R.layout.ui_base_confirm_message, null);
        messageView.setVisibility(View.GONE);
        return messageView;
    }

    @Override
    protected Object buildResult() {
        return null;
    }

    @Override
    protected void prepareCancel() {
    }

    public void setMessage(String message) {
        setContent(message);
    }

    public void setContent(CharSequence content) {
        messageView.setText(content);
        messageView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(CharSequence titleText) {
        setTitleText(titleText == null ? null : titleText.toString());
    }

    public void showDialog() {
        show();
    }

    /**
     * Sets the message and the button texts, routes the buttons to the callback and shows the
     * dialog.
     */
    public void show(String message, String confirmText, String cancelText, final Callback callback) {
        setMessage(message);
        setConfirmText(confirmText);
        setCancelText(cancelText);
        setCallback(new ConfirmDialogListener() {
            @Override
            public void clickConfirm(Object obj) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void clickCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        show();
    }

    public interface Callback {
        void onConfirm();

        void onCancel();
    }
}
