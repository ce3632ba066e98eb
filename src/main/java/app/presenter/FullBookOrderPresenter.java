package app.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalreren.recharge.net.RechargeLibUtils;
import com.dalreren.recharge.netbean.OrdersCommonBean;
import com.dalreren.recharge.netbean.SingleOrderBeanInfo;
import com.dalreren.recharge.netbean.SingleOrderPageBean;
import com.download.BaseActivity;
import com.tormedex.lib.utils.ALog;
import com.tormedex.recharge.RechargeObserver;

import app.view.ISingleOrderView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import mainthread.MainScheduler;
import scheduler.IoScheduler;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The chapter and whole-book order sheets (and the reader's pay view inside them): the order page
 * of the locked chapter from the server, paying it from the balance (PAY through the pay engine,
 * which only the server's notify answer makes paid), or recharging first. The screen that asked for
 * the order hears the end through the observer handed to launch. The sheets and the pay view name
 * the same operations differently; each name is kept.
 */
public class FullBookOrderPresenter extends OrderSheetPresenter {

    private final ISingleOrderView view;
    private SingleOrderBeanInfo orderInfo;

    public FullBookOrderPresenter(ISingleOrderView view) {
        this.view = view;
    }

    /**
     * Opens the order sheet for params (bookId, chapterId; recharge_list_json may hold the order
     * page already): the whole-book sheet when singleBook is "1", else the chapter sheet; the
     * observer hears how the order ends.
     */
    public static void launch(Context context, RechargeObserver observer, HashMap<String, String> params) {
        // Named rather than linked: the sheets host the reader's pay view, and the pay engine that
        // calls this must not depend on the reader.
        String sheet = "1".equals(params.get("singleBook")) ? "FullBookOrderActivity" : "SingleOrderNewActivity";
        Intent intent = new Intent().setClassName(context, "com.tormedex.recharge.order." + sheet);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        rechargeObserver = observer;
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    @Override
    public BaseActivity getTracker() {
        return view.getHostActivity();
    }

    public BaseActivity getHostActivity() {
        return view.getHostActivity();
    }

    public BaseActivity getActivity() {
        return view.getHostActivity();
    }

    /*------------------------------------------ start ------------------------------------------*/

    public void parseIntent() {
        readParams();
        pageName = view.getTagName();
    }

    public void parseIntentData() {
        parseIntent();
        initBookInfo();
    }

    public void initialize() {
        pageName = view.getTagName();
    }

    /** The book and chapter, and the order page when the params carry it. */
    public void initBookInfo() {
        if (params == null) {
            return;
        }
        bookId = params.get("bookId");
        chapterId = params.get("chapterId");
        String json = params.get("recharge_list_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                orderInfo = new SingleOrderBeanInfo().parseJSON(new JSONObject(json));
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
        }
    }

    public HashMap<String, String> getOrderData() {
        return params;
    }

    public HashMap<String, String> getOrderParams() {
        return params;
    }

    /** The order page the params carried, else the server's. */
    public void showOrderInfo() {
        if (orderInfo != null && orderInfo.orderPage != null) {
            view.setViewOrderInfo(orderInfo);
        } else {
            requestOrderPage();
        }
    }

    public void requestOrderPage() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<SingleOrderBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<SingleOrderBeanInfo> emitter) {
                try {
                    emitter.onNext(RechargeLibUtils.getInstance().getSingleOrderPage(bookId, chapterId));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribeWith(new DisposableObserver<SingleOrderBeanInfo>() {
            @Override
            public void onNext(SingleOrderBeanInfo info) {
                if (info.isSuccess() && info.orderPage != null) {
                    orderInfo = info;
                    view.setViewOrderInfo(info);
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
        disposables.put("orderPage", disposable);
    }

    /** After a recharge the balance changed: the order page is asked again. */
    @Override
    public void refreshOrderInfo() {
        requestOrderPage();
    }

    /*------------------------------------------ resume ------------------------------------------*/

    public void resumeReport() {
        reportPrimary("show");
    }

    public void onResumeBegin() {
        resumeReport();
    }

    /** Automatic buying is the server's to decide (auto_pay goes with each payment). */
    public void checkAutoOrder() {
    }

    public void onResumeCheck() {
        checkAutoOrder();
    }

    /** The balance shown is the order page's; it is asked again on refreshOrderInfo. */
    public void updateBalance() {
    }

    public void onResumeComplete() {
        updateBalance();
    }

    /*------------------------------------------ order ------------------------------------------*/

    public OrdersCommonBean toOrdersCommonBean(SingleOrderBeanInfo info) {
        OrdersCommonBean bean = new OrdersCommonBean();
        SingleOrderPageBean page = info.orderPage;
        bean.bookId = TextUtils.isEmpty(info.bookId) ? bookId : info.bookId;
        bean.chapterId = chapterId;
        if (page != null) {
            bean.singleBook = page.isSingleBook();
            bean.orderName = page.orderName;
            bean.author = page.author;
            bean.oldPrice = page.oldPrice;
            bean.disTips = page.disTips;
            bean.price = page.price;
            bean.needPay = page.needPay;
            bean.deduction = page.deduction;
            bean.remain = page.remain;
            bean.vouchers = page.vouchers;
            bean.priceUnit = page.priceUnit;
            bean.vUnit = page.vUnit;
            bean.vipTips = page.vipTips;
        }
        return bean;
    }

    public OrdersCommonBean toCommonBean(SingleOrderBeanInfo info) {
        return toOrdersCommonBean(info);
    }

    /** Buys the chapter from the balance; the server's notify answer says whether it is paid. */
    public void payOrder(SingleOrderBeanInfo info, boolean autoPay) {
        payFromBalance(info.orderPage != null ? info.orderPage.needPay : "", bookId + ":" + chapterId, autoPay);
    }

    @Override
    protected void closeSheet() {
        view.finishThisActivity(false);
    }

    public void orderDirectly(SingleOrderBeanInfo info, boolean autoPay) {
        payOrder(info, autoPay);
    }

    /** The balance is short: the top-up page first; back from a paid top-up the order is asked again. */
    public void rechargeAndPay(SingleOrderBeanInfo info, String from, boolean autoPay) {
        rechargeFirst(from, view.getTagName());
    }

    public void rechargeAndOrder(SingleOrderBeanInfo info, String from, boolean autoPay) {
        rechargeAndPay(info, from, autoPay);
    }

    /** The batch order sheet takes over with the same params and observer. */
    public void openLotOrder() {
        LotOrderLauncher.launch(view.getHostActivity(), rechargeObserver, params);
        view.finishThisActivity(false);
    }

    /** The order ends unbought (code as BaseSdkPay numbers them, 2 cancel); the observer hears it. */
    public void cancelOrder(int code, String desc, boolean isKillCurrent) {
        tellUnbought(code, desc);
        view.finishThisActivity(isKillCurrent);
    }

    public void finishOrder(int code, String desc, boolean isKillCurrent) {
        cancelOrder(code, desc, isKillCurrent);
    }

    public void destroy() {
        dismissLoading();
        disposables.disposeAll();
    }
}
