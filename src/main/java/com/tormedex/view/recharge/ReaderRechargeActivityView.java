/*
 * Shows a recharge-activity banner image that is fetched from the API and hidden when there is
 * nothing to show. A caller starts the request with loadActivityInfo, which runs on the IO
 * scheduler and delivers its result on the main thread. The result goes to showActivity, which
 * sets visibility, loads the image and installs a throttled click handler that opens the activity
 * page. The stored config, the last click time and the disposables are shared between calls. Call
 * dispose when the view goes away so a pending request is released.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import disposable.DisposableManager;

import app.helper.ImageLoader;
import app.net2.ApiRepository;
import app.toast.ToastHelper;

import statistics.StatisticsManager;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.StringUtils;
import com.ishugui.R;

import mainthread.MainScheduler;
import scheduler.IoScheduler;

import hw.sdk.net.bean.BeanRechargeActivityInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

public class ReaderRechargeActivityView extends FrameLayout {

    private ImageView               activityImage;
    /**
     * The last config passed to showActivity, stored even when it is null, so getActType follows
     * whatever was last shown or cleared.
     */
    private BeanRechargeActivityInfo.ActivityConfig activityInfo;
    /**
     * Holds the request subscription under the key "getRechargeActivityInfo" so that dispose can
     * release it.
     */
    private DisposableManager       disposables = new DisposableManager();

    public ReaderRechargeActivityView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ReaderRechargeActivityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReaderRechargeActivityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflation must come before findViews, because findViewById only finds children that are
     * already attached; initData and initListeners are currently empty.
     */
    private void initView(Context context) {
        inflateLayout();
        findViews();
        initData();
        initListeners();
    }

    private void inflateLayout() {
        // With attachToRoot set to true, the inflated views become direct children of this
        // FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_reader_recharge_act, this, true);
    }

    private void findViews() {
        activityImage = (ImageView) findViewById(R.id.iv_act);
    }

    private void initData() {

    }

    private void initListeners() {

    }

    /**
     * Starts at 0, so the first click always passes the one-second check.
     */
    private long lastClickTime = 0;

    /**
     * The view becomes visible only when config is non-null and has a non-empty inletImage; every
     * other case sets it GONE. Each visible call also records a show event.
     */
    private void showActivity(final BeanRechargeActivityInfo.ActivityConfig config) {
        activityInfo = config;
        if (config != null) {
            if (!TextUtils.isEmpty(config.inletImage)) {
                trackActShow(config);
                setVisibility(VISIBLE);
                ImageLoader.getInstance().loadImageWithPlaceholder(getContext(), activityImage, config.inletImage, -1);
                // Each call installs a new listener that captures this config and replaces the
                // previous one.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is tracked before the throttle check, so ignored repeat clicks
                        // are still recorded.
                        trackActClick(config);
                        // Ignore repeated clicks within one second
                        if (System.currentTimeMillis() - lastClickTime > 1000) {
                            if (!TextUtils.isEmpty(config.redirectUrl)) {
                                // Opens the redirect URL with an actId query parameter holding the
                                // config id as text.
                                CenterDetailActivity.show(getContext(), StringUtils.addQueryParam(config.redirectUrl, "actId", "" + config.id));
                            }
                            // Updated even when redirectUrl is empty. For example, a click at 5000
                            // ms is accepted, one at 5800 ms is ignored because 800 is not over
                            // 1000, and one at 6001 ms is accepted.
                            lastClickTime = System.currentTimeMillis();
                        }

                    }
                });
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    private void trackActShow(BeanRechargeActivityInfo.ActivityConfig config) {
        HashMap<String, String> map = new HashMap<>();
        map.put("actId", "" + config.id);
        map.put("actType", config.type);
        StatisticsManager.getInstance().trackEvent("recharge_act_show", map, "");
    }

    private void trackActClick(BeanRechargeActivityInfo.ActivityConfig config) {
        HashMap<String, String> map = new HashMap<>();
        map.put("actId", "" + config.id);
        map.put("actType", config.type);
        StatisticsManager.getInstance().trackClick("recharge_act", "recharge_act_view", "" + config.id, map, null);
    }

    private void getRechargeActivityInfo() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<BeanRechargeActivityInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BeanRechargeActivityInfo> e) {
                try {
                    // This blocking call runs on the IO scheduler thread because of subscribeOn
                    // below.
                    BeanRechargeActivityInfo str = ApiRepository.getInstance().getRechargeActivity("01");
                    e.onNext(str);
                } catch (Exception exception) {
                    ALog.printStackTrace(exception);
                    // onError below is empty, so a failed request leaves the view unchanged.
                    e.onError(exception);
                }
            }
        }).subscribeOn(IoScheduler.get())
            .observeOn(MainScheduler.get())
            .subscribeWith(new DisposableObserver<BeanRechargeActivityInfo>() {
                @Override
                protected void onStart() {
                }

                @Override
                public void onNext(BeanRechargeActivityInfo response) {
                    handleResult(response);
                }

                private void handleResult(BeanRechargeActivityInfo response) {
                    // A successful response shows its configuration, a failed one shows the server
                    // message as a toast, and a null response does nothing.
                    if (response != null && response.isSuccess()) {
                        showActivity(response.configuration);
                    } else if (response != null) {
                        ToastHelper.showToast(response.getRetMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }

            });
        // Keeping the subscription lets dispose cancel the request before its result reaches the
        // view.
        disposables.put("getRechargeActivityInfo",disposable);
    }

    public void dispose(){
        if (disposables != null) {
            disposables.disposeAll();
        }
    }

    public String getActType(){
        // Returns null before any result arrives, or when the last config was null.
        return activityInfo !=null?activityInfo.type:null;
    }
    public void loadActivityInfo(){
        getRechargeActivityInfo();
    }

}
