/*
 * Callback with no progress display that passes each pay result straight to the PayContext.
 */
package eb.pay;

import android.app.ProgressDialog;

import com.ipaynow.wechatpay.plugin.data.remote.response.PayResponse;

import core.PayContext;

public final class SimplePayCallback extends PayCallbackBase {
	public SimplePayCallback(PayContext payContext) {
		// The cast selects the ProgressDialog constructor; a bare null would be ambiguous between
		// the two base constructors.
		super(payContext, (ProgressDialog) null);
	}

	@Override
	public final void onPayResult(PayResponse payResponse) {
		payContext.onPayResult(payResponse);
	}
}
