/*
 * Loads templet sections for one of two shelf-top slots, selected by isFirst. It uses a cached
 * repository call keyed by channel id, the user's sex type and tab id. Each id comes from a stored
 * string in UserInfoManager, with a fixed default when empty. The request runs on the IO scheduler
 * with results on the main thread. Its Disposable is kept in the inherited disposableManager under
 * "requestLimitFreeData" so stopRequest can cancel it. Loading is shown on subscribe and hidden
 * here only on the empty and error paths.
 */
package app.presenter;

import android.text.TextUtils;

import hw.sdk.net.bean.store.BeanTempletsInfo;

import com.tormedex.AppContext2;

import base.BasePresenter;
import app.view.TempletView2;
import app.net2.ApiRepository;
import app.helper.UserInfoManager;
import mainthread.MainScheduler;
import scheduler.IoScheduler;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TempletPresenter extends BasePresenter {
    private TempletView2 view;

    public TempletPresenter(TempletView2 view) {
        this.view = view;
    }

    public void stopRequest() {
        if (disposableManager != null) {
            disposableManager.disposeAll();
        }
    }

    /**
     * The view counts as detached once it reports no Activity; the request then emits nothing and
     * the view gets no callback.
     */
    private boolean isViewDetached() {
        return view.getActivity() == null;
    }


    public void loadTempletData(final boolean isFirst) {

        Observable.create(
                new ObservableOnSubscribe<BeanTempletsInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<BeanTempletsInfo> emitter) throws Exception {
                        try {
                            if (!isViewDetached()) {
                                // Sex type is sent as a string, e.g. 2 becomes "2", and also
                                // decides getTempletId's default for the first slot.
                                int sexType = UserInfoManager.getInstance(AppContext2.getAppContext()).getSexType();
                                BeanTempletsInfo beanTempletsInfo = ApiRepository.getInstance().getTempletsCached(view.getActivity(), getTempletId(isFirst), "" + sexType, getTabId(isFirst));
                                emitter.onNext(beanTempletsInfo);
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
                        // Runs synchronously inside subscribe, before the IO work starts.
                        view.showLoadding();
                        if (!d.isDisposed()) {
                            disposableManager.put("requestLimitFreeData", d);
                        }
                    }

                    @Override
                    public void onNext(BeanTempletsInfo t) {
                        handleTempletsInfo(t);
                    }

                    public void handleTempletsInfo(BeanTempletsInfo data) {
                        // A null bean, a failure, or a success without templets all fall to the
                        // empty view.
                        if (data != null && data.isSuccess() && data.isContainTemplet()) {
                            view.setTempletDatas(data.getSection());
                        } else {
                            view.showEmptyView();
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showNoNetView();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * A stored non-empty cid always wins. With nothing stored and isFirst true, sex type 2 gives
     * "78" and any other gives "77". With isFirst false it gives "76" regardless of sex type.
     */
    public String getTempletId(boolean isFirst) {
        UserInfoManager userInfoManager = UserInfoManager.getInstance(AppContext2.getAppContext());
        int gender = userInfoManager.getSexType();
        String cid;
        if (isFirst) {
            cid = userInfoManager.getString("shelf_top_first_cid");
            //默认
            if (TextUtils.isEmpty(cid)) {
                if (2 == gender) {
                    cid = "78";
                } else {
                    cid = "77";
                }
            }
        } else {
            cid = userInfoManager.getString("shelf_top_third_cid");
            //默认
            if (TextUtils.isEmpty(cid)) {
                cid = "76";
            }
        }

        return cid;
    }

    /**
     * Each slot reads its own stored key, and both fall back to "1" when that key is empty.
     */
    public String getTabId(boolean isFirst) {
        UserInfoManager userInfoManager = UserInfoManager.getInstance(AppContext2.getAppContext());
        String tabId;
        if (isFirst) {
            tabId = userInfoManager.getString("shelf_top_first_tab_id");
            if (TextUtils.isEmpty(tabId)) {
                tabId = "1";
            }
        } else {
            tabId = userInfoManager.getString("shelf_top_third_tab_id");
            if (TextUtils.isEmpty(tabId)) {
                tabId = "1";
            }
        }
        return tabId;
    }

}
