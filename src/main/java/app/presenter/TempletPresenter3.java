/*
 * Loads store templates through ApiRepository's cached call on the IO scheduler, using the current
 * user's type, a store type and a book id, and hands them to a TempletView2 on the main thread.
 * The loading view shows at subscription. handleTemplets either passes the template sections to
 * the view or shows the empty view, and errors show the no-network view. The subscription is
 * stored in the inherited disposableManager until destroy disposes it.
 */
package app.presenter;

import hw.sdk.net.bean.store.BeanTempletsInfo;

import app.helper.UserInfoManager;
import mainthread.MainScheduler;
import base.BasePresenter;
import app.net2.ApiRepository;
import scheduler.IoScheduler;
import app.view.TempletView2;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * TempletPresenter 负责加载模版
 */
public class TempletPresenter3 extends BasePresenter {

    private TempletView2 view;

    /**
     * @param view TempletView2
     */
    public TempletPresenter3(TempletView2 view) {
        this.view = view;
    }

    public void destroy() {
        if (disposableManager != null) {
            disposableManager.disposeAll();
        }
    }

    /**
     * Called on the IO thread before the request; returns true once the view no longer has an
     * activity.
     */
    private boolean isActivityGone() {
        return view.getActivity() == null;
    }

    /**
     * loadTemplets
     *
     * @param bookId    书籍id
     * @param storeType 业务类型
     */
    public void loadTemplets(final String bookId, final String storeType) {
        Observable.create(new ObservableOnSubscribe<BeanTempletsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BeanTempletsInfo> emitter) {
                try {
                    // When the activity is gone, nothing is emitted, so no view callback follows
                    // the loading shown in onSubscribe.
                    if (!isActivityGone()) {
                        int userType = UserInfoManager.getInstance(view.getActivity()).getUserType();
                        emitter.onNext(ApiRepository.getInstance().getTempletsCached(view.getActivity(), storeType, userType + "", bookId));
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }

        }).subscribeOn(
                IoScheduler.io()
        ).observeOn(
                MainScheduler.mainThread()
        ).subscribe(new Observer<BeanTempletsInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                view.showLoadding();
                if (!d.isDisposed()) {
                    disposableManager.put("requestExpendData", d);
                }
            }

            @Override
            public void onNext(BeanTempletsInfo bean) {
                onResult(bean);
            }

            public void onResult(BeanTempletsInfo bean) {
                handleTemplets(bean);
            }

            @Override
            public void onError(Throwable e) {
                // Errors hide loading before showing the no-network view.
                view.hideLoading();
                view.showNoNetView();
            }

            @Override
            public void onComplete() {

            }
        });

    }


    private void handleTemplets(BeanTempletsInfo bean) {
        // Only a non-null, successful bean that contains templates reaches setTempletDatas. Every
        // other case shows the empty view and then hides loading.
        if (bean != null && bean.isSuccess() && bean.isContainTemplet()) {
            view.setTempletDatas(bean.getSection());
            return;
        }
        view.showEmptyView();
        view.hideLoading();
    }


}
