/*
 * Fetches the rank tabs and their ranks on each loadData call, but only while the network is
 * connected; otherwise the no-network view is shown and nothing is requested. The call runs on the
 * IO scheduler and the view is updated on the main thread. The request's Disposable is kept under
 * rankTabs until destroy disposes it.
 */
package app.presenter;

import app.helper.NetworkUtil;
import app.net2.ApiRepository;
import app.view.RankTopView;
import base.BasePresenter;
import hw.sdk.net.bean.BeanRankTopResV2;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;
import mainthread.MainScheduler;
import scheduler.IoScheduler;

/**
 * Loads the rank screen's tabs (boys, girls, ...) and the ranks under each.
 */
public class RankTopPresenter extends BasePresenter {

    private final RankTopView view;

    public RankTopPresenter(RankTopView view) {
        this.view = view;
    }

    public void loadData() {
        // Checking first gives the view a distinct no-network state instead of the load-fail one a
        // doomed request would produce.
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            view.showNoNetView();
            return;
        }
        disposableManager.put("rankTabs", Observable.create(new ObservableOnSubscribe<BeanRankTopResV2>() {
            @Override
            public void subscribe(ObservableEmitter<BeanRankTopResV2> emitter) throws Exception {
                // subscribe is declared to throw, so an exception here reaches onError and shows
                // the fail view.
                emitter.onNext(ApiRepository.getInstance().getRankTopResV2());
                emitter.onComplete();
            }
        }).subscribeOn(IoScheduler.getInstance()).observeOn(MainScheduler.getInstance()).subscribeWith(new DisposableObserver<BeanRankTopResV2>() {
            @Override
            protected void onStart() {
                view.showLoadProgresss();
            }

            @Override
            public void onNext(BeanRankTopResV2 res) {
                // A null or unsuccessful answer is handled like an error and sets the fail view.
                if (res != null && res.isSuccess()) {
                    view.dismissProgress();
                    view.initViewData(res);
                } else {
                    view.setLoadFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.setLoadFail();
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    public void destroy() {
        disposableManager.disposeAll();
    }
}
