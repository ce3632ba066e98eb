/*
 * Dispatches a home-page banner tap to the screen it describes. For the open-book case, it loads a
 * chapter before opening the reader. handleBannerJump tests the bean's modes in a fixed order and
 * runs the first match. The open-book branch goes through openCatalogReader, which runs
 * loadCatalogInfo on the IO scheduler, falls back to loadCatalogFromNet and delivers the chapter
 * on the main thread. The context field is set by handleBannerJump and read by both loaders, so
 * openCatalogReader called on its own uses whatever context the last banner jump left.
 * jumpToWithdraw is separate: it either shows a tip dialog or opens withdrawal after a login
 * check.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import app.toast.ToastHelper;
import catalog.CatalogLoader;
import catalog.DownloadResult;
import com.tormedex.activity.BrokerageWithdrawActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.dialog.DialogCommonTip;
import com.tormedex.dialog.DialogRechargeList;
import com.tormedex.fragment.main.BaseFragment;
import com.tormedex.fenrolia.QxcH5Activity;
import com.tormedex.recharge.ui.RechargeActivity;
import com.tormedex.task.TaskInviteFriendsActivity;
import com.ishugui.R;

import hw.sdk.net.bean.BannerJumpUtilsBean;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import scheduler.IoScheduler;
import statistics.StatisticsManager;
import base.BaseView;
import mainthread.MainScheduler;

import java.util.HashMap;

/**
 * 这里统一处理首页
 * banner 跳转等业务逻辑
 */
public class BannerJumpHandler {

    private static BannerJumpHandler instance = null;
    /**
     * Application context kept from the latest handleBannerJump call and read on the IO thread by
     * loadCatalogInfo and loadCatalogFromNet for cache and catalog access; null if that call got a
     * null context.
     */
    private Context context;

    private BannerJumpHandler() {

    }

    public static BannerJumpHandler getInstance() {
        if (null == instance) {
            instance = new BannerJumpHandler();
        }
        return instance;
    }

