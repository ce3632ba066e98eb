/*
 * Shows the store's template channels in a TempletView and records each outcome. loadTemplet sets
 * cacheKey first, because the fallback in loadCachedTemplets reads "1160" plus the key from the
 * latest call. A network reply goes to the main thread, and on the IO thread its type "5" and "6"
 * channel ids are saved to UserInfoManager. handleTemplets and a failed fetch both send a
 * "258_dtxfjg" statistics event. Every failure path ends in loadCachedTemplets, which shows cached
 * templets, the empty view or a network error.
 */
package app.presenter;

import android.text.TextUtils;

import com.tormedex.AppContext2;
import com.tormedex.database.bean.HttpCacheInfo;

import app.helper.BookCache;
import app.helper.NetworkUtil;
import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import app.view.TempletView;
import mainthread.MainScheduler;
import scheduler.IoScheduler;
import statistics.StatisticsManager;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletsInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads the store template channels. The in-memory copy in AppContext is tried first, then the
 * network, then the cache entry "1160" + key.
 */
public class TempletPresenter2 {

    private TempletView view;
    /** The key of the last load: getTempletsCached stores its reply under "1160" + key. */
    private String cacheKey = "";

    public TempletPresenter2(TempletView view) {
        this.view = view;
    }

    /**
     * When the view has no context, both IO bodies emit nothing at all, not even onComplete, so
     * their observers get no callback.
     */
    private boolean isUserMissing() {
        if (view.getContext() == null) {
            return true;
        }
        return false;
    }

    public void loadTemplet(String key, int tabId) {
        cacheKey = key;
        // The in-memory copy goes through handleTemplets without a network attempt; if it fails
        // the checks there, the cache is read.
        if (AppContext2.getBeanTempletsInfo() != null) {
            handleTemplets(AppContext2.getBeanTempletsInfo());
        } else {
            // When offline, the network is skipped and the cache is read directly.
            if (NetworkUtil.getInstance().isNetworkConnected()) {
                Observable.create(new ObservableOnSubscribe<BeanTempletsInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<BeanTempletsInfo> e) {
                        try {
                            if (!isUserMissing()) {
                                BeanTempletsInfo beanTempletsInfo
                                        = ApiRepository.getInstance().getTempletsCached(view.getContext(), key, tabId + "", "");
                                e.onNext(beanTempletsInfo);
                                // Runs after onNext, still on the IO thread, so saving the channel
                                // ids does not delay display; saveChannels accepts null.
                                saveChannels(beanTempletsInfo);
                            }
                        } catch (Exception ex) {
                            e.onError(ex);
                        }
                    }
                }).subscribeOn(IoScheduler.getInstance())
                        .observeOn(MainScheduler.getInstance())
                        .subscribe(new Observer<BeanTempletsInfo>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(BeanTempletsInfo t) {
                                onTempletsLoaded(t);
                            }

                            public void onTempletsLoaded(BeanTempletsInfo bean) {
                                handleTemplets(bean);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed fetch reports is_success "2" and has_data "2" and falls
                                // back to the cache.
                                view.hideLoading();
                                loadCachedTemplets();

                                HashMap<String, String> map = new HashMap<>();
                                map.put("is_success", "2");
                                map.put("has_data", "2");
                                StatisticsManager.getInstance().onEvent("258_dtxfjg", map, "");
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            } else {
                loadCachedTemplets();
            }
        }
    }

    /**
     * Only channels of type "5" and "6" are stored, each as an id and a type under their own keys;
     * when several channels share a type, the last one in validChannels wins. Other types are
     * ignored.
     */
    private void saveChannels(BeanTempletsInfo beanTempletsInfo) {
        if (beanTempletsInfo != null && beanTempletsInfo.isContainChannel()) {
            List<BeanSubTempletInfo> validChannels = beanTempletsInfo.getValidChannels();
            for (BeanSubTempletInfo channelBean : validChannels) {
                if (channelBean != null) {
                    UserInfoManager uInfoMgr = UserInfoManager.getInstance(view.getContext());
                    if ("5".equals(channelBean.type)) {
                        uInfoMgr.saveValue("book_store_vip_id", channelBean.id);
                        uInfoMgr.saveValue("book_store_vip_type", channelBean.type);
                    }
                    if ("6".equals(channelBean.type)) {
                        uInfoMgr.saveValue("book_store_limitfree_id", channelBean.id);
                        uInfoMgr.saveValue("book_store_limitfree_type", channelBean.type);
                    }
                }
            }
        }
    }

    private void handleTemplets(BeanTempletsInfo beanTempletsInfo) {
        // A reply that is non-null, successful and has channels sends is_success "1" and has_data
        // "1". A null, unsuccessful or channel-less reply sends "1" and "2", hides loading and
        // reads the cache.
        if (beanTempletsInfo != null && beanTempletsInfo.isSuccess() && beanTempletsInfo.isContainChannel()) {
            view.showTemplets(beanTempletsInfo);

            HashMap<String, String> map = new HashMap<>();
            map.put("is_success", "1");
            map.put("has_data", "1");
            StatisticsManager.getInstance().onEvent("258_dtxfjg", map, "");
        } else {
            view.hideLoading();
            loadCachedTemplets();

            HashMap<String, String> map = new HashMap<>();
            map.put("is_success", "1");
            map.put("has_data", "2");
            StatisticsManager.getInstance().onEvent("258_dtxfjg", map, "");
        }
    }

    /**
     * Reads the templets saved under "1160" + key and parses them as a BeanTempletsInfo. This path
     * never writes back to AppContext or to the channel ids.
     */
    private void loadCachedTemplets() {
        Observable.create(new ObservableOnSubscribe<BeanTempletsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BeanTempletsInfo> e) {
                try {
                    if (!isUserMissing()) {
                        HttpCacheInfo httpCacheInfo = BookCache.getHttpCache(view.getContext(), "1160" + cacheKey);
                        BeanTempletsInfo bean = null;
                        // A missing entry or an empty response leaves bean null, and RxJava 2
                        // turns that null onNext into onError, with the same
                        // empty-or-network-error result as the else branch below. JSON parse
                        // errors also reach onError.
                        if (httpCacheInfo != null && !TextUtils.isEmpty(httpCacheInfo.response) && !TextUtils.isEmpty(httpCacheInfo.response)) {
                            bean = new BeanTempletsInfo();
                            bean.parseJSON(new JSONObject(httpCacheInfo.response));
                        }
                        e.onNext(bean);
                    }
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }).subscribeOn(IoScheduler.getInstance())
                .observeOn(MainScheduler.getInstance())
                .subscribe(new Observer<BeanTempletsInfo>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BeanTempletsInfo t) {
                        onCachedLoaded(t);
                    }

                    public void onCachedLoaded(BeanTempletsInfo bean) {
                        // A successful cached reply without channels shows nothing and changes no
                        // view state. Any other reply shows the empty view when connected and the
                        // network error when offline, the same as onError.
                        if (bean != null && bean.isSuccess()) {
                            if (bean.isContainChannel()) {
                                view.showTemplets(bean);
                            }
                        } else {
                            if (NetworkUtil.getInstance().isNetworkConnected()) {
                                view.showEmptyView();
                            } else {
                                view.showNetworkError();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (NetworkUtil.getInstance().isNetworkConnected()) {
                            view.showEmptyView();
                        } else {
                            view.showNetworkError();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reports a channel click with the channel id in the map and its title as a label; bean must
     * not be null.
     */
    public void reportChannelClick(BeanSubTempletInfo bean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("channelid", bean.id);
        StatisticsManager.getInstance().onEvent("nsc", "pd0", bean.title, map, "");
    }
}
