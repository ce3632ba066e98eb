/*
 * Drives a swipeable page of recommended books for a FreeRecommendView. It fetches the list from
 * ApiRepository, and for the book at a given index it adds the book to the shelf, opens it in the
 * reader, or refreshes the add-to-shelf button and ratio text. Network and database work runs on
 * the IO scheduler and results arrive on the main thread. Each subscription is stored in the
 * inherited disposables under a key, so release() cancels them together. Touch handling keeps the
 * last down and up positions in fields and turns only a short tap, not a swipe, into a click on
 * the back, not-interested or add-shelf control.
 */
package app.recharge;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.PrefsHelper;
import com.ishugui.R;

import base.BasePresenter;
import app.helper.ActivityUtil;
import app.helper.BookCache;
import app.helper.ColorUtil;
import app.helper.DensityUtil;
import app.helper.FileSizeUtil;
import app.helper.ListUtils;
import app.helper.NetworkUtil;
import scheduler.IoScheduler;
import mainthread.MainScheduler;
import app.net2.ApiRepository;
import statistics.StatisticsManager;
import app.thread.ThreadUtils;
import app.toast.ToastHelper;
import app.vip.FreeRecommendView;

import catalog.CatalogLoader;
import catalog.DownloadResult;

import hw.sdk.net.bean.vip.infoflow.FreeRecommendBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*************************************************************************************
 * from 免费限时推荐
 *************************************************************************************/
public class FreeRecommendPresenter extends BasePresenter {
    /**
     * Receives results and click callbacks, and supplies the Context used for resources and every
     * BookCache call.
     */
    private FreeRecommendView view;
    /**
     * Positions of the last ACTION_DOWN and ACTION_UP or ACTION_CANCEL; handleTouch compares them
     * to tell a tap from a swipe.
     */
    private float downX = 0, upX = 0, downY = 0, upY = 0;
    /**
     * Time in ms of the last no-network toast from addToShelf, so that toast appears at most once
     * every 3 seconds.
     */
    private long lastToastTime = 0;
    /**
     * Extra hit area in pixels added on each side of a control by isPointInView, converted from 10
     * dp here, e.g. 30 px at density 3.
     */
    private int touchMargin = 0;
    /**
     * One fade animation, built on the first showTipText call and reused for every later one.
     */
    private AlphaAnimation fadeAnimation;

    public FreeRecommendPresenter(FreeRecommendView view) {
        this.view = view;
        // The view's Context must already be usable when the presenter is constructed, because the
        // dp conversion needs it.
        touchMargin = DensityUtil.dpToPx(view.getContext(), 10);
    }