    /**
     * 统一处理jumpUtils
     *
     * @param context           上下文，部分跳转打开 activity
     * @param baseFragment      根据 baseView 进行统一的dialog方法
     * @param jumpStatisticsVal 跳转需要的统计信息
     * @param jumpUtils         jumpUtils对象
     */
    public void handleBannerJump(Context context, Fragment baseFragment, String jumpStatisticsVal,
                                 BannerJumpUtilsBean jumpUtils) {
        // Stored before any branch runs, so the catalog lookups started by the open-book branch
        // use its application context.
        this.context = context != null ? context.getApplicationContext() : null;
        // A null bean only shows the load-failed toast, but the context field has already been
        // updated.
        if (jumpUtils == null) {
            ToastHelper.showToast(R.string.load_data_failed);
            return;
        }
        // Extra statistics parameters; only the open-book and H5 branches log them.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("showType", jumpUtils.showType + "");
        map.put("showAction", jumpUtils.getAction() + "");

        // Branches are tried in order and the first match wins. A mode whose required field is
        // empty does not stop here: open-book mode with an empty bookId falls through to the later
        // checks and, if none matches, to the unsupported-type toast.
        if (jumpUtils.isOpenBookMode() && !TextUtils.isEmpty(jumpUtils.bookId)) {
            StatisticsManager.getInstance().logEvent(jumpStatisticsVal, "shelf_top_view_pager",
                    jumpUtils.bookId, map, null);
            // The fragment must be a BaseFragment, since it is cast to reach the BaseView dialog
            // and context methods that openCatalogReader uses.
            openCatalogReader((BaseFragment) baseFragment, jumpUtils.bookId); //打开阅读器

        } else if (jumpUtils.isH5JumpMode() && !TextUtils.isEmpty(jumpUtils.jumpUrl)) {
            StatisticsManager.getInstance().logEvent(jumpStatisticsVal, "shelf_top_view_pager",
                    jumpUtils.jumpUrl, map, null);
            CenterDetailActivity.show(context, jumpUtils.jumpUrl);  //跳转h5

        } else if (jumpUtils.isChannelMode() && !TextUtils.isEmpty(jumpUtils.channelCid)) {
            // context is cast to Activity here, so this branch needs an Activity context rather
            // than an application one.
            CommonTwoLevelActivity.launch(
                    (Activity) context, jumpUtils.channelTitle, jumpUtils.channelCid, jumpUtils.channelTabid);                                    //跳转频道页

        } else if (jumpUtils.isBookDetailMode() && !TextUtils.isEmpty(jumpUtils.bookId)) {
            BookDetailActivity.launch(context,
                    jumpUtils.bookId, jumpUtils.title);  //打开详情页

        } else if (jumpUtils.isSignInMode()) {
            Main2Activity.launch(context, 2);
        } else if (jumpUtils.isWowanGameMode()) {
            EntranceLauncher.openWowanGame(context, jumpStatisticsVal, null);
        } else if (jumpUtils.isPlantRedBgMode()) {
            EntranceLauncher.openPlantRedPacket(context, jumpStatisticsVal, null);
        } else if (jumpUtils.isRechargeMode()) {
            RechargeActivity.launch(context);
        } else if (jumpUtils.isInviteFriendsMode()) {
            TaskInviteFriendsActivity.launch(context);
        } else if (jumpUtils.isFenroliaMode()) {
            QxcH5Activity.openAuthenticated(context, "task");
        } else if (jumpUtils.isLuckyWheelMode()) {
            String url = "https://m.zuanqianyi.com/huodong/xigua_big_wheel/index.html";
            CenterDetailActivity.show(context, url);
        } else if (jumpUtils.isDialogRechargeMode()) {

            DialogRechargeList.launch(context, jumpUtils.dialogRecharge);
        } else {
            // Fallback for any unmatched mode; the toast includes the action and book id so the
            // banner can be identified.
            ToastHelper.showToast("不支持的类型: action=" + jumpUtils.getAction() + " bid=" + jumpUtils.bookId);
        }
    }

    /**
     * 打开阅读器
     */
    public void openCatalogReader(BaseView baseview, final String bookId) {
        // Rejected before the loading dialog is shown, so nothing has to be dismissed.
        if (TextUtils.isEmpty(bookId)) {
            ToastHelper.showToast(R.string.server_error_tip);
            return;
        }
        // Shows the loading dialog (type 2). onSuccess and onError both dismiss it, so every path
        // through the loaders must end in exactly one onSuccess or onError.
        baseview.showDialogByType(2);

        /**
         *  加载本地数据，逻辑：
         *  1.先从数据库读取目录列表，通过目录详情判断是否可读。
         *  2.如果可读，加载章节阅读  否则 拉取目录，从目录列表中获取一章，加载阅读
         */

        Single.create(new SingleOnSubscribe<CatalogInfo>() {
                    @Override
                    public void subscribe(SingleEmitter<CatalogInfo> emitter) {
                        // Runs on the IO scheduler set below; the loaders call the emitter
                        // directly and do blocking cache and network work.
                        loadCatalogInfo(emitter, bookId);
                    }
                }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread())
                .subscribe(new SingleObserver<CatalogInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(CatalogInfo catalogInfo) {
                        openReader(catalogInfo);
                    }

                    private void openReader(CatalogInfo catalogInfo) {
                        baseview.dissMissDialog();
                        // currentPos is the reader's starting position. It is kept from the cache
                        // for an available chapter, or set to 0 after a network fallback.
                        ReaderUtils.intoReader(baseview.getContext(), catalogInfo, catalogInfo.currentPos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message depends on network state at error time: connected means the
                        // data load failed, otherwise the offline message is shown.
                        baseview.dissMissDialog();
                        if (NetworkUtil.getInstance().isNetworkConnected()) {
                            ToastHelper.showToast(R.string.load_data_failed);
                        } else {
                            ToastHelper.showToast(R.string.net_work_notuse);
                        }
                    }
                });
    }

