/*
 * Fetches free-VIP payment info through ApiRepository on the IO scheduler and hands it to a
 * FreeVipPayView on the main thread, which shows the channels, an empty view, an error view or a
 * login prompt. The other methods forward to the view: a refresh after payment succeeds, and the
 * view's tag name.
 */
package app.recharge;

import com.tormedex.lib.utils.ALog;
import com.dalreren.recharge.netbean.FreeVipPayInfoBean;

import base.BasePresenter;
import scheduler.IoScheduler;
import mainthread.MainScheduler;
import app.net2.ApiRepository;
import app.vip.FreeVipPayView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Holds no state besides the view, so each call reads from or writes to the view directly.
 */
public class FreeVipPayPresenter extends BasePresenter {
    private FreeVipPayView view;

    public FreeVipPayPresenter(FreeVipPayView view) {
        this.view = view;
    }

    /*************************************************************************************
     * 请求数据
     *************************************************************************************/
    public void loadPayInfo() {
        // The loading state starts before the request; no path in this class ends it.
        view.requestStart();
        Observable.create(new ObservableOnSubscribe<FreeVipPayInfoBean>() {
            @Override
            public void subscribe(ObservableEmitter<FreeVipPayInfoBean> emitter) {
                try {
                    emitter.onNext(ApiRepository.getInstance().getFreeVipPayInfo());
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(new Observer<FreeVipPayInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(FreeVipPayInfoBean bean) {
                handleResult(bean);
            }

            @Override
            public void onError(Throwable e) {
                view.showErrorView();
                ALog.printStackTrace(e);
            }

            @Override
            public void onComplete() {

            }


            // Null shows the error view. A success with data binds the pay channels and then shows
            // the view, and a success without data shows the empty view. A failure pops the login
            // dialog only when the token has expired, and otherwise leaves the view unchanged.
            public void handleResult(FreeVipPayInfoBean bean) {
                if (bean != null) {
                    if (bean.isSuccess()) {
                        if (bean.isAvailable()) {
                            view.bindPayChannelData(bean);
                            view.showView();
                        } else {
                            view.showEmptyView();
                        }
                    } else {
                        if (bean.isTokenExpireOrNeedLogin()) {
                            view.getActivity().popLoginDialog();
                        }
                    }
                } else {
                    view.showErrorView();
                }
            }
        });
    }

    public void refreshData() {
        view.refreshData();
    }

    /**
     * Returns the same value as getPayFrom, since both read the view's tag name.
     */
    public String getTagName() {
        return view.getTagName();
    }

    /** Where the free-VIP payment starts: this page. */
    public String getPayFrom() {
        return view.getTagName();
    }

    /** VIP is open: the page shows it. */
    public void onPaySuccess() {
        // Reloads through the view, the same as refreshData.
        view.refreshData();
    }
}
