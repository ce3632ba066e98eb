/*
 * Loads the bookstore VIP template page: on an IO thread it reads the stored VIP template id and
 * type plus the user type, fetches the templates through a cached repository call, then hands the
 * sections to the view on the main thread. The subscription is stored in the shared disposables
 * map under "requestVipData" so that dispose() can cancel it. A loading indicator is shown on
 * subscribe; failure and empty paths hide it and switch the view to a no-network or empty state.
 */
package app.presenter;

import android.text.TextUtils;

import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import app.view.TempletView2;
import scheduler.IoScheduler;
import hw.sdk.net.bean.store.BeanTempletsInfo;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import base.BasePresenter;
import mainthread.MainScheduler;

/**
 * 书城vip页面
 */
public class BookStoreVipPresenter extends BasePresenter {
    
    /**
     * Supplies the Activity used both as the liveness check and as the context for the preference
     * and network calls.
     */
    private TempletView2 view;

    public BookStoreVipPresenter(TempletView2 view) {
        this.view = view;
    }

    public void dispose() {
        if (disposables != null) {
            disposables.disposeAll();
        }
    }

    /**
     * A null Activity means the screen is gone; loadVipData then emits nothing.
     */
    private boolean isActivityGone() {
        return view.getActivity() == null;
    }
    
    /**
     * Runs the fetch off the main thread and delivers the result to the view on the main thread.
     */
    public void loadVipData() {
        Observable.create(new ObservableOnSubscribe<BeanTempletsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BeanTempletsInfo> e) {
                try {
                    if (!isActivityGone()) {
                    	UserInfoManager userInfoManager = UserInfoManager.getInstance(view.getActivity());
                    	String switch_templet_id = userInfoManager.getString("book_store_vip_id");
                    	String vipOriType = userInfoManager.getString("book_store_vip_type");
                    	String userType = userInfoManager.getUserType()+"";
                    	// When no VIP type has been stored, the request falls back to "5".
                    	if(TextUtils.isEmpty(vipOriType)){
                    		vipOriType = "5";
                    	}
                    	// Only reached while the Activity is alive, so the view is never given
                    	// data for a closed screen.
                    	e.onNext(ApiRepository.getInstance().getTempletsCached(view.getActivity(), switch_templet_id, userType,vipOriType));
                    }
                } catch (Exception ex) {
                    // Any exception from reading preferences or from the request becomes onError,
                    // which shows the no-network view.
                    e.onError(ex);
                }
            }
        }).subscribeOn(IoScheduler.get()).observeOn(MainScheduler.get()).subscribe(new Observer<BeanTempletsInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                view.showLoadding();
                if (!d.isDisposed()) {
                    // Registering the live subscription lets dispose() cancel an in-flight
                    // request.
                    disposables.put("requestVipData", d);
                }
            }
            
            @Override
            public void onNext(BeanTempletsInfo info) {
                handleInfo(info);
            } 

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showNoNetView();//显示无网络
            }

            @Override
            public void onComplete() {
                
            }
            
            public void handleInfo(BeanTempletsInfo info) {
                // A null, failed or template-less response is treated as empty rather than as a
                // network error.
                if (info == null || !info.isSuccess() || !info.isContainTemplet()) {
                    view.hideLoading();
                    view.showEmptyView();
                    return;
                }
              
                view.setTempletDatas(info.getSection());
            }
        });
    }
}
