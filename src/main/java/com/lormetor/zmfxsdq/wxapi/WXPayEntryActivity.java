/*
 * Receives WeChat SDK callbacks: both a new launch and a reused instance pass their intent to the
 * SDK, which calls onResp with the payment result; the result is logged, stored in static fields
 * for other code to read, and the activity closes at once.
 */
package com.lormetor.zmfxsdq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalreren.recharge.utils.PayLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    public static String lastResultMessage = null;
    public static int lastErrCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one.
        this.setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq arg0) {
    }

    @Override
    public void onResp(BaseResp resp) {
        PayLog.d("WXPayEntryActivity:onPayFinish, errCode = " + resp.errCode + ",errStr:" + resp.errStr);
        lastResultMessage = "微信sdk回调:errCode = " + resp.errCode + ",errStr:" + resp.errStr;
        lastErrCode = resp.errCode;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the message is cleared here; lastErrCode keeps the last response code.
        lastResultMessage = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resources disable the exit animation.
        overridePendingTransition(0, 0);
    }
}
