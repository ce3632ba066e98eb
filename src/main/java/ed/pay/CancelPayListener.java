/*
 * Dialog button handler that abandons the payment: it clears the activity's payStarted flag,
 * closes its dialogs, then resets the notifier before reporting the cancel, the same
 * reset-then-notify order the activity uses.
 */
package ed.pay;

import android.content.DialogInterface;

import notify.PayResultNotifier;

final class CancelPayListener implements DialogInterface.OnClickListener {
	final WechatPayActivity activity;

	CancelPayListener(WechatPayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.payStarted = false;
		activity.dismissDialogs();
		PayResultNotifier.reset();
		PayResultNotifier.notifyCancel(activity);
	}
}
