package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.dalreren.recharge.api.UtilRecharge;
import com.dalreren.recharge.bean.RechargeAction;
import com.dalreren.recharge.bean.RechargeMsgResult;
import com.dalreren.recharge.utils.RechargeMsgUtils;
import com.ishugui.R;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.recharge.order.RechargeParamBean;
import com.tormedex.recharge.ui.RechargeActivity;

import app.catalog.LoadingDialog;
import app.helper.UserInfoManager;
import app.toast.ToastHelper;

import java.util.HashMap;

/**
 * What the order sheets (chapter or whole book, and batch) do alike: their params from the intent,
 * paying from the balance (PAY through the pay engine; only the server's notify answer makes it
 * paid), recharging first when the balance is short, and telling the observer an order ended
 * unbought. The sheet is the tracker's activity.
 */
public abstract class OrderSheetPresenter extends BaseReportPresenter {

    private LoadingDialog loadingDialog;

    /** Closes the sheet after a paid order. */
    protected abstract void closeSheet();

    /** Asks the order page again (after a paid top-up). */
    public abstract void refreshOrderInfo();

    /** The params the sheet was opened with, where it was opened from, and who hears the end. */
    @SuppressWarnings("unchecked")
    protected void readParams() {
        Intent intent = getTracker().getIntent();
        Object extra = intent == null ? null : intent.getSerializableExtra("params");
        params = extra instanceof HashMap ? (HashMap<String, String>) extra : null;
        if (params != null) {
            sourceActivity = params.get("operate_from");
            sourceType = params.get("part_from");
            if (rechargeObserver != null) {
                listener = rechargeObserver.listener;
            }
        }
    }

    /** Pays amount for what info names from the balance; paid, the sheet closes. */
    protected void payFromBalance(String amount, String info, boolean autoPay) {
        HashMap<String, String> pay = params != null ? new HashMap<>(params) : new HashMap<String, String>();
        pay.remove("recharge_way");
        pay.remove("recharge_channel_id");
        pay.put("userId", UserInfoManager.getInstance(getTracker()).getUserId());
        pay.put("confirm_pay", "2");
        pay.put("auto_pay", autoPay ? "1" : "2");
        pay.put("recharge_amount", amount);
        pay.put(RechargeMsgResult.RECHARGR_CHONGZHI_INFO, info);
        showLoading();
        RechargeObserver observer = new RechargeObserver(getTracker(), new Listener() {
            @Override
            public void onSuccess(int what, HashMap<String, String> map) {
                dismissLoading();
                if (listener != null) {
                    listener.onSuccess(what, map);
                }
                closeSheet();
            }

            @Override
            public void onFail(HashMap<String, String> map) {
                dismissLoading();
                ToastHelper.showToast(RechargeMsgUtils.getRechargeMsg(map));
                if ("6".equals(RechargeMsgUtils.getRechargeFailType(map))) {
                    getTracker().popLoginDialog();
                }
            }
        }, RechargeAction.PAY);
        UtilRecharge.getDefault().execute(getTracker(), pay, RechargeAction.PAY.ordinal(), observer);
    }

    /** The balance is short: the top-up page first; back from a paid top-up the order is asked again. */
    protected void rechargeFirst(String from, String operateFrom) {
        RechargeParamBean bean = new RechargeParamBean();
        bean.context = getTracker();
        bean.mOrdinal = RechargeAction.RECHARGE.ordinal();
        bean.sourceWhere = from;
        bean.operateFrom = operateFrom;
        bean.methodParams = params;
        bean.listener = new Listener() {
            @Override
            public void onSuccess(int what, HashMap<String, String> map) {
                refreshOrderInfo();
            }

            @Override
            public void onFail(HashMap<String, String> map) {
            }
        };
        RechargeActivity.launch(bean);
    }

    /** The order ends unbought (code as BaseSdkPay numbers them, 2 cancel); the observer hears it. */
    protected void tellUnbought(int code, String desc) {
        RechargeMsgResult result = new RechargeMsgResult(params != null ? new HashMap<>(params) : null);
        result.what = 400;
        result.errType.setErrCode(RechargeAction.PAY, code);
        if (!TextUtils.isEmpty(desc)) {
            result.map.put("more_desc", desc);
        }
        if (rechargeObserver != null) {
            rechargeObserver.onErr(result, listener);
        } else if (listener != null) {
            listener.onFail(result.map);
        }
        reportTertiary();
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getTracker());
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setLoadingText(getTracker().getString(R.string.dialog_isLoading));
        loadingDialog.show();
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
