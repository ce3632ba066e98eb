/*
 * Drives a recent-reading screen: it lists locally stored reading records, opens a book in the
 * reader at a saved or fresh position, and clears the records after a confirm dialog. Loading and
 * opening run on the IO scheduler, with results delivered on the main scheduler. Opening first
 * tries the local catalog for the book's current chapter and falls back to the network when that
 * catalog is not available. Subscriptions go into rxManager under fixed keys so release() can
 * dispose them.
 */
package app.recharge;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.database.bean.RecentReadInfo;
import com.ishugui.R;

import app.helper.BookCache;
import app.helper.ListUtils;
import app.helper.NetworkUtil;
import app.toast.ToastHelper;
import app.vip.RecentReadView;
import base.BasePresenter;
import catalog.CatalogLoader;
import com.tormedex.dialog.ConfirmDialog;
import mainthread.MainScheduler;
import scheduler.IoScheduler;
import ui.dialog.DialogWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

public class ReadRecordPresenter extends BasePresenter {

    private RecentReadView view;
    /**
     * Created on the first call to clearRecords and reused on later calls.
     */
    private ConfirmDialog clearDialog;

    public ReadRecordPresenter(RecentReadView view) {
        this.view = view;
    }

    public void loadRecentRead() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<ArrayList<RecentReadInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<RecentReadInfo>> emitter) throws Exception {
                ArrayList<RecentReadInfo> recentReadList = BookCache.getRecentReadList(view.getContext());
                // A null list is turned into an error, so the empty view shows. An empty list
                // takes the onNext path and reaches the same view through showRecords.
                if (recentReadList != null) {
                    emitter.onNext(recentReadList);
                } else {
                    emitter.onError(new RuntimeException("get data error"));
                }
                // RxJava ignores this call when onError has already been signalled.
                emitter.onComplete();
            }

        }).subscribeOn(IoScheduler.getScheduler()).observeOn(MainScheduler.getScheduler()).subscribeWith(new DisposableObserver() {

            @Override
            public void onNext(Object o) {
                showRecords((ArrayList<RecentReadInfo>) o);
            }

            @Override
            public void onError(Throwable e) {
                view.showEmptyView();
            }

            @Override
            public void onComplete() {

            }

            public void showRecords(ArrayList<RecentReadInfo> recentReadInfos) {
                view.dismissLoadProgress();
                if (recentReadInfos != null) {
                    if (!ListUtils.isEmpty(recentReadInfos)) {
                        view.setRecentReadList(recentReadInfos);
                    } else {
                        view.showEmptyView();
                    }
                } else {
                    view.showEmptyView();
                }
            }

            @Override
            protected void onStart() {
                view.showLoadProgress();
            }
        });
        rxManager.add("getRecordFromLocal", disposable);
    }

    public void release() {
        rxManager.release();
    }


    public void openBook(final String bookId, final String catalogId) {
        // Success carries the catalog to open, and any error becomes a toast chosen by current
        // connectivity.
        Single.create(new SingleOnSubscribe<CatalogInfo>() {
            @Override
            public void subscribe(SingleEmitter<CatalogInfo> emitter) {
                loadCatalog(emitter, bookId, catalogId);
            }
        }).subscribeOn(IoScheduler.getScheduler()).observeOn(MainScheduler.getScheduler()).subscribe(new SingleObserver() {

            @Override
            public void onSubscribe(Disposable d) {
                rxManager.add("openBook", d);
            }

            @Override
            public void onSuccess(Object o) {
                openCatalog((CatalogInfo) o);
            }

            @Override
            public void onError(Throwable e) {
                // When connected, the load itself failed, so the load-failed text is shown;
                // otherwise the network-unavailable text appears.
                ToastHelper.showToast(NetworkUtil.getInstance().isNetworkConnected() ? R.string.load_data_failed : R.string.net_work_notuse);
            }

            public void openCatalog(CatalogInfo info) {
                // currentPos is either the saved position from the local catalog or 0 after a
                // network fetch.
                ReaderUtils.intoReader(view.getContext(), info, info.currentPos);
            }
        });
    }

    private void loadCatalog(SingleEmitter<CatalogInfo> emitter, String bookId, String catalogId) {
        try {
            if (!TextUtils.isEmpty(bookId)) {
                //读取当前书籍数据库对象，为空就从网络拉取数据库对象
                BookInfo bookInfo = BookCache.getBookInfo(view.getContext(), bookId);
                // A missing local book record goes straight to the network, using the catalogId
                // passed in.
                if (bookInfo == null) {
                    //本地没有记录，直接从网络拉取，然后解析
                    fetchCatalogFromNet(emitter, bookId, catalogId);
                } else {
                    //有记录，直接解析
                    CatalogInfo catalogInfo = BookCache.getCatalogInfo(view.getContext(), bookId, bookInfo.currentCatalogId);
                    // The local path looks up the book's stored currentCatalogId, not the
                    // catalogId argument. Only the network path uses the argument.
                    if (catalogInfo != null) {
                        //判断本地是否存在
                        if (catalogInfo.isAvailable()) {
                            // A catalog that is available locally opens at its stored currentPos
                            // with no network call. An unavailable one is fetched again.
                            emitter.onSuccess(catalogInfo);
                        } else {
                            fetchCatalogFromNet(emitter, bookId, catalogId);
                        }
                    } else {
                        // A book record with no matching catalog row fails here without a network
                        // attempt.
                        emitter.onError(new RuntimeException("拉取数据失败"));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as one from the cache lookups, is wrapped so the Single ends in
            // onError instead of throwing on the IO thread.
            emitter.onError(new RuntimeException(e));
        }
    }

    private void fetchCatalogFromNet(SingleEmitter<CatalogInfo> emitter, String bookId, String catalogId) {
        // When offline, the error is signalled before CatalogLoader is touched.
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            emitter.onError(new RuntimeException("网络未连接"));
            return;
        }
        if (CatalogLoader.getInstance().load(view.getContext(), bookId, catalogId, false).isSuccess()) {
            // The loader's result only reports success, so the catalog itself is read back from
            // BookCache afterwards.
            CatalogInfo catalogInfo = BookCache.getCatalogInfo(view.getContext(), bookId, catalogId);
            if (catalogInfo != null) {
                // A catalog fetched from the network always opens from its start.
                catalogInfo.currentPos = 0L;
                emitter.onSuccess(catalogInfo);
            } else {
                emitter.onError(new RuntimeException("拉取数据失败"));
            }
        } else {
            emitter.onError(new RuntimeException("拉取数据失败"));
        }
    }

    public void clearRecords(final TextView textView) {
        if (clearDialog == null) {
            clearDialog = new ConfirmDialog(view.getContext());
            clearDialog.setTitleText("确定要清空所有浏览记录吗");
        }

        // A dialog that is already showing is dismissed before show(), so repeated taps leave a
        // single visible instance.
        if (clearDialog.isShowing()) {
            clearDialog.dismiss();
        }

        clearDialog.show();

        // The callback is set again on each call, after show(), and the listener captures this
        // call's textView.
        clearDialog.setCallback(new DialogWrapper.ConfirmDialogListener() {
            @Override
            public void clickConfirm(Object o) {
                BookCache.clearRecentRead(view.getContext());
                // textView is optional, and when it is given it is hidden after the clear call.
                if(textView!=null)
                    textView.setVisibility(View.GONE);
                // Reloads the list from BookCache after the clear call.
                loadRecentRead();
            }

            @Override
            public void clickCancel() {
                clearDialog.dismiss();
            }
        });
    }
}
