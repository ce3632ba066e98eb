/*
 * Loads one page of templet data for a channel and tab, and hands it to the view. Every finished
 * request logs event "259_dtxfjg" with is_success and has_data flags. The request runs on the IO
 * scheduler with results on the main thread. Its Disposable goes into the disposableManager
 * inherited from BasePresenter, which stopRequest disposes. There are three outcomes: data
 * containing templets goes to setChannelDatas, a null or templet-less result shows the empty view,
 * and an error shows the no-network view.
 */
package app.presenter;

import hw.sdk.net.bean.store.BeanTempletsInfo;

import java.util.HashMap;

import base.BasePresenter;
import statistics.StatisticsManager;
import app.view.TempletLimitView;
import app.net2.ApiRepository;
import mainthread.MainScheduler;
import scheduler.IoScheduler;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LimitPresenter extends BasePresenter {

    private TempletLimitView view;


    public LimitPresenter(TempletLimitView view) {
        this.view = view;
    }

    /**
     * The view counts as detached once it reports no Activity.
     */
    private boolean isViewDetached() {
        return view.getActivity() == null;
    }

    /**
     * 加载限时免费数据
     */
    public void loadLimitData(final String cid, final String tabId, final int page) {
        // page is sent as a decimal string, e.g. page 3 becomes "3". If the view is detached when
        // the request starts, nothing is emitted, so neither onNext nor onError reaches the view.
        Observable.create(
                new ObservableOnSubscribe<BeanTempletsInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<BeanTempletsInfo> emitter) throws Exception {
                        try {
                            if (!isViewDetached()) {
                                BeanTempletsInfo mBeanTempletsInfo = ApiRepository.getInstance().getTemplets(cid, tabId, page + "");
                                emitter.onNext(mBeanTempletsInfo);
                            }
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                })
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Observer<BeanTempletsInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (!d.isDisposed()) {
                            // Stored under "requestLimitData" so stopRequest can cancel it.
                            disposableManager.put("requestLimitData", d);
                        }
                    }

                    @Override
                    public void onNext(BeanTempletsInfo t) {
                        handleLimitData(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path is the only one that logs is_success "2"; it also logs
                        // has_data "2".
                        view.hideLoading();
                        view.showNoNetView();
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("is_success", "2");
                        map.put("has_data", "2");
                        StatisticsManager.getInstance().logEvent("259_dtxfjg", map, "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void handleLimitData(BeanTempletsInfo data) {
        // All three checks must pass; a successful response without templets is treated the same
        // as a null one and logs is_success "1", has_data "2".
        if (data != null && data.isSuccess() && data.isContainTemplet()) {
            // hideLoading is not called here, only on the empty and error paths.
            view.setChannelDatas(data);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("is_success", "1");
            map.put("has_data", "1");
            StatisticsManager.getInstance().logEvent("259_dtxfjg", map, "");
        } else {
            view.hideLoading();
            view.showEmptyView();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("is_success", "1");
            map.put("has_data", "2");
            StatisticsManager.getInstance().logEvent("259_dtxfjg", map, "");
        }
    }

    /**
     * Guarded against a null disposableManager before disposing.
     */
    public void stopRequest() {
        if (disposableManager != null) {
            disposableManager.disposeAll();
        }
    }
}
