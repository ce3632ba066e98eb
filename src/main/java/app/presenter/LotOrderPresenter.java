package app.presenter;

import com.dalreren.recharge.net.RechargeLibUtils;
import com.dalreren.recharge.netbean.LotOrderPageBean;
import com.dalreren.recharge.netbean.LotOrderPageBeanInfo;
import com.download.BaseActivity;
import com.tormedex.lib.utils.ALog;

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
 * balance or recharging first (OrderSheetPresenter). The observer LotOrderLauncher was handed hears
 * how it ends.
 */
public class LotOrderPresenter extends OrderSheetPresenter {

    private final LotOrderView view;
    private LotOrderPageBeanInfo lotOrderInfo;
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

    public void parseIntentData() {
        readParams();
        if (params != null) {
            bookId = params.get("bookId");
            chapterId = params.get("chapterId");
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

    @Override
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
        payFromBalance(bean.needPay, bookId + ":" + chapterId + ":" + bean.corner, autoPay);
    }

    /** The balance is short: the top-up page first; back from a paid top-up the offers are asked again. */
    public void rechargeAndOrder(LotOrderPageBean bean, String from) {
        rechargeFirst(from, view.getTagName());
    }

    /** The order ends unbought (2 cancel); the observer hears it and the sheet closes. */
    public void finishOrder(int code, String desc) {
        tellUnbought(code, desc);
        view.getHostActivity().finish();
    }

    @Override
    protected void closeSheet() {
        view.getHostActivity().finish();
    }
}
