/*
 * Dialog button handler that opens the payVoucher URI again so the user can finish paying.
 */
package ed.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class ContinuePayListener implements DialogInterface.OnClickListener {
	final WechatPayActivity activity;

	ContinuePayListener(WechatPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Takes back one resume count so that the resume on return lands on an even count again
		// and sends the status query; for example 2 becomes 1 here, and returning brings it back
		// to 2.
		activity.resumeCount -= 1;
		activity.payStarted = true;
		activity.dismissAlert();
		Intent intent = new Intent("android.intent.action.VIEW",
				Uri.parse(activity.intentExtras
						.getString("payVoucher")));
		activity.startActivity(intent);
	}
}
