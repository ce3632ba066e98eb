/*
 * Template for dialogs whose content view and result come from subclasses, built on a
 * ConfigurableDialog chosen by an integer type. The constructor builds the dialog at once, so
 * createContentView runs before the subclass constructor body. Button clicks flow from
 * ConfirmDialog's handler to confirm or cancel here, which notify the ConfirmDialogListener and
 * then dismiss. The handler's own dismiss that follows is then a no-op, because SizedAlertDialog
 * skips dismissing a dialog that is not showing.
 */
package ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.tormedex.lib.utils.ALog;

public abstract class DialogWrapper {

    public interface ConfirmDialogListener {
        void clickConfirm(Object obj);

        void clickCancel();
    }

    private ConfirmDialogListener callback;
    private boolean cancelable = false;

    protected ConfigurableDialog dialog;
    protected Context context;

    /**
     * createDialog calls the abstract createContentView, so fields that the subclass assigns in
     * its own constructor are still unset at that point.
     */
    protected DialogWrapper(Context context, int type) {
        this.context = context;
        createDialog(type);
    }

    protected DialogWrapper(Context context, int type, boolean cancelable) {
        this.cancelable = cancelable;
        this.context = context;
        createDialog(type);
    }

    /**
     * Defaults to type 1, a bottom-anchored dialog with both buttons that is not cancelled by
     * outside touch.
     */
    protected DialogWrapper(Context context) {
        this(context, 1);
    }

    protected DialogWrapper(Context context, boolean cancelable) {
        this(context, 1, cancelable);
    }

    protected abstract View createContentView();

    protected abstract Object buildResult();

    protected abstract void prepareCancel();

    public void setTitleText(String titleText) {
        dialog.setTitleText(titleText);
    }

    public void setConfirmText(String confirmText) {
        dialog.setConfirmText(confirmText);
    }

    public void setCancelText(String cancelText) {
        dialog.setCancelText(cancelText);
    }

    public void show() {
        try {
            dialog.show();
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    public void dismiss() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * The ConfirmDialog listener is installed only here; without this call, button clicks just
     * dismiss and buildResult and prepareCancel are never used.
     */
    public void setCallback(ConfirmDialogListener callback) {
        this.callback = callback;
        dialog.setClickListener(new ConfirmDialog.ClickListener() {
            @Override
            public void onConfirm() {
                DialogWrapper.this.confirm();
            }

            @Override
            public void onCancel2() {
                DialogWrapper.this.cancel();
            }
        });
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    /**
     * buildResult runs only when a callback exists, so a subclass cannot rely on it running for
     * every confirm.
     */
    public void confirm() {
        if (callback != null) {
            callback.clickConfirm(buildResult());
        }
        dialog.dismiss();
    }

    /**
     * prepareCancel likewise runs only when a callback is set, just before clickCancel.
     */
    public void cancel() {
        if (callback != null) {
            prepareCancel();
            callback.clickCancel();
        }
        dialog.dismiss();
    }

    private void createDialog(int type) {
        // Type 1 is bottom-anchored with both buttons, 2 is centred, 3 has no confirm button and 4
        // has no button bar. Only type 1 passes cancelable, and any other number leaves dialog
        // null, which isShowing reports as not showing.
        switch (type) {
            case 1:
                dialog = new ConfigurableDialog.Builder(context)
                        .setContentView(createContentView())
                        .setCancelable(cancelable).build();
                break;
            case 2:
                dialog = new ConfigurableDialog.Builder(context)
                        .setContentView(createContentView())
                        .setGravity(Gravity.CENTER)
                        .build();
                break;
            case 3:
                dialog = new ConfigurableDialog.Builder(context)
                        .setContentView(createContentView())
                        .build();
                dialog.hideConfirm();
                break;
            case 4:
                dialog = new ConfigurableDialog.Builder(context)
                        .setContentView(createContentView())
                        .build();
                dialog.hideBottom();
                break;
            default:
                break;
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }
}
