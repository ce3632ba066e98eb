/*
 * Shared base for pay-result callbacks that holds the PayContext and one progress display. Each
 * constructor sets exactly one of progressDialog and progressView and leaves the other null;
 * subclasses supply onPayResult.
 */
package eb.pay;

import android.app.ProgressDialog;

import core.PayContext;
import ec.pay.PayResultListener;
import widget.ProgressView;

public abstract class PayCallbackBase implements PayResultListener {
	public PayContext payContext = null;
	public ProgressDialog progressDialog = null;
	public ProgressView progressView = null;

	public PayCallbackBase(PayContext payContext, ProgressDialog dialog) {
		this.payContext = payContext;
		this.progressDialog = dialog;
	}

	public PayCallbackBase(PayContext payContext, ProgressView progressView) {
		super();
		this.payContext = payContext;
		this.progressView = progressView;
	}
}
