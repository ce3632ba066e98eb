/*
 * Prepares the choices for a withdrawal screen and loads the withdrawal data and account binding
 * behind it. The two payout methods are built locally by selectWithdrawType, while the amount list
 * is handed in through setWithdrawMoneys. Both lists carry the isSelect flags that the clear
 * methods reset. loadWithdrawInfo and loadAccountBind each run a request on the io scheduler and
 * deliver the result on the main thread. Each stores its subscription in this presenter's own
 * DisposableManager so that release can cancel it. A response reporting an expired token or a
 * needed login makes the view show a login dialog.
 */
package app.presenter;

import android.text.TextUtils;

import com.ishugui.R;

import app.view.WithdrawView;
import app.net2.ApiRepository;
import base.BasePresenter;
import disposable.DisposableManager;
import mainthread.MainScheduler;
import scheduler.IoScheduler;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import hw.sdk.net.bean.BeanAccountBind;
import hw.sdk.net.bean.BeanWithdrawInfo;
import hw.sdk.net.bean.BeanWithdrawMoney;
import hw.sdk.net.bean.BeanWithdrawType;

import java.util.ArrayList;

public class WithdrawPresenter extends BasePresenter {

    private ArrayList<BeanWithdrawType> withdrawTypes;
    private ArrayList<BeanWithdrawMoney> withdrawMoneys;
    private WithdrawView view;
    /**
     * This is a separate manager from the base presenter's one, and release disposes only this
     * one.
     */
    private DisposableManager disposables = new DisposableManager();

    public WithdrawPresenter(WithdrawView view) {
        this.view = view;
    }

    /**
     * Rebuilds the list with fresh objects on every call, so earlier references and their
     * selection are dropped. The entry whose id equals selectId is marked and returned. For
     * example, "1" selects and returns the second entry, while null or an unmatched id such as "2"
     * returns null with nothing selected.
     */
    public BeanWithdrawType selectWithdrawType(String selectId) {
        BeanWithdrawType last = null;

        withdrawTypes = new ArrayList<>();

        BeanWithdrawType wxBeanWithdrawType = new BeanWithdrawType();
        wxBeanWithdrawType.icon = R.drawable.ic_free_pay_wx;
        wxBeanWithdrawType.id = "0";
        wxBeanWithdrawType.name = "微信支付";
        if (wxBeanWithdrawType.id.equals(selectId)) {
            wxBeanWithdrawType.isSelect = true;
            last = wxBeanWithdrawType;
        }

        BeanWithdrawType alipayBeanWithdrawType = new BeanWithdrawType();
        alipayBeanWithdrawType.icon = R.drawable.ic_free_pay_zfb;
        alipayBeanWithdrawType.id = "1";
        alipayBeanWithdrawType.name = "支付宝";
        if (alipayBeanWithdrawType.id.equals(selectId)) {
            alipayBeanWithdrawType.isSelect = true;
            last = alipayBeanWithdrawType;
        }

        withdrawTypes.add(wxBeanWithdrawType);
        withdrawTypes.add(alipayBeanWithdrawType);

        return last;
    }

    public ArrayList<BeanWithdrawType> getWithdrawTypes() {
        return withdrawTypes;
    }

    /**
     * Before the first selectWithdrawType call the list is null, so nothing happens.
     */
    public void clearWithdrawTypeSelection() {
        if (getWithdrawTypes() != null) {
            for (BeanWithdrawType it : getWithdrawTypes()) {
                it.isSelect = false;
            }
        }
    }

    /**
     * The list is kept by reference, so clearWithdrawMoneySelection changes the objects in the
     * list the caller passed here.
     */
    public void setWithdrawMoneys(ArrayList<BeanWithdrawMoney> withdrawMoneys) {
        this.withdrawMoneys = withdrawMoneys;
    }

    public ArrayList<BeanWithdrawMoney> getWithdrawMoneys() {
        return withdrawMoneys;
    }

    /**
     * Does nothing until setWithdrawMoneys has supplied a list.
     */
    public void clearWithdrawMoneySelection() {
        if (getWithdrawMoneys() != null) {
            for (BeanWithdrawMoney it : getWithdrawMoneys()) {
                it.isSelect = false;
            }
        }
    }

    public void loadWithdrawInfo(){

        Observable.create(new ObservableOnSubscribe<BeanWithdrawInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BeanWithdrawInfo> emitter) throws Exception {
                // The emitter sends one value and never completes; a request that throws goes to
                // onError instead.
                try {
                    emitter.onNext(ApiRepository.getInstance().getWithdrawInfo());
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(new Observer<BeanWithdrawInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Runs once when the subscription is made, showing the loading view. The
                // subscription is stored under a fixed key so that release can dispose it.
                view.showLoaddingView();

                if (!d.isDisposed()) {
                    disposables.put("getWithdrawInfo", d);
                }
            }

            @Override
            public void onNext(BeanWithdrawInfo beanWithdrawInfo) {
                handleWithdrawInfo(beanWithdrawInfo);
            }

            public void handleWithdrawInfo(BeanWithdrawInfo beanWithdrawInfo){
                view.hideLoaddingView();
                // Any unusable response ends on the empty view. A login prompt is added only when
                // the response reports an expired token or a needed login.
                if (beanWithdrawInfo == null || !beanWithdrawInfo.isSuccess()) {

                    if (beanWithdrawInfo != null && beanWithdrawInfo.isTokenExpireOrNeedLogin()) {
                        // 重新登录情况。
                        view.popLoginDialog();
                    }
                    view.showEmptyView();

                    return;
                }

                view.bindingData(beanWithdrawInfo);
            }

            @Override
            public void onError(Throwable e) {
                // A thrown request also ends on the empty view, but without a login prompt.
                view.hideLoaddingView();
                view.showEmptyView();

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void loadAccountBind(){
        Observable.create(new ObservableOnSubscribe<BeanAccountBind>() {
            @Override
            public void subscribe(ObservableEmitter<BeanAccountBind> emitter) throws Exception {
                try {
                    emitter.onNext(ApiRepository.getInstance().getAccountBind());
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(new Observer<BeanAccountBind>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The dialog stays up for the request and is hidden again in handleAccountBind or
                // onError.
                view.showDialogByType(2);

                if (!d.isDisposed()) {
                    disposables.put("getAccountBindInfo", d);
                }
            }

            @Override
            public void onNext(BeanAccountBind beanAccountBind) {
                handleAccountBind(beanAccountBind);
            }

            public void handleAccountBind(BeanAccountBind beanAccountBind) {
                view.dissMissDialog();

                // A failed response closes the dialog with no other effect apart from the possible
                // login prompt, and the view does not move on.
                if (beanAccountBind == null || !beanAccountBind.isSuccess()) {

                    if (beanAccountBind != null && beanAccountBind.isTokenExpireOrNeedLogin()) {
                        // 重新登录情况。
                        view.popLoginDialog();
                    }
                    return;
                }

                // The flag passed to jumpWxpay is true only when the response's wx field is
                // non-empty; the whole response is passed along either way.
                if (!TextUtils.isEmpty(beanAccountBind.wx)){
                    view.jumpWxpay(true,beanAccountBind);
                }else {
                    view.jumpWxpay(false,beanAccountBind);
                }


            }

            @Override
            public void onError(Throwable e) {
                // Errors only close the dialog; no message or login prompt is shown.
                view.dissMissDialog();

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void release(){
        // Cancels whichever of the two keyed requests is still held.
        if (disposables != null){
            disposables.disposeAll();
        }
    }
}