    /**
     * Loads the saved shelf image from the root path on a background thread, blurs it, and posts
     * the result to iv so setBackground runs on the UI thread; if the file can't be loaded or the
     * blur returns null, the background stays as it is.
     */
    public void loadShelfBackground(final ImageView iv) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // On API levels below 17 nothing is loaded and the background is left unchanged.
                if (Build.VERSION.SDK_INT >= 17) {
                    Bitmap bitmap = FileSizeUtil.loadBitmap(PrefsHelper.getInstance().getRootPath() + "/.ishugui/shelfTemp.jpg");
                    if (bitmap != null) {
                        final Bitmap bitmap2 = ColorUtil.blur(view.getContext(), bitmap);
                        if (bitmap2 != null) {
                            iv.post(new Runnable() {
                                @Override
                                public void run() {
                                    iv.setBackground(new BitmapDrawable(view.getContext().getResources(), bitmap2));
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /*************************************************************************************
     * 解决左右滑动切换时点击到返回按钮和不感兴趣按钮问题
     *************************************************************************************/
    public boolean handleTouch(MotionEvent ev, ImageView back, TextView noInterest, TextView addShelf) {
        // Every path returns false, so the event is never consumed here; the view callbacks are
        // fired only as a side effect.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                upX = ev.getX();
                upY = ev.getY();
                // A move of more than 100 px on either axis counts as a swipe and fires nothing,
                // e.g. down at (200, 300) and up at (350, 310) gives dx 150.
                if (Math.abs(upX - downX) > 100 || Math.abs(upY - downY) > 100) {
                    return false;
                }
                int countPos = ev.getPointerCount();
                for (int iPos = 0; iPos < countPos; iPos++) {
                    // Only the first matching control fires, checked in the order back,
                    // not-interested, add-shelf at the up position; the last two are skipped while
                    // view.needInterceptTouch() returns true.
                    if (isPointInView(back, upX, upY)) {
                        view.clickBack();
                    } else if (isPointInView(noInterest, upX, upY)) {
                        if (!view.needInterceptTouch()) {
                            view.clickNoInterest();
                        }
                    } else if (isPointInView(addShelf, upX, upY)) {
                        if (!view.needInterceptTouch()) {
                            view.clickAddShelf();
                        }
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /*************************************************************************************
     * 点击的点是否在当前view上
     *************************************************************************************/
    private boolean isPointInView(View v, float x, float y) {
        // A null view never matches.
        if (v != null) {
            //拿到控件在窗口内的坐标（左上角）
            int[] position = new int[2];
            v.getLocationInWindow(position);
            // Bounds come from getLocationInWindow, so x and y must be given in the same window
            // coordinate space.
            int left = position[0] - touchMargin;
            int top = position[1] - touchMargin;
            // Width and height grow by touchMargin on both sides: with a 30 px margin, a 100x50
            // control at window position (40, 60) accepts points from (10, 30) to (170, 140).
            int right = left + v.getMeasuredWidth() + touchMargin * 2;
            int bottom = top + v.getMeasuredHeight() + touchMargin * 2;
            if (y >= top && y <= bottom && x >= left && x <= right) {
                return true;
            }
        }
        return false;
    }

    /*************************************************************************************
     * 展示提示文案动画
     *************************************************************************************/
    public void showTipText(final TextView recommendTipText) {
        // Locks on the class object, so calls from every instance run this block one at a time.
        synchronized (FreeRecommendPresenter.class) {
            if (recommendTipText != null) {
                // Cancels a run that is still in progress before the same animation object is
                // started again.
                if (fadeAnimation != null) {
                    fadeAnimation.cancel();
                }
                if (fadeAnimation == null) {
                    // Fades from 30% to full opacity over 1.3 s; setFillAfter keeps the final
                    // alpha after the fade ends.
                    fadeAnimation = new AlphaAnimation(0.3f, 1.0f);
                    fadeAnimation.setDuration(1300);
                    fadeAnimation.setFillAfter(true);
                }
                // A new listener replaces the old one on each call, so the text made visible is
                // the one passed most recently.
                fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        recommendTipText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
                recommendTipText.startAnimation(fadeAnimation);
                // Three seconds after the call, which is 1.7 s after the fade ends, the text is
                // cleared and hidden.
                recommendTipText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        recommendTipText.setText("");
                        recommendTipText.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        }
    }

    /*************************************************************************************
     * 请求数据
     *************************************************************************************/
    public void loadRecommend() {
        // The loading state starts before the connectivity check; offline, showError follows
        // directly and no request is made.
        view.requestStart();
        //无网断线
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            view.showError();
            return;
        }
        Observable.create(new ObservableOnSubscribe<FreeRecommendBean>() {
            @Override
            public void subscribe(ObservableEmitter<FreeRecommendBean> emitter) {
                try {
                    // Blocking call on an IO thread. An exception goes to onError, which shows the
                    // error state and ends the loading state. Only onNext is emitted, never
                    // onComplete.
                    FreeRecommendBean bean = ApiRepository.getInstance().getFreeRecommend();
                    emitter.onNext(bean);
                } catch (Exception e) {

                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Observer<FreeRecommendBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored under "loadRecommend" so that release() cancels a request that is
                        // still pending.
                        disposables.add("loadRecommend", d);
                    }

                    @Override
                    public void onNext(FreeRecommendBean bean) {
                        handleResult(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError();
                        view.requestStop();
                        ALog.printStackTrace(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    // requestStop runs first for every delivered result. Null shows the error. A
                    // success with data binds the list, and a success without data shows the empty
                    // state. A failure asks the host activity to pop the login dialog when the
                    // token has expired, and otherwise shows the error.
                    public void handleResult(FreeRecommendBean bean) {
                        view.requestStop();
                        if (bean == null) {
                            view.showError();
                            return;
                        }
                        if (bean.isSuccess()) {
                            if (bean.isAvailable()) {
                                view.bindData(bean.beanArrayList);
                            } else {
                                view.showEmpty();
                            }
                        } else {
                            if (bean.isTokenExpireOrNeedLogin()) {
                                view.getHostActivity().popLoginDialog();
                            } else {
                                view.showError();
                            }
                        }
                    }
                });
    }

    /*************************************************************************************
     * 加入书架
     *************************************************************************************/
    public void addToShelf(final int index, final ArrayList<FreeRecommendBean> list) {
        // A null or empty list shows the download-error toast and stops here.
        if (ListUtils.isEmpty(list)) {
            ToastHelper.showLongToast(R.string.download_chapter_error);
            return;
        }
        //无网断线
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            // Throttles the offline toast: after a toast at t=10000 ms, a tap at 12000 shows
            // nothing, and a tap at 13500 shows it again and resets the time.
            long nowTime = System.currentTimeMillis();
            if (nowTime - lastToastTime > 3 * 1000) {
                ToastHelper.showToast(R.string.string_no_net_fail);
                lastToastTime = nowTime;
            }
            return;
        }

        // index is not range-checked here, so the caller must pass a valid position.
        final FreeRecommendBean bean = list.get(index);
        if (TextUtils.isEmpty(bean.bookId)) {
            return;
        }
        // The click is logged before the background work starts, so it is counted even when adding
        // fails.
        trackShelfClick(bean);
        //访问网络
        Single.create(new SingleOnSubscribe<Object>() {

            @Override
            public void subscribe(SingleEmitter<Object> observableEmitter) throws Exception {
                // When BookCache has no record of the book, the catalog is downloaded with the
                // flag true and the new record gets a reader-from JSON built from the host
                // activity; a failed download fails the Single.
                BookInfo bookinfo = BookCache.getBookInfo(view.getContext(), bean.bookId);
                if (bookinfo == null) {
                    //1.更新书架内目录信息
                    DownloadResult downloadResult = CatalogLoader.getInstance().load(view.getContext(), bean.bookId, true);
                    if (downloadResult.isSuccess()) {
                        //2.更新
                        BookInfo newBean = BookCache.getBookInfo(view.getContext(), bean.bookId);
                        if (newBean != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject = ActivityUtil.buildReaderFrom(view.getHostActivity(), jsonObject);
                            // Runs only when the record exists after the download; success is
                            // emitted either way.
                            updateBookReaderFrom(newBean, jsonObject);
                        }
                        observableEmitter.onSuccess("");
                    } else {
                        observableEmitter.onError(new RuntimeException());
                    }
                } else {
                    // A cached book (one tried before) is put on the shelf as it is.
                    BookInfo shelfBook = new BookInfo();
                    // Sends a BookInfo that holds only the id and isAddBook 2 to updateBook;
                    // updateAddBookButton treats isAddBook 2 as already on the shelf.
                    shelfBook.bookid = bean.bookId;
                    shelfBook.isAddBook = 2;
                    BookCache.updateBook(view.getContext(), shelfBook);
                    CatalogInfo catalogInfo = BookCache.getCatalogInfo(view.getContext(), bean.bookId, bookinfo.currentCatalogId);
                    // If the current chapter is not cached yet, it is checked up to twice more,
                    // 500 ms apart, before deciding; the waits block the IO thread, not the UI. A
                    // chapter that is already cached succeeds at once.
                    if (catalogInfo == null) {
                        Thread.sleep(500);
                        catalogInfo = BookCache.getCatalogInfo(view.getContext(), bean.bookId, bookinfo.currentCatalogId);
                        if (catalogInfo != null && catalogInfo.isAvailable()) {
                            observableEmitter.onSuccess("");
                        } else {
                            Thread.sleep(500);
                            catalogInfo = BookCache.getCatalogInfo(view.getContext(), bean.bookId, bookinfo.currentCatalogId);
                            if (catalogInfo == null || catalogInfo.isAvailable()) {
                                observableEmitter.onSuccess("");
                            } else {
                                observableEmitter.onError(new RuntimeException());
                            }
                        }
                    } else {
                        observableEmitter.onSuccess("");
                    }
                }
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()) //回到主线程去处理请求结果
          .subscribe(new SingleObserver<Object>() {

              @Override
              public void onSubscribe(Disposable d) {
                  // Stored under "addBookShelf" so that release() cancels an add that is still
                  // running.
                  disposables.add("addBookShelf", d);
              }

              @Override
              public void onSuccess(Object value) {
                  // Both branches end here on success, showing the add result with the book's
                  // name.
                  view.addShelfSuccess(bean.bookName);
              }

              @Override
              public void onError(Throwable e) {
                  //提示加入错误
                  ToastHelper.showToast(view.getHostActivity().getResources().getString(R.string.add_book_shelf_fail_retry));
                  // Any failure, including the plain RuntimeExceptions emitted above, shows the
                  // retry toast first.
                  ALog.printStackTrace(e);
              }
          });
    }


    /**
     * Logs a statistics event with the book's id and name; a null bean logs nothing.
     */
    private void trackShelfClick(FreeRecommendBean bean) {
        if (bean != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("bid", bean.bookId);
            params.put("bName", bean.bookName);
            StatisticsManager.getInstance().logEvent("shelf_tj_jrsj", params, null);
        }
    }


    /**
     * 更新ReaderFrom
     */
    private void updateBookReaderFrom(BookInfo bookinfo, JSONObject jsonObject) {
        // Saves a new BookInfo that holds only the id and readerFrom. gh_type is added to the
        // caller's JSON object in place; if the put throws, the error is logged and nothing is
        // saved.
        if (bookinfo != null) {
            try {
                BookInfo bookInfo2 = new BookInfo();
                bookInfo2.bookid = bookinfo.bookid;
                jsonObject.put("gh_type", "20");
                String readerFrom = jsonObject.toString();
                if (!TextUtils.isEmpty(readerFrom)) {
                    bookInfo2.readerFrom = readerFrom;
                }
                BookCache.saveBookInfo(view.getContext(), bookInfo2);
            } catch (JSONException e) {
                ALog.logError(e);
            }
        }
    }

    /**
     * A null or empty list, or an index past the end, shows the server-error toast; a negative
     * index is not checked. Otherwise the chapter is resolved off the main thread and the reader
     * opens at the chapter's currentPos.
     */
    public void readBook(int index, final ArrayList<FreeRecommendBean> list) {
        if (ListUtils.isEmpty(list) || index > list.size() - 1) {
            ToastHelper.showToast(R.string.server_error_tip);
            return;
        }
        final FreeRecommendBean bean = list.get(index);
        Single.create(new SingleOnSubscribe<CatalogInfo>() {
            @Override
            public void subscribe(SingleEmitter<CatalogInfo> observableEmitter) {
                loadCatalog(observableEmitter, bean);
            }
        })
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new SingleObserver<CatalogInfo>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add("handleTestRead", d);
                    }

                    @Override
                    public void onSuccess(CatalogInfo info) {
                        openReader(info);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The toast is chosen by connectivity at the moment of failure, not by
                        // what caused the error.
                        if (NetworkUtil.getInstance().isNetworkConnected()) {
                            ToastHelper.showToast(R.string.load_data_failed);
                        } else {
                            ToastHelper.showToast(R.string.net_work_notuse);
                        }
                    }

                    private void openReader(CatalogInfo catalog) {
                        // For a chapter just downloaded, currentPos is 0, so reading starts at the
                        // beginning of it.
                        ReaderUtils.intoReader(view.getContext(), catalog, catalog.currentPos);
                    }
                });
    }

    /**
     * 加载章节信息
     */
    private void loadCatalog(SingleEmitter<CatalogInfo> observableEmitter, FreeRecommendBean bean) {
        // Exactly one of onSuccess or onError is emitted. Any exception, including one from the
        // database, is wrapped in a RuntimeException.
        try {
            if (bean == null || TextUtils.isEmpty(bean.bookId)) {
                observableEmitter.onError(new RuntimeException());
                return;
            }
            // A book unknown to BookCache is loaded from the network. A known book uses its
            // currentCatalogId: an available chapter succeeds at once, an unavailable one is
            // downloaded, and a missing chapter record fails.
            BookInfo bookinfo = BookCache.getBookInfo(view.getContext(), bean.bookId);
            if (bookinfo == null) {
                loadCatalogFromNet(observableEmitter, bean);
            } else {
                CatalogInfo catalogInfo = BookCache.getCatalogInfo(view.getContext(), bean.bookId, bookinfo.currentCatalogId);
                if (catalogInfo != null) {
                    if (catalogInfo.isAvailable()) {
                        observableEmitter.onSuccess(catalogInfo);
                    } else {
                        loadCatalogFromNet(observableEmitter, bean);
                    }
                } else {
                    observableEmitter.onError(new RuntimeException("拉取数据失败"));
                }
            }
        } catch (Exception e) {
            observableEmitter.onError(new RuntimeException(e));
        }
    }

    /**
     * 加载章节信息
     */
    private void loadCatalogFromNet(SingleEmitter<CatalogInfo> observableEmitter, FreeRecommendBean bean) {
        // Offline, this fails at once without trying the download.
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            observableEmitter.onError(new RuntimeException("网络未连接"));
            return;
        }

        // Downloads with the flag false, reads back the chapter the download reports, and resets
        // its currentPos to 0 before emitting it.
        DownloadResult downloadResult = CatalogLoader.getInstance().load(view.getContext(), bean.bookId, false);
        if (downloadResult.isSuccess()) {
            CatalogInfo catalogInfo = BookCache.getCatalogInfo(view.getContext(), bean.bookId, downloadResult.catalogInfo.catalogid);
            if (catalogInfo != null) {
                catalogInfo.currentPos = 0;
                observableEmitter.onSuccess(catalogInfo);
            } else {
                observableEmitter.onError(new RuntimeException("拉取数据失败"));
            }
        } else {
            observableEmitter.onError(new RuntimeException("拉取数据失败"));
        }
    }


    /**
     * Disposes of every subscription stored under any key, so pending loads, adds and reads stop
     * delivering to the view.
     */
    public void release() {
        disposables.clear();
    }

    public void updateAddBookButton(int index, ArrayList<FreeRecommendBean> list) {
        Log.d("handleOnShow", "index=" + index);
        // An empty list or an index past the end leaves the button as it is.
        if (ListUtils.isEmpty(list) || index > list.size() - 1) {
            return;
        }
        FreeRecommendBean bean = list.get(index);
        if (bean != null && !TextUtils.isEmpty(bean.bookId)) {
            // The button shows the added state only when the cached book has isAddBook 2; an empty
            // id or an unknown book shows not-added. BookCache is read on the calling thread.
            BookInfo bookInfo1 = BookCache.getBookInfo(view.getContext(), bean.bookId);
            if (bookInfo1 != null && bookInfo1.isAddBook == 2) {
                view.changeAddBookButton(true);
            } else {
                view.changeAddBookButton(false);
            }
        } else {
            view.changeAddBookButton(false);
        }

    }

    /**
     * An empty list or an index past the end leaves the ratio text unchanged.
     */
    public void setRatioText(TextView ratio, int index, ArrayList<FreeRecommendBean> list) {
        if (ListUtils.isEmpty(list) || index > list.size() - 1) {
            return;
        }
        ratio.setText(list.get(index).ratio);
    }
}
