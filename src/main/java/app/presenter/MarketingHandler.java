/*
 * Fills two parts of a book-info screen: a blurred shelf backdrop read from a cached image file,
 * and a row of book backgrounds or book entries. The image work runs on a background thread and is
 * posted back to the ImageView. The asset-based book list is parsed on the IO scheduler and bound
 * on the main scheduler, and its subscription is kept in rxManager under "initBookData".
 */
package app.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.PrefsHelper;

import app.helper.ColorUtil;
import app.helper.FileSizeUtil;
import app.helper.ListUtils;
import app.util.JsonListParser;
import app.vip.BookInfoView;
import base.BasePresenter;
import mainthread.MainScheduler;
import scheduler.IoScheduler;
import app.thread.ThreadUtils;

import hw.sdk.net.bean.BeanBookInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketingHandler extends BasePresenter {

    private BookInfoView view;

    public MarketingHandler(BookInfoView view) {
        this.view = view;
    }


    public void loadShelfBackground(final ImageView imageView) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Below SDK 17 the method does nothing, and the ImageView keeps its current
                // background.
                if (Build.VERSION.SDK_INT >= 17) {
                    // The path is the app directory plus "/.ishugui/shelfTemp.jpg". If loadBitmap
                    // returns null, both blurring and drawing are skipped.
                    String shelfTempFile = PrefsHelper.getInstance().getAppDir() + "/.ishugui/" + "shelfTemp.jpg";
                    Bitmap bitmap = FileSizeUtil.loadBitmap(shelfTempFile);
                    if (bitmap != null)
                        bitmap = ColorUtil.blur(view.getContext(), bitmap);
                    // 模糊操作
                    final Bitmap finalBitmap = bitmap;
                    if (finalBitmap != null) {
                        // Posting to the ImageView's message queue makes setBackground run on the
                        // UI thread instead of on the worker.
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setBackground(new BitmapDrawable(view.getContext().getResources(), finalBitmap));
                            }
                        });
                    }
                }

            }
        });
    }

    public void loadBooks(String bkgs) {
        if (!TextUtils.isEmpty(bkgs)) {
            // 一排书籍背景
            String[] arr = bkgs.split(";");
            // The array comes from splitting on ";", which drops trailing empty pieces: "a;b;"
            // gives ["a","b"], while "a;;b" keeps an empty middle entry.
            view.bindImgBkg(arr);
        } else {
            // With no background string, the fallback list is read from the bundled asset
            // "qrsharebooks.json".
            Disposable disposable = Observable.create(new ObservableOnSubscribe<ArrayList<BeanBookInfo>>() {
                @Override
                public void subscribe(ObservableEmitter<ArrayList<BeanBookInfo>> emitter) {
                    try {
                        String jsonStr = FileSizeUtil.readAssetText(view.getHostActivity().getAssets(), "qrsharebooks.json");
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // optJSONArray returns null when "books" is missing or is not an array,
                        // and that null is handed to JsonListParser as it is.
                        JSONArray array = jsonObject.optJSONArray("books");
                        emitter.onNext(JsonListParser.parseBookInfoList(array));
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                        emitter.onError(e);
                    }
                }

            }).subscribeOn(IoScheduler.getScheduler()).observeOn(MainScheduler.getScheduler()).subscribeWith(new DisposableObserver() {
                @Override
                protected void onStart() {
                }

                @Override
                public void onNext(Object o) {
                    bindList((ArrayList<BeanBookInfo>) o);
                }

                // Errors from reading or parsing are only logged in subscribe, and the view is
                // left unchanged.
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }

                public void bindList(ArrayList<BeanBookInfo> o) {
                    // A null or empty list binds nothing, so the view keeps what it already shows.
                    if (!ListUtils.isEmpty(o)) {
                        view.bindBookInfo(o);
                    }

                }
            });
            rxManager.add("initBookData", disposable);
        }
    }
}
