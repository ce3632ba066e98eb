/*
 * Handles handing a payment off: onCreate opens the payVoucher URI from the launching intent with
 * an ACTION_VIEW intent, or reports the error passed in. Every second counted onResume, after the
 * user has come back, it posts a signed query through HttpPostTask with a SimplePayCallback that
 * passes the response to onPayResult. onPayResult reports success, error, timeout or cancel
 * through PayResultNotifier, or shows a continue/cancel dialog. The payStarted flag, resumeCount
 * and the dialog-dismiss methods are shared with the two dialog listeners in this package.
 */
package ed.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.ipaynow.wechatpay.plugin.config.PayConfig;
import com.ipaynow.wechatpay.plugin.config.PayKeys;
import com.ipaynow.wechatpay.plugin.data.remote.response.PayResponse;
import com.ipaynow.wechatpay.plugin.log.PayLog2;
import com.ipaynow.wechatpay.plugin.utils.PluginTools;

import java.util.HashMap;

import eb.pay.SimplePayCallback;
import core.PayContext;
import crypto.SignUtil;
import notify.PayResultNotifier;
import task.HttpPostTask;
import widget.ConfirmDialogBuilder;
import widget.LoadingDialog;
import widget.ProgressView;

public class WechatPayActivity extends Activity implements PayContext {
	private String appId = null;
	private String extraValue = null;
	private String errorCode = null;
	private String respMsg = null;
	/**
	 * Goes up on each resume that is not skipped. The first resume after onCreate makes it 1, and
	 * only even values send the query.
	 */
	int resumeCount = 0;
	private boolean paused = false;
	/**
	 * True after the voucher has been launched and before a result is reported; every reporting
	 * branch sets it back to false.
	 */
	boolean payStarted = false;
	private ProgressView loadingView = null;
	private AlertDialog alertDialog = null;
	Bundle intentExtras = null;
	private SimplePayCallback payCallback = null;

	final void dismissDialogs() {
		dismissLoading();
		dismissAlert();
	}

	private void dismissLoading() {
		if (loadingView != null && !isFinishing()) {
			loadingView.dismiss();
		}
	}

	final void dismissAlert() {
		if (alertDialog != null && !isFinishing()) {
			alertDialog.dismiss();
		}
	}

	@Override
	public final void onPayResult(PayResponse payResponse) {
		String s = payResponse.status;
		// Status "01" is reported as a query timeout and "02" as a failure; any other status is
		// judged by respCode.
		if (s.equals("01")) {
			dismissDialogs();
			PayResultNotifier.reset();
			PayResultNotifier.notifyTimeout(this, "",
					"微信交易查询超时");
			payStarted = false;
		} else if (s.equals("02")) { // 支付不成功
			dismissDialogs();
			PayResultNotifier.reset();
			PayResultNotifier.notifyError(this, payResponse.errorCode,
					payResponse.respMsg);
			payStarted = false;
		} else {
			String respCode = payResponse.respCode;
			if (respCode.equals("")) {
				dismissDialogs();
				PayResultNotifier.reset();
				PayResultNotifier.notifySuccess(this);
				payStarted = false;
			} else if (respCode.equals("")
					|| respCode.equals("")) {
				if (PayConfig.showContinueDialog) {
					if (!isFinishing()) {
						// This branch leaves payStarted as it is and lets the dialog's listeners
						// relaunch or cancel. The loading view is dismissed first so only the
						// dialog is shown.
						alertDialog = new ConfirmDialogBuilder(this, "",
								"是否继续完成微信支付?", new ContinuePayListener(this),
								new CancelPayListener(this)).create();
						dismissLoading();
						alertDialog.show();
					}
				} else {
					dismissDialogs();
					PayResultNotifier.reset();
					PayResultNotifier.notifyCancel(this);
					payStarted = false;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate and used without a null check, so a launch
		// without extras fails at the first getString.
		intentExtras = getIntent().getExtras();
		PayLog2.debug("进入微信通知页面");
		super.onCreate(savedInstanceState);
		if (PayConfig.customLoadingView == null) {
			this.loadingView = new LoadingDialog(this);
		} else {
			this.loadingView = PayConfig.customLoadingView;
		}
		loadingView.setText("正在跳转至微信");
		loadingView.show();
		paused = false;
		payStarted = false;
		appId = intentExtras.getString("appId");
		extraValue = intentExtras.getString("");
		errorCode = intentExtras.getString("errorCode");
		respMsg = intentExtras.getString("respMsg");
		// The voucher is opened only when neither errorCode nor respMsg was passed in.
		launch: if (!(errorCode != null || respMsg != null)) {
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse(intentExtras.getString("payVoucher")));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				payStarted = false;
				if (!isFinishing()) {
					dismissDialogs();
					PayResultNotifier.reset();
					PayResultNotifier.notifyError(this, "",
							"");
					payStarted = false;
					// When the activity is not finishing, leaving the labeled block skips the
					// payStarted = true below.
					break launch;
				}
			}
			payStarted = true;
		} else {
			dismissDialogs();
			PayResultNotifier.reset();
			PayResultNotifier.notifyError(this, errorCode, respMsg);
			payStarted = false;
		}
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Holo_InputMethod);

		// Created before any onResume can run, which is the first place it is used.
		this.payCallback = new SimplePayCallback(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		// The Home key is consumed by returning true.
		case KeyEvent.KEYCODE_HOME:
			PayLog2.debug("");
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		PayLog2.debug("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		PayLog2.debug("onResume");
		// Once onStop has set paused, a resume while no payment is in progress does nothing and is
		// not counted.
		if (paused && !payStarted)
			return;
		resumeCount += 1;
		// Example: the resume right after onCreate gives 1 and sends nothing; coming back from the
		// voucher gives 2 and sends the query.
		if (resumeCount % 2 == 0) {
			loadingView.setText("正在退出微信支付");
			loadingView.show();

			String appId = this.appId;
			String s = this.extraValue;
			HashMap map = new HashMap();
			map.put("funcode", "");
			map.put("appId", appId);
			map.put("", s);
			map.put("mhtCharset", "UTF-8");
			String s1 = PluginTools.buildParamString(map, true, false);
			// 字符串签名
			String signature = SignUtil.digest(s1 + "&"
					+ SignUtil.digest(PayKeys.appKey));
			map.put("mhtSignature", signature);

			map.put("mhtSignType", "");
			s1 = PluginTools.buildParamString(map, false, true);
			HttpPostTask task = new HttpPostTask(this.payCallback, 3);
			task.execute(new String[] { s1 });
			// Cleared as soon as the query is sent, so resumes that follow an onStop are ignored
			// until a new payment starts.
			payStarted = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		PayLog2.debug("");
		// Records that the activity has left the foreground, which lets onResume tell a return
		// from the first start.
		paused = true;
		dismissDialogs();
	}
}
