/*
 * Fetches the VIP page data and claims the VIP voucher. Each runs as a one-shot RxJava Observable
 * that calls ApiRepository on the IoScheduler thread and delivers results to the VipView on the
 * main thread. Both methods first check connectivity. When offline they issue no request; they
 * show the no-network view and, on a BaseActivity context, its no-network dialog. A successful
 * voucher claim toasts the award and then calls loadVipInfo to reload the page.
 */
package app.presenter;

import com.tormedex.lib.utils.ALog;
import com.ishugui.R;

import base.BasePresenter;
import app.catalog.LoadingDialog;
import app.helper.NetworkUtil;
import mainthread.MainScheduler;
import app.net2.ApiRepository;
import scheduler.IoScheduler;
import app.toast.ToastHelper;
import com.download.BaseActivity;
import app.view.VipView;
import hw.sdk.net.bean.vip.VipBeanInfo;
import hw.sdk.net.bean.vip.VipWellInfo;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class VipPresenter extends BasePresenter {

    private VipView view;

    public VipPresenter(VipView view) {
        this.view = view;
    }

    public void loadVipInfo() {
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            view.showNoNetView();
            if (view.getContext() instanceof BaseActivity) {
                ((BaseActivity) view.getContext()).showNotNetDialog();
            }
        } else {
            // The blocking getVip call runs on the IO scheduler. An exception is logged and turned
            // into onError, which shows the no-network view instead of propagating.
            Disposable disposable = Observable.create(new ObservableOnSubscribe<VipBeanInfo>() {
                @Override
                public void subscribe(ObservableEmitter<VipBeanInfo> e) {
                    try {
                        e.onNext(ApiRepository.getInstance().getVip());
                        e.onComplete();
                    } catch (Exception ex) {
                        ALog.printStackTrace(ex);
                        e.onError(ex);
                    }
                }
            }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribeWith(new DisposableObserver<VipBeanInfo>() {

                @Override
                public void onNext(VipBeanInfo vipBeanInfo) {
                    // A null or unsuccessful response is handled the same way as a network
                    // failure.
                    if (vipBeanInfo != null && vipBeanInfo.isSuccess()) {
                        view.updateUI(vipBeanInfo.vipUserInfoBeans, vipBeanInfo.vipUserPayBeans, vipBeanInfo.vipBookInfoList);
                    } else {
                        view.showNoNetView();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.showNoNetView();
                }

                @Override
                public void onComplete() {
                    // Runs only on normal completion after onNext; the error path never calls
                    // refreshFinish.
                    view.refreshFinish();
                }
            });

            // Kept in the inherited rxManager under the key getVipInfo.
            rxManager.addDisposable("getVipInfo", disposable);
        }
    }

    public void receiveVoucher() {
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            view.showNoNetView();
            if (view.getContext() instanceof BaseActivity) {
                ((BaseActivity) view.getContext()).showNotNetDialog();
            }
        } else {
            final LoadingDialog dialog = new LoadingDialog(view.getContext());
            // Back presses and outside taps cannot close the dialog, so it stays until onError or
            // onComplete dismisses it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setLoadingText(view.getContext().getString(R.string.dialog_isLoading));
            dialog.show();
            Observable.create(new ObservableOnSubscribe<VipWellInfo>() {
                @Override
                public void subscribe(ObservableEmitter<VipWellInfo> e) {
                    try {
                        e.onNext(ApiRepository.getInstance().getVipWell());
                        e.onComplete();
                    } catch (Exception ex) {
                        ALog.printStackTrace(ex);
                        e.onError(ex);
                    }
                }
            }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribeWith(new DisposableObserver<VipWellInfo>() {

                @Override
                public void onNext(VipWellInfo vipWellInfo) {
                    if (vipWellInfo != null && vipWellInfo.isSuccess()) {
                        // The award fills the format string, so an award of 5 is shown as "5" in
                        // the collected message. loadVipInfo then starts its own request to
                        // refresh the page.
                        ToastHelper.showToast(String.format(view.getContext().getString(R.string.a_voucher_has_been_collected), String.valueOf(vipWellInfo.award)));
                        loadVipInfo();
                    } else {
                        // An unsuccessful response only toasts failure; onComplete still closes
                        // the dialog.
                        ToastHelper.showToast(view.getContext().getString(R.string.fail_received));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastHelper.showToast(view.getContext().getString(R.string.fail_received));
                    // isShowing avoids dismissing a dialog that is already closed.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onComplete() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
