/*
 * Submits a feedback report for an order and book. It checks connectivity, shows a loading dialog,
 * calls the API on the IO scheduler and reports the outcome to the view on the main scheduler. The
 * subscription is kept in the shared rxManager so release() can dispose it.
 */
package app.presenter;

import com.ishugui.R;

import hw.sdk.net.bean.HwPublicBean;

import app.helper.NetworkUtil;
import app.net2.ApiRepository;
import app.toast.ToastHelper;
import app.view.FeedbackView2;
import base.BasePresenter;
import mainthread.MainScheduler;
import scheduler.IoScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FeedbackPresenter2 extends BasePresenter {
    private FeedbackView2 view;

    public FeedbackPresenter2(FeedbackView2 view){
        this.view = view;
    }


    public void submitFeedback(String orderid, String content, String phone, String bookid) {
        // When offline, no request is made and only a toast appears, so the loading dialog is
        // never shown.
        if (NetworkUtil.getInstance().isNetworkConnected()) {
            view.showLoadingDialog();
            Observable.create(new ObservableOnSubscribe<HwPublicBean>() {
                @Override
                public void subscribe(ObservableEmitter<HwPublicBean> emitter) throws Exception {
                    try {
                        // The fixed "wrong" argument and the empty strings and nulls are passed as
                        // they stand, while orderid, content, phone and bookid come from the
                        // caller.
                        HwPublicBean wrongBean = ApiRepository.getInstance().getHwPublicExt(orderid, "", content, "wrong", null, "", null, phone, bookid);
                        // In RxJava 2 a null passed to onNext becomes onError with a
                        // NullPointerException, so a null response ends in the failure toast.
                        emitter.onNext(wrongBean);
                    } catch (Exception e) {
                        emitter.onError(e);
                    }

                }
            }).subscribeOn(IoScheduler.getScheduler()).observeOn(MainScheduler.getScheduler()).subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                    // The disposable is stored under the key "sendWrong" so that release() can
                    // dispose a request that is still running.
                    if (!d.isDisposed()) {
                        rxManager.add("sendWrong", d);
                    }
                }

                @Override
                public void onNext(Object o) {


                    handleResult((HwPublicBean) o);
                }

                public void handleResult(HwPublicBean o) {

                    // The dialog is hidden here as well as in onComplete, because the source emits
                    // its one result without calling onComplete.
                    view.hideLoadingDialog();
                    if (o != null && o.isSuccess()) {
                        view.feedbackSuccess();
                    } else {
                        ToastHelper.showToast("提交失败,请稍候重试!");
                    }
                }


                @Override
                public void onError(Throwable e) {

                    view.hideLoadingDialog();
                    ToastHelper.showToast("提交失败,请稍候重试!");
                }

                @Override
                public void onComplete() {
                    view.hideLoadingDialog();
                }
            });
        } else {
            ToastHelper.showToast(R.string.net_work_notuse);

        }
    }

    public void release() {
        rxManager.release();
    }
}
