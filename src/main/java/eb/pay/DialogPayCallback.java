/*
 * Pay-result callback that gets a ProgressDialog or ProgressView from its base and passes each
 * result unchanged to the PayContext; it does not use the progress display it holds.
 */
package eb.pay;

import android.app.ProgressDialog;

import com.ipaynow.wechatpay.plugin.data.remote.response.PayResponse;

import core.PayContext;
import widget.ProgressView;

public final class DialogPayCallback extends PayCallbackBase {
	public DialogPayCallback(PayContext payContext, ProgressDialog dialog) {
		super(payContext, dialog);
	}

	public DialogPayCallback(PayContext payContext, ProgressView progressView) {
		super(payContext, progressView);
	}

	@Override
	public final void onPayResult(PayResponse payResponse) {
		payContext.onPayResult(payResponse);
	}
}
