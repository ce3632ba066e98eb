package com.tormedex;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tormedex.activity.person.OtherLoginConstant;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.WXLoginEventMessage;

import app.helper.AppConfig2;

/**
 * The screen WeChat answers a sign-in or share through (the app's wxapi.WXEntryActivity extends
 * it). It hands the reply on as a WXLoginEventMessage and closes. Turning a sign-in code into an
 * openid needs WeChat's own server, which is not had here, so a sign-in reply is passed on as
 * failed.
 */
public class BaseWXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, OtherLoginConstant.getWXKey(AppConfig2.getInstance().getAppType()), false);
        try {
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        boolean share = !(resp instanceof SendAuth.Resp);
        String result;
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            result = "wx_cancel";
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK && share) {
            result = "wx_success";
        } else {
            result = "wx_failed";
        }
        EventBusUtils.sendMessage(new WXLoginEventMessage(result, new Intent(), share));
        finish();
    }
}
