/*
 * Single-method callback through which a PayResponse is delivered.
 */
package ec.pay;

import com.ipaynow.wechatpay.plugin.data.remote.response.PayResponse;

/**
 * 支付结果在这个回调中返回
 */
public interface PayResultListener {
	public void onPayResult(PayResponse payResponse);
}
