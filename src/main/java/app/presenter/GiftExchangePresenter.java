/*
 * Both requests call the repository on the IO scheduler and hand the answer to the view on the
 * main thread. The view's dialog or loading state is raised in onSubscribe and lowered in
 * whichever of onNext or onError arrives. A successful exchange asks the view to refresh its
 * gifts, which is how the two operations meet. destroy disposes the kept requests, so no late
 * answer reaches a view that has gone away.
 */
package app.presenter;

import android.text.TextUtils;

import com.ishugui.R;

import app.net2.ApiRepository;
import app.view.GiftView;
import disposable.DisposableManager;
import hw.sdk.net.bean.HwPublicBean;
import hw.sdk.net.bean.gift.GiftListBeanInfo;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import mainthread.MainScheduler;
import scheduler.IoScheduler;

/**
 * Gift centre: exchanges a gift code and loads the gifts the user got. Each request's Disposable
 * is kept under a fixed key until destroy.
 */
public class GiftExchangePresenter {

    private GiftView view;
    /**
     * Holds each running request under the key exchangeGift or loadGifts; destroy disposes them
     * all.
     */
    private DisposableManager disposables = new DisposableManager();

    public GiftExchangePresenter(GiftView view) {
        this.view = view;
    }

    /**
     * The outcome goes to view.showError: the success text, or why the server refused the code.
     */
    public void exchangeGift(final String code) {
        Observable.create(new ObservableOnSubscribe<HwPublicBean>() {
            @Override
            public void subscribe(ObservableEmitter<HwPublicBean> emitter) {
                try {
                    emitter.onNext(ApiRepository.getInstance().exchangeGift(code));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(new Observer<HwPublicBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // onSubscribe runs on the calling thread during subscribe, so the dialog is up
                // before the request starts on the IO thread.
                view.showDialogByType(2);
                // Only a live Disposable is kept, so destroy deals only with work that may still
                // be running.
                if (!d.isDisposed()) {
                    disposables.put("exchangeGift", d);
                }
            }

            @Override
            public void onNext(HwPublicBean bean) {
                view.dissMissDialog();
                // There are three outcomes: the success text followed by a reload of the gift
                // list; else the server's own message when it sent one; else the generic failure
                // text.
                if (bean.isSuccess()) {
                    view.showError(view.getContext().getString(R.string.str_gift_exchange_success));
                    view.refreshGifts();
                } else if (!TextUtils.isEmpty(bean.getRetMsg())) {
                    view.showError(bean.getRetMsg());
                } else {
                    view.showError(view.getContext().getString(R.string.str_gift_exchange_failed));
                }
            }

            @Override
            public void onError(Throwable e) {
                // A thrown network or parsing error gets the same generic failure text as a
                // refusal without a message. The dialog is dismissed first so it never stays up.
                view.dissMissDialog();
                view.showError(view.getContext().getString(R.string.str_gift_exchange_failed));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Loads the first page of the user's gifts.
     */
    public void loadGifts() {
        Observable.create(new ObservableOnSubscribe<GiftListBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<GiftListBeanInfo> emitter) {
                try {
                    // Each call asks for page "1", so this method only ever loads the first page.
                    emitter.onNext(ApiRepository.getInstance().getGiftList("1"));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(new Observer<GiftListBeanInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                view.showLoading();
                if (!d.isDisposed()) {
                    disposables.put("loadGifts", d);
                }
            }

            @Override
            public void onNext(GiftListBeanInfo info) {
                view.dismissLoading();
                // An unsuccessful answer shows the network error; a successful one without data
                // shows the empty view.
                if (!info.isSuccess()) {
                    view.showNetError();
                } else if (info.isExistData()) {
                    view.setGiftList(info.giftListBeans, true);
                } else {
                    view.showEmptyView();
                }
                // finishLoading runs after every answer, here and in onError alike, so the view
                // always learns that loading ended.
                view.finishLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoading();
                view.showNetError();
                view.finishLoading();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void destroy() {
        disposables.disposeAll();
    }
}