    /**
     * Chooses between the cached chapter and the network. If the book is not in the cache, it goes
     * to the network. If the book is cached and its current chapter record is present, it emits
     * that record when available and otherwise goes to the network. If the book is cached but has
     * no record for currentCatalogId, it emits an error without trying the network.
     */
    private void loadCatalogInfo(SingleEmitter<CatalogInfo> emitter, String bookId) {
        try {
            if (TextUtils.isEmpty(bookId)) {
                return;
            }
            BookInfo bookInfo = BookCache.findBook(context, bookId);
            if (bookInfo == null) {
                loadCatalogFromNet(emitter, bookId);
            } else {

                CatalogInfo catalogInfo = BookCache.findCatalog(context, bookId, bookInfo.currentCatalogId);
                if (catalogInfo != null) {
                    if (catalogInfo.isAvailable()) {
                        emitter.onSuccess(catalogInfo);
                    } else {
                        loadCatalogFromNet(emitter, bookId);
                    }
                } else {
                    emitter.onError(new RuntimeException("拉取数据失败"));
                }
            }
        } catch (Exception e) {
            // Any exception from the cache lookups becomes an error, so the dialog is still
            // dismissed.
            emitter.onError(new RuntimeException(e));
        }
    }

    /**
     * Runs the blocking catalog download on the calling IO thread. It then reloads the chapter
     * record from the cache by the id in the download result, since that cached record is what the
     * reader takes.
     */
    private void loadCatalogFromNet(SingleEmitter<CatalogInfo> emitter, String bookId) {
        // Checked first, so an offline device fails fast with a distinct error.
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            emitter.onError(new RuntimeException("网络未连接"));
            return;
        }
        DownloadResult downloadResult = CatalogLoader.getInstance().loadCatalog(context, bookId, false);
        if (downloadResult.isSuccess()) {
            CatalogInfo catalogInfo = BookCache.findCatalog(context, bookId, downloadResult.catalogInfo.catalogid);
            if (catalogInfo != null) {
                // Resets the start position, so the reader opens this chapter at 0.
                catalogInfo.currentPos = 0;
                emitter.onSuccess(catalogInfo);
            } else {
                emitter.onError(new RuntimeException("拉取数据失败"));
            }
        } else {
            emitter.onError(new RuntimeException("拉取数据失败"));
        }
    }

    /**
     * Accepts a Fragment or FragmentActivity. Any other type, or a fragment with no context,
     * returns without action.
     */
    public <T> void jumpToWithdraw(T t) {
        Context context = null;
        FragmentManager fragmentManager = null;
        if (t instanceof Fragment) {
            context = ((Fragment) t).getContext();
            // Child fragment manager, so the tip dialog belongs to the fragment.
            fragmentManager = ((Fragment) t).getChildFragmentManager();
        } else if (t instanceof FragmentActivity) {
            context = (FragmentActivity) t;
            fragmentManager = ((FragmentActivity) t).getSupportFragmentManager();
        }
        if (context == null || fragmentManager == null) {
            return;
        }
        UserInfoManager userInfoManager = UserInfoManager.getInstance(context);
        // When a tip is due, it is shown instead of the withdrawal screen, and this method does
        // not send the user on afterwards.
        if (userInfoManager.shouldShowWithdrawTip()) {
            DialogCommonTip dialogCommonTip = DialogCommonTip.newInstance("提示", userInfoManager.getWithdrawTip());
            dialogCommonTip.show(fragmentManager, "jumpWithdraw");
        } else {
            // Final copy, because context is reassigned above and the anonymous callback can only
            // capture an effectively final variable.
            final Context loginContext = context;
            // The withdrawal screen opens only after the login check reports completion.
            LoginChecker.getInstance().checkLogin(context, new LoginChecker.LoginCallback() {
                @Override
                public void loginComplete() {
                    BrokerageWithdrawActivity.launch(loginContext);
                }
            });
        }
    }
}
