/*
 * Routes navigation requests to app screens, always launching from the topmost activity held by
 * ActivityStack. openByName matches a simple class name against a fixed set of screens, records
 * tracking events and applies per-screen gates (a user id, login, download support) before calling
 * openActivity, which builds an explicit Intent. openCatalogReader shows a progress dialog, runs
 * loadCatalog on the I/O scheduler and opens the reader on the main thread. loadCatalog tries the
 * local BookCache first and falls back to fetchCatalogFromNetwork. Each path ends in exactly one
 * onSuccess or onError on the shared SingleEmitter.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.download.DownloadManagerActivity;
import com.tormedex.ActivityStack;
import com.tormedex.AppContext2;
import com.tormedex.activity.AboutActivity;
import com.tormedex.activity.ExpensesRecordActivity;
import com.tormedex.activity.free.FreeGoldCoinTipsActivity;
import com.tormedex.activity.free.FreeRecentReadingActivity;
import com.tormedex.activity.free.FreeVipDetailOrOpenActivity;
import com.tormedex.activity.person.AccountAndSafeActivity;
import com.tormedex.activity.person.PersonFeedBackActivity;
import com.tormedex.activity.person.PersonSetActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;
import com.ishugui.R;

import mainthread.MainScheduler;
import hw.sdk.net.bean.vip.infoflow.MarketingBean;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import catalog.CatalogLoader;
import catalog.DownloadResult;
import scheduler.IoScheduler;
import statistics.StatisticsManager;
import app.toast.ToastHelper;
import com.download.BaseActivity;

public class ActivityNavigator {


    /**
     * Same as the two-argument form with a null bundle.
     */
    public static void openByName(String className) {
        openByName(className, null);
    }

    /**
     * Matching uses getSimpleName, so className must be the bare name such as "AboutActivity", not
     * the qualified name; a name matching no branch does nothing.
     */
    public static void openByName(String className, Bundle bundle) {
        // Without a foreground activity there is no context to launch from, so the request is
        // dropped with no message.
        if (ActivityStack.getInstance() == null || ActivityStack.getInstance().getCurrentActivity() == null) {
            return;
        }
        final Activity context = ActivityStack.getInstance().getCurrentActivity();
        if (AboutActivity.class.getSimpleName().equals(className)) {//关于我们
            UmengTracker.onEventWithCode(context, "p_center_menu", "person_center_systemset_aboutus_value", 1L);
            AboutActivity.launch(context);
        } else if (PersonFeedBackActivity.class.getSimpleName().equals(className)) {
            // Feedback opens only when a user id is stored; otherwise the method returns with no
            // message to the user.
            if (TextUtils.isEmpty(UserInfoManager.getInstance(context).getUserId())) return;
            UmengTracker.onEventWithCode(context, "p_center_systemset", "person_center_systemset_feedback_value", 1L);
            PersonFeedBackActivity.launch(context);
        } else if (PersonSetActivity.class.getSimpleName().equals(className)) {
            UmengTracker.onEventWithCode(context, "p_center_menu", "person_center_systemset_value", 1L);
            StatisticsManager.getInstance().logEvent("wd", "xtsz", "", null, null);
            UmengTracker.onEventWithCodeValue(context, "c401", "\u8bbe\u7f6e", 1);
            openActivity(PersonSetActivity.class);
        } else if (AccountAndSafeActivity.class.getSimpleName().equals(className)) {
            UmengTracker.onEventWithCode(context, "p_center_menu", "person_center_accountsafe_value", 1L);
            StatisticsManager.getInstance().logEvent("wd", "zhaq", "", null, null);
            // The account screen is opened inside the callback, so it starts only after
            // loginComplete is called.
            LoginChecker.getInstance().requireLogin(ActivityStack.getInstance().getCurrentActivity(), new LoginChecker.LoginCallback() {
                @Override
                public void loginComplete() {
                    openActivity(AccountAndSafeActivity.class);
                }
            });
        } else if (FreeVipDetailOrOpenActivity.class.getSimpleName().equals(className)) {
            openActivity(FreeVipDetailOrOpenActivity.class);
        } else if (ExpensesRecordActivity.class.getSimpleName().equals(className)) {
            openActivity(ExpensesRecordActivity.class);
        } else if (FreeGoldCoinTipsActivity.class.getSimpleName().equals(className)) {
            openActivity(FreeGoldCoinTipsActivity.class);
        } else if (FreeRecentReadingActivity.class.getSimpleName().equals(className)) {
            openActivity(FreeRecentReadingActivity.class);
        } else if (DownloadManagerActivity.class.getSimpleName().equals(className)) {
            // When downloads are unsupported, a toast is shown in place of the download screen.
            if (!UserInfoManager.getInstance(AppContext2.getAppContext()).isDownloadSupported()) {
                ToastHelper.showToast("暂不支持此功能,请关注其它活动！");
            } else {
                openActivity(DownloadManagerActivity.class);
            }
        }
    }

    /**
     * The raw Class is passed on to the typed overload with no extras.
     */
    public static void openActivity(Class classType) {
        openActivity(classType, null);
    }

    /**
     * Returns with no message when there is no current activity; extras are copied into the intent
     * only when the bundle is non-null.
     */
    public static void openActivity(Class<Activity> classType, Bundle bundle) {
        if (ActivityStack.getInstance() == null || ActivityStack.getInstance().getCurrentActivity() == null) {
            return;
        }
        Activity context = ActivityStack.getInstance().getCurrentActivity();
        Intent intent = new Intent();
        intent.setClass(context, classType);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }


    /**
     * Marketing clicks are handled entirely by MarketingHandler.
     */
    public static void openMarketing(MarketingBean.MarketingItem marketingItem) {
        MarketingHandler.handleMarketingClick(marketingItem);
    }


    /**
     * 打开阅读界面
     *
     * @param activity
     * @param catalogId
     */
    public static void openCatalogReader(final BaseActivity activity, final String catalogId) {
        // A null or empty id only shows the server-error toast; no dialog is opened and nothing is
        // loaded.
        if (!TextUtils.isEmpty(catalogId)) {
            // The dialog is shown before the async work starts and is dismissed on both the
            // success path and the error path.
            activity.showDialogByType(2);
            // Loading runs on IoScheduler.io() and results are observed on the main thread, so the
            // dialog and the reader launch run on the UI thread.
            Single.create(new SingleOnSubscribe<CatalogInfo>() {
                @Override
                public void subscribe(SingleEmitter<CatalogInfo> emitter) {
                    loadCatalog(activity, emitter, catalogId);
                }
            }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribe(new SingleObserver<CatalogInfo>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(CatalogInfo bookInfo) {
                    handleCatalog(bookInfo);
                }

                @Override
                public void onError(Throwable e) {
                    activity.dissMissDialog();
                    // The message is chosen from connectivity at failure time: connected gives
                    // load_data_failed, offline gives net_work_notuse.
                    ToastHelper.showToast(NetworkUtil.getInstance().isNetworkConnected() ? R.string.load_data_failed : R.string.net_work_notuse);
                }

                private void handleCatalog(CatalogInfo catalogInfo) {
                    activity.dissMissDialog();
                    // The reader opens at catalogInfo.currentPos; chapters fetched from the
                    // network arrive with it set to 0.
                    ReaderUtils.intoReader(activity.getContext(), catalogInfo, catalogInfo.currentPos);
                }
            });

        } else {
            ToastHelper.showToast(R.string.server_error_tip);
        }
    }


    /**
     * Cache path: when the book is cached, the chapter at bookInfo.currentCatalogId is read; an
     * available chapter succeeds, an unavailable one is refetched and a missing one errors. When
     * the book is not cached, the catalog is fetched from the network.
     */
    private static void loadCatalog(final Context context, final SingleEmitter<CatalogInfo> emitter, String catalogId) {
        try {

            if (!TextUtils.isEmpty(catalogId)) {
                BookInfo bookInfo = BookCache.getBookInfo(context, catalogId);
                if (bookInfo == null) {
                    fetchCatalogFromNetwork(context, emitter, catalogId);
                } else {
                    CatalogInfo catalogInfo = BookCache.getCatalogInfo(context, catalogId, bookInfo.currentCatalogId);
                    if (catalogInfo != null) {
                        if (catalogInfo.isAvailable()) {
                            //正常获取,构造事件
                            emitter.onSuccess(catalogInfo);
                        } else {
                            //可能本地缓存删除了 重新去请求一次操作
                            fetchCatalogFromNetwork(context, emitter, catalogId);
                        }
                    } else {
                        emitter.onError(new RuntimeException("拉取数据失败"));
                    }

                }
            }


        } catch (Exception e) {
            // Any exception from cache or network work is wrapped so that it reaches the
            // subscriber's onError, which dismisses the dialog.
            emitter.onError(new RuntimeException(e));
        }
    }

    /**
     * 从网络磁获取
     *
     * @param context
     * @param emitter
     * @param catalogId
     */
    private static void fetchCatalogFromNetwork(Context context, final SingleEmitter<CatalogInfo> emitter, String catalogId) {
        // Fails at once when offline, without attempting the download.
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            emitter.onError(new RuntimeException("网络未连接"));
            return;
        }
        // The returned result is used directly, so the download has finished before the method
        // continues; from openCatalogReader this runs on the I/O thread.
        DownloadResult downloadResult = CatalogLoader.getInstance().downloadCatalog(context, catalogId, false);
        if (downloadResult.isSuccess()) {
            // The chapter is read back from BookCache using the downloaded catalog id, not taken
            // straight from the download result.
            CatalogInfo catalogInfo = BookCache.getCatalogInfo(context, catalogId, downloadResult.catalogInfo.catalogid);
            if (catalogInfo != null) {
                // The position is reset to 0, so the reader starts at the beginning of the
                // chapter.
                catalogInfo.currentPos = 0L;
                emitter.onSuccess(catalogInfo);
            } else {
                emitter.onError(new RuntimeException("拉取数据失败"));
            }
        } else {
            emitter.onError(new RuntimeException("拉取数据失败"));
        }
    }


}
