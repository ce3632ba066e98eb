/*
 * Runs the main screen's background work for a MainView. At launch it starts four requests: book
 * updates and the shelf activity after a two-second timer, and sign-in data and the client config
 * at once. Each request runs on the IO scheduler, and its answer is handled on the main scheduler,
 * where it is stored through UserInfoManager or broadcast as an EventBus message. It also routes
 * launch bundles to a book, the reader or a web page, and switches the book-store tab. It watches
 * connectivity with a receiver on the application context, clears the login at most once per two
 * minutes, submits clipboard codes starting with "DZ" and logs a hash of the app signature.
 */
package app.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import base.BasePresenter;
import app.helper.BookCache;
import app.helper.FileSizeUtil;
import app.helper.MainTabManager;
import app.helper.Md5Util;
import app.helper.UserInfoManager;
import mainthread.MainScheduler;
import app.net2.ApiRepository;
import scheduler.IoScheduler;
import app.thread.ThreadUtils;
import app.view.MainView;

import com.tormedex.AppContext2;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.MainTabBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.dialog.RechargeActDialog;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.PrefsHelper;
import com.tormedex.model.ActivityModelUtils;
import com.tormedex.model.NetworkStateModel;

import hw.sdk.net.bean.BeanSignInitInfo;
import hw.sdk.net.bean.HwPublicBean;
import hw.sdk.net.bean.shelf.BeanBookUpdateInfo;
import hw.sdk.net.bean.shelf.BeanShelfActivityInfo;
import hw.sdk.net.bean.vip.infoflow.FreeClientConfigBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MainPresenter extends BasePresenter {

    /**
     * Set once in the constructor. It supplies the Context for every lookup, launch and receiver
     * call, and its activity decides whether delayed requests still run or show messages.
     */
    private MainView view;

    /**
     * Static, so the two-minute throttle in clearLoginIfStale is shared by every presenter in the
     * process. Starting at 0 lets the first call go through.
     */
    private static long lastReLoginTime = 0;

    private int state = 0;

    //主页面接收网络状态变化的Receiver
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // Reacts only to CONNECTIVITY_ACTION broadcasts that carry a "networkInfo" extra. A
        // connected and available network calls NetworkStateModel.onConnected. Any other state is
        // only logged and notifies nobody.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra("networkInfo");
                if (info != null) {
                    final NetworkInfo.State state = info.getState();
                    if (NetworkInfo.State.CONNECTED == state && info.isAvailable()) {
                        ALog.debug("netWorkStatusBroadcast --> onNetConnected");
                        NetworkStateModel.onConnected();
                    } else {
                        ALog.debug("netWorkStatusBroadcast --> onNetDisconnected");
                    }
                }
            }
        }
    };

    /**
     * Cleared only by dismissDialog, and only while the dialog is showing.
     */
    private RechargeActDialog dialog;

    public MainPresenter(MainView mainActivity) {
        view = mainActivity;
    }

    /**
     * 资源回收
     */
    public void release() {
        dismissDialog();
    }

    /**
     * A dialog that is already closed keeps its reference, because the null assignment happens
     * only inside the isShowing branch.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 初始化数据和启动请求
     */
    public void handleLaunchIntent(Intent intent) {
        // Stays empty when the intent has no extras. The cast means a "from" extra of another type
        // throws ClassCastException here.
        String classFrom = "";
        if (null != intent.getExtras()) {
            classFrom = (String) intent.getExtras().get("from");
        }

        // The marker file is written only on a first launch that did not come from GuideActivity.
        // The file write runs on a worker thread, so the caller does not wait on file I/O.
        if (PrefsHelper.getInstance().isFirstLaunch() && !GuideActivity.class.getName().equals(classFrom)) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    FileSizeUtil.getInstance().createFile(AppContext2.getApp(), ".ishugui/empty.system");
                }
            });
        }
        // The four requests do not depend on each other. The first and last wait two seconds
        // before calling the server, so the answers can arrive in any order.
        requestBookUpdateInfo();
        requestSignInitData();
        requestClientConfig();
        requestShelfActivity();
    }

    /**
     * 跳转到目标地址
     */
    public void handleGoWhere(Bundle goWhereArgs) {
        if (goWhereArgs != null) {
            // Missing keys fall back to goWhere -1, chapter position -1 and goFrom 7. A bundle
            // with no goWhere key therefore never matches the book or web branches.
            int goWhere = goWhereArgs.getInt("goWhere", -1);
            String goBookId = goWhereArgs.getString("goBookId");
            String openFrom = goWhereArgs.getString("openFrom");
            String sbookid = goWhereArgs.getString("bookid");
            String goFormatBookId = goWhereArgs.getString("goChapterId");

            String goUrl = goWhereArgs.getString("goUrl");
            long goChapterPosition = goWhereArgs.getLong("goChapterPos", -1);
            int goFrom = goWhereArgs.getInt("goFrom", 7);

            // The book branch is tested first. For example, goWhere 2 with goBookId "123" opens
            // the book even when openFrom is "shortcut". goWhere 1 to 3 with an empty book id
            // falls through to the shortcut and web tests instead.
            if ((1 == goWhere || 2 == goWhere || 3 == goWhere) && !TextUtils.isEmpty(goBookId)) {
                ActivityModelUtils.goToBook(((Activity) view.getContext()), goWhere, -1, goBookId, goFormatBookId,
                        goChapterPosition, true, goFrom);
            } else if ("shortcut".equals(openFrom)) {
                if (!TextUtils.isEmpty(sbookid)) {
                    // Looks up the cached book, then its current catalog entry, and opens the
                    // reader at that entry's saved position. If either lookup returns null,
                    // nothing happens.
                    BookInfo bookInfo = BookCache.findBook(view.getContext(), sbookid);
                    if (bookInfo != null) {
                        CatalogInfo catalogInfo = BookCache.findCatalog(view.getContext(), bookInfo.bookid, bookInfo.currentCatalogId);
                        if (catalogInfo != null) {
                            ReaderUtils.intoReader(view.getContext(), catalogInfo, catalogInfo.currentPos);
                        }
                    }
                } else {
                    ALog.info("cmt---bookid为空");
                }
            } else if (4 == goWhere) {           // 跳转到h5页面
                // goWhere 4 with an empty URL does nothing.
                if (!TextUtils.isEmpty(goUrl)) {
                    CenterDetailActivity.show(view.getContext(), goUrl);
                }
            }
        }

    }

    /**
     * 书城类型跳转
     */
    public void onEventSetBookStore(Bundle bundle) {
        // A null bundle is ignored. The outer catch also swallows failures from
        // setBookStoreTableHost, so a failed switch leaves the current tab as it was.
        if (bundle != null) {
            try {
                String storeName = bundle.getString("event_bookstore_type");
                // Stays 0 when the tag matches no tab, so the first shown tab is selected.
                int storeIndex = 0;
                MainTabBean mainTabBean = MainTabManager.getInstance().getTabByTag(storeName);
                if (mainTabBean != null) {
                    try {
                        // The tab's position in the shown tabs, not its fixed index: without the
                        // task tab, categories and personal sit one place earlier. An unknown tab
                        // name falls through to position 0. Any exception skips the switch entirely.
                        if (MainTabManager.getInstance().getTabs().indexOf(mainTabBean) >= 0) {
                            storeIndex = MainTabManager.getInstance().getTabs().indexOf(mainTabBean);
                            view.setBookStoreTableHost(storeIndex);
                            return;
                        }
                    } catch (Throwable e) {
                    }
                }
                view.setBookStoreTableHost(storeIndex);
            } catch (Throwable e) {
            }
        }
    }

    public void onEventPush(Bundle bundle) {
    }

    /**
     * 注销网络变化监听
     */
    public void unregisterNetReceiver() {
        // Catching Throwable covers unregistering a receiver that was never registered or was
        // already removed. That failure is only logged.
        try {
            view.getContext().getApplicationContext().unregisterReceiver(networkReceiver);
        } catch (Throwable e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * 注册网络变化监听
     */
    public void registerNetReceiver() {
        //注册对网络状态变化的监听
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application context, so it stays active until unregisterNetReceiver is
        // called, even if the activity goes away.
        view.getContext().getApplicationContext().registerReceiver(networkReceiver, filter);
    }

    /**
     * 清除用户登录信息（两分钟内最多执行一次）
     */
    public void clearLoginIfStale() {
        long currentTimeMillis = System.currentTimeMillis();
        // For example, a call at 1,000,000 ms sets the stamp, and a call at 1,100,000 ms is
        // skipped because 100,000 is below 120,000. The stamp is only updated when the clear
        // actually runs.
        if (currentTimeMillis - lastReLoginTime >= 2 * 60 * 1000) {
            lastReLoginTime = currentTimeMillis;
            UserInfoManager userInfoManager = UserInfoManager.getInstance(AppContext2.getApp());
            // The user fields are reset to 0 or "0" before events 700007 and 700008 are sent.
            // Listeners that read UserInfoManager on those events therefore see the cleared
            // values.
            userInfoManager.setLoginTime(0L);
            userInfoManager.setUserId("0");
            userInfoManager.setAccountId("0");
            userInfoManager.setUserToken("0");
            AppContext2.setLoginState(false);
            EventBusUtils.sendMessage(700007);
            EventBusUtils.sendMessage(700008);
            ALog.warn("need ReLogin --->clearUserInfo");
        }
    }

    /**
     * 检查剪切板
     */
    public void checkClipboard() {
        try {
            ClipboardManager clip = (ClipboardManager) AppContext2.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
            // Only the first item of the primary clip is checked.
            if (clip != null && clip.getPrimaryClip() != null && clip.getPrimaryClip().getItemAt(0) != null) {
                // String.valueOf turns a null text into the string "null". That fails the "DZ"
                // prefix test, so such a clip is left alone.
                String text = String.valueOf(clip.getPrimaryClip().getItemAt(0).getText());
                if (!TextUtils.isEmpty(text)) {
                    //以DZ开头的内容提交给服务端，之后清空剪切板
                    if ("DZ".equals(text)) {
                        clip.setText("");
                    } else {
                        if (text.startsWith("DZ")) {
                            // With a "#", only the part after the first "#" is sent, prefixed with
                            // "DZ". For example, "DZabc#xyz" becomes "DZxyz". "DZabc#" ends with
                            // "#", so it is cleared and not sent. Text without "#" is sent
                            // unchanged.
                            if (text.contains("#")) {
                                if (text.endsWith("#")) {
                                    clip.setText("");
                                    return;
                                } else {
                                    text = "DZ" + text.split("#")[1];
                                }
                            }
                            final String finalText = text;
                            // The server call runs off the calling thread, and its answer is only
                            // logged. The clipboard is cleared right after the task is scheduled,
                            // not after the answer, so it is emptied even when the request fails.
                            ThreadUtils.executeRequest(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        HwPublicBean bean = ApiRepository.getInstance().checkClipCode(finalText);
                                        ALog.debug("checkClip --> Msg=" + bean.getRetMsg() + " Code=" + bean.getRetCode());
                                    } catch (Throwable e) {
                                        ALog.printStackTrace(e);
                                    }
                                }
                            });
                            // Text starting with "DZ" is cleared once it has been submitted;
                            // other clipboard text is left as it is.
                            clip.setText("");
                        }
                    }
                }
            }
        } catch (Throwable e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * 显示签名
     */
    public void logSignMd5() {
        // Logs the MD5 of the signature string, or the literal "null" when no signature could be
        // read.
        String signature = readSignature(AppContext2.getApp());
        ALog.warn("check sign md5 = " + (TextUtils.isEmpty(signature) ? "null" : Md5Util.md5(signature)));
    }

    /**
     * 获取签名信息
     */
    private String readSignature(Context context) {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (null != pkgInfo) {
                // Only the first signature is read. An empty array or a lookup failure is caught
                // below, and the method then returns null.
                return pkgInfo.signatures[0].toCharsString();
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return null;

    }

    /**
     * Called both on the IO thread, before a delayed request is sent, and on the main thread,
     * before a failure message is shown.
     */
    private boolean isViewDetached() {
        return view.getActivity() == null;
    }

    public void requestBookUpdateInfo() {
        //2秒之后发送网络请求
        Observable.timer(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        handleDelay(aLong);
                    }

                    public void handleDelay(Long aLong) throws Exception {
                        // Emits at most one item and never calls onComplete. When the view is
                        // already detached, no request is made and the observer receives nothing.
                        Observable.create(new ObservableOnSubscribe<BeanBookUpdateInfo>() {
                            @Override
                            public void subscribe(ObservableEmitter<BeanBookUpdateInfo> e) throws Exception {
                                try {
                                    if (!isViewDetached()) {
                                        int cntChapterCode = UserInfoManager.getInstance(AppContext2.getApp()).getChapterCode();
                                        // The stored chapter code is sent as its decimal string,
                                        // for example 12 becomes "12".
                                        e.onNext(ApiRepository.getInstance().updateShelfBooks(cntChapterCode + "", "f1", null));
                                    }
                                } catch (Exception ex) {
                                    e.onError(ex);
                                }
                            }
                        })
                                .subscribeOn(IoScheduler.get())
                                .observeOn(MainScheduler.get())
                                .subscribe(new Observer<BeanBookUpdateInfo>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(BeanBookUpdateInfo beanBookUpdateInfo) {
                                        handleBookUpdate(beanBookUpdateInfo);
                                    }

                                    public void handleBookUpdate(BeanBookUpdateInfo infoBean) {
                                        // Each field is stored only when non-empty, so an answer
                                        // that omits city, province or a URL keeps the previously
                                        // stored value.
                                        if (infoBean.isSuccess()) {
                                            if (!TextUtils.isEmpty(infoBean.city)) {
                                                UserInfoManager.getInstance(AppContext2.getApp()).setCity(infoBean.city);
                                            }
                                            if (!TextUtils.isEmpty(infoBean.prov)) {
                                                UserInfoManager.getInstance(AppContext2.getApp()).setProvince(infoBean.prov);
                                            }
                                            if (!TextUtils.isEmpty(infoBean.rdShareUrl)) {
                                                UserInfoManager.getInstance(AppContext2.getApp()).putString("sp_reader_shareurl", infoBean.rdShareUrl);
                                            }
                                            if (!TextUtils.isEmpty(infoBean.downloadUrl)) {
                                                UserInfoManager.getInstance(AppContext2.getApp()).putString("sp_reader_downloadUrl", infoBean.downloadUrl);
                                            }
                                            // An activity whose display position is "read" is kept
                                            // on AppContext2. Any other position is broadcast as
                                            // event 700013 with the position as argument, the same
                                            // event requestShelfActivity sends.
                                            if (infoBean.isContainActivity()) {
                                                if ("read".equals(infoBean.activity.displayPosition)) {
                                                    AppContext2.setReaderActivity(infoBean.activity);
                                                } else {
                                                    Bundle mbundle = new Bundle();
                                                    mbundle.putSerializable("activity", infoBean.activity);
                                                    EventBusUtils.sendMessage(700013, infoBean.activity.displayPosition, mbundle);
                                                }
                                            }

                                        } else if (!isViewDetached()) {
                                            view.showMessage(infoBean.getRetMsg());
                                        }
                                    }

                                    // Errors emitted by the request end here without any handling.
                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                });

    }

    public void requestSignInitData() {
        // Unlike the delayed requests, this one has no detachment check and is sent immediately.
        Observable.create(new ObservableOnSubscribe<BeanSignInitInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BeanSignInitInfo> e) {
                try {
                    e.onNext(ApiRepository.getInstance().getSignInit());
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                    e.onError(ex);
                }
            }
        })
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribeWith(new DisposableObserver<BeanSignInitInfo>() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    public void onNext(BeanSignInitInfo beanSignInitInfo) {
                        handleSignInit(beanSignInitInfo);
                    }

                    public void handleSignInit(BeanSignInitInfo infoBean) {
                        // Guards against a null answer. The JSON is stored before event 700025 is
                        // sent, so listeners can read it from UserInfoManager.
                        if (infoBean != null && infoBean.isSuccess()) {
                            Log.i("requestSignInitData", infoBean.jsonStr);
                            UserInfoManager.getInstance(view.getContext()).setSignInitJson(infoBean.jsonStr);
                            EventBusUtils.sendMessage(700025);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The client config (command freeConfig): keeps c1's QQ group for getQqGroup and c12's tip for
     * getWithdrawTip; a block the answer lacks leaves its stored value as it was.
     */
    public void requestClientConfig() {
        Observable.create(new ObservableOnSubscribe<FreeClientConfigBean>() {
            @Override
            public void subscribe(ObservableEmitter<FreeClientConfigBean> e) {
                try {
                    e.onNext(ApiRepository.getInstance().getFreeClientConfig());
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                    e.onError(ex);
                }
            }
        })
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribeWith(new DisposableObserver<FreeClientConfigBean>() {
                    @Override
                    public void onNext(FreeClientConfigBean config) {
                        // The context is read when the answer arrives, on the main scheduler, not
                        // when the request was made.
                        UserInfoManager manager = UserInfoManager.getInstance(view.getContext());
                        if (config.c1Object != null) {
                            manager.setQqGroup(config.c1Object.qqGroupNum);
                        }
                        if (config.c12Object != null) {
                            manager.setWithdrawTip(config.c12Object.showTips);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void requestShelfActivity() {
        Observable.timer(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        handleDelay(aLong);
                    }

                    public void handleDelay(Long aLong) {
                        // Follows the same timer, detachment check and scheduler pattern as
                        // requestBookUpdateInfo, without a request parameter.
                        Observable.create(new ObservableOnSubscribe<BeanShelfActivityInfo>() {
                            @Override
                            public void subscribe(ObservableEmitter<BeanShelfActivityInfo> e) throws Exception {
                                try {
                                    if (!isViewDetached()) {
                                        e.onNext(ApiRepository.getInstance().getShelfActivity());
                                    }
                                } catch (Exception ex) {
                                    e.onError(ex);
                                }
                            }
                        })
                                .subscribeOn(IoScheduler.get())
                                .observeOn(MainScheduler.get())
                                .subscribe(new Observer<BeanShelfActivityInfo>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(BeanShelfActivityInfo beanBookUpdateInfo) {
                                        handleShelfActivity(beanBookUpdateInfo);
                                    }

                                    public void handleShelfActivity(BeanShelfActivityInfo infoBean) {
                                        // The whole answer bean is put under "activity", and its
                                        // display position is passed as the event argument. Failed
                                        // requests are silently dropped by the empty onError.
                                        if (infoBean.isSuccess()) {
                                            Bundle mbundle = new Bundle();
                                            mbundle.putSerializable("activity", infoBean);
                                            EventBusUtils.sendMessage(700013, infoBean.displayPosition, mbundle);
                                        } else if (!isViewDetached()) {
                                            view.showMessage(infoBean.getRetMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                });
    }


}
