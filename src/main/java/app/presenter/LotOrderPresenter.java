package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.dalreren.recharge.api.UtilRecharge;
import com.dalreren.recharge.bean.RechargeAction;
import com.dalreren.recharge.bean.RechargeMsgResult;
import com.dalreren.recharge.net.RechargeLibUtils;
import com.dalreren.recharge.netbean.LotOrderPageBean;
import com.dalreren.recharge.netbean.LotOrderPageBeanInfo;
import com.dalreren.recharge.utils.RechargeMsgUtils;
import com.download.BaseActivity;
import com.ishugui.R;
import com.tormedex.lib.utils.ALog;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;
import com.tormedex.recharge.order.RechargeParamBean;
import com.tormedex.recharge.ui.RechargeActivity;

import app.catalog.LoadingDialog;
import app.helper.UserInfoManager;
import app.toast.ToastHelper;
import app.view.LotOrderView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import mainthread.MainScheduler;
import scheduler.IoScheduler;

import java.util.HashMap;

/**
 * The batch order sheet: the server's batch offers from the locked chapter on, paying one from the
 * balance (PAY through the pay engine; only the server's notify answer makes it paid) or
 * recharging first. The observer LotOrderLauncher was handed hears how it ends.
 */
public class LotOrderPresenter extends BaseReportPresenter {

    private final LotOrderView view;
    private LotOrderPageBeanInfo lotOrderInfo;
    private LoadingDialog loadingDialog;
    private boolean firstLoad = true;

    public LotOrderPresenter(LotOrderView view) {
        this.view = view;
    }

    /** The observer is shared through a static field; the sheet lets it go when it closes. */
    public static void release() {
        rechargeObserver = null;
    }

    @Override
    public BaseActivity getTracker() {
        return view.getHostActivity();
    }

    public void initialize() {
        pageName = view.getTagName();
    }

    @SuppressWarnings("unchecked")
    public void parseIntentData() {
        Intent intent = view.getHostActivity().getIntent();
        Object extra = intent == null ? null : intent.getSerializableExtra("params");
        params = extra instanceof HashMap ? (HashMap<String, String>) extra : null;
        if (params != null) {
            bookId = params.get("bookId");
            chapterId = params.get("chapterId");
            sourceActivity = params.get("operate_from");
            sourceType = params.get("part_from");
            if (rechargeObserver != null) {
                listener = rechargeObserver.listener;
            }
        }
    }

    public HashMap<String, String> getOrderParams() {
        return params;
    }

    public LotOrderPageBeanInfo getLotOrderInfo() {
        return lotOrderInfo;
    }

    public void requestOrderPage() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<LotOrderPageBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<LotOrderPageBeanInfo> emitter) {
                try {
                    emitter.onNext(RechargeLibUtils.getInstance().getLotOrderPage(bookId, chapterId));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribeWith(new DisposableObserver<LotOrderPageBeanInfo>() {
            @Override
            public void onNext(LotOrderPageBeanInfo info) {
                if (info.isSuccess() && info.lotOrderPageBeans != null && !info.lotOrderPageBeans.isEmpty()) {
                    lotOrderInfo = info;
                    if (info.lotOrderPageBeans.size() == 1) {
                        view.setSingleLotOrderInfo(info, firstLoad);
                    } else {
                        view.setSerialLotOrderInfo(info, firstLoad);
                    }
                    firstLoad = false;
                } else if (info.isTokenExpireOrNeedLogin()) {
                    view.getHostActivity().popLoginDialog(true);
                } else {
                    view.showDataError();
                }
            }

            @Override
            public void onError(Throwable e) {
                ALog.printStackTrace(e);
                view.showDataError();
            }

            @Override
            public void onComplete() {
            }
        });
        disposables.put("lotOrderPage", disposable);
    }

    public void refreshOrderInfo() {
        requestOrderPage();
    }

    public void onResumeBegin() {
        reportPrimary("show");
    }

    /** Automatic buying is the server's to decide. */
    public void onResumeCheck() {
    }

    /** The balance shown is the order page's; it is asked again on refreshOrderInfo. */
    public void onResumeComplete() {
    }

    /** Buys the chosen offer from the balance. */
    public void orderDirectly(LotOrderPageBean bean, boolean autoPay) {
        HashMap<String, String> pay = params != null ? new HashMap<>(params) : new HashMap<String, String>();
        pay.remove("recharge_way");
        pay.remove("recharge_channel_id");
        pay.put("userId", UserInfoManager.getInstance(view.getContext()).getUserId());
        pay.put("confirm_pay", "2");
        pay.put("auto_pay", autoPay ? "1" : "2");
        pay.put("recharge_amount", bean.needPay);
        pay.put(RechargeMsgResult.RECHARGR_CHONGZHI_INFO, bookId + ":" + chapterId + ":" + bean.corner);
        showLoading();
        RechargeObserver observer = new RechargeObserver(view.getContext(), new Listener() {
            @Override
            public void onSuccess(int what, HashMap<String, String> map) {
                dismissLoading();
                if (listener != null) {
                    listener.onSuccess(what, map);
                }
                view.getHostActivity().finish();
            }

            @Override
            public void onFail(HashMap<String, String> map) {
                dismissLoading();
                ToastHelper.showToast(RechargeMsgUtils.getRechargeMsg(map));
                if ("6".equals(RechargeMsgUtils.getRechargeFailType(map))) {
                    view.getHostActivity().popLoginDialog();
                }
            }
        }, RechargeAction.PAY);
        UtilRecharge.getDefault().execute(view.getHostActivity(), pay, RechargeAction.PAY.ordinal(), observer);
    }

    /** The balance is short: the top-up page first; back from a paid top-up the offers are asked again. */
    public void rechargeAndOrder(LotOrderPageBean bean, String from) {
        RechargeParamBean paramBean = new RechargeParamBean();
        paramBean.context = view.getHostActivity();
        paramBean.mOrdinal = RechargeAction.RECHARGE.ordinal();
        paramBean.sourceWhere = from;
        paramBean.operateFrom = view.getTagName();
        paramBean.methodParams = params;
        paramBean.listener = new Listener() {
            @Override
            public void onSuccess(int what, HashMap<String, String> map) {
                refreshOrderInfo();
            }

            @Override
            public void onFail(HashMap<String, String> map) {
            }
        };
        RechargeActivity.launch(paramBean);
    }

    /** The order ends unbought (2 cancel); the observer hears it and the sheet closes. */
    public void finishOrder(int code, String desc) {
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
        view.getHostActivity().finish();
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(view.getContext());
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setLoadingText(view.getContext().getString(R.string.dialog_isLoading));
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
