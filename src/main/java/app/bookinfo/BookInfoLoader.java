/*
 * Fetches one book's details off the main thread and reports the result on the main thread through
 * a caller-supplied LoadBookListener. The blocking ApiRepository call is wrapped in an RxJava
 * Observable, subscribed on the IO scheduler and observed on the main scheduler. The inline
 * Observer then adds the book to the shelf, reports success or failure, or shows a toast.
 * Transport errors open a no-network dialog instead of calling the listener.
 */
package app.bookinfo;

import android.app.Activity;

import com.tormedex.pay.LoadBookListener;
import com.tormedex.service.BookShelfService;

import app.toast.ToastHelper;
import app.net2.ApiRepository;

import hw.sdk.net.bean.BeanSingleBookInfo;
import hw.sdk.net.bean.store.BeanGetBookInfo;

import mainthread.MainScheduler;
import scheduler.IoScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.download.BaseActivity;

public class BookInfoLoader {

    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile BookInfoLoader instance;

    /**
     * Double-checked locking: after the first call the lock is skipped, and the second check
     * inside it stops two racing threads from each constructing an instance.
     */
    public static BookInfoLoader getInstance() {
        if (instance == null) {
            synchronized (BookInfoLoader.class) {
                if (instance == null) {
                    instance = new BookInfoLoader();
                }
            }
        }
        return instance;
    }

    public void loadBookInfo(final Activity activity, final String bookId, final String bookType, final String addBookShelf,
            final LoadBookListener listener) {
        Observable<BeanGetBookInfo> bookInfoObservable = Observable.create(new ObservableOnSubscribe<BeanGetBookInfo>() {
            // Any exception from the fetch is routed to onError, so a failed request reaches the
            // Observer instead of being thrown on the IO thread.
            @Override
            public void subscribe(ObservableEmitter<BeanGetBookInfo> e) {
                try {
                    BeanGetBookInfo beanGetBookInfo = ApiRepository.getInstance().getBookInfo(bookId, bookType, addBookShelf);
                    e.onNext(beanGetBookInfo);
                } catch (Exception e1) {
                    e.onError(e1);
                }
            }
        });

        // subscribeOn moves the blocking fetch to the IO thread, and observeOn makes the listener,
        // toast and dialog calls run on the main thread.
        Observable<BeanGetBookInfo> bookInfoSchedulerObservable = bookInfoObservable.subscribeOn(IoScheduler.getScheduler());
        Observable<BeanGetBookInfo> observableObserveOn = bookInfoSchedulerObservable.observeOn(MainScheduler.getScheduler());
        observableObserveOn.subscribe(new Observer<BeanGetBookInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BeanGetBookInfo beanGetBookInfo) {
                handleBookInfo(beanGetBookInfo);
            }

            // For example, a response with both success flags set and a non-null first book adds
            // it to the shelf and passes its bookInfo. The same response with no items calls
            // success with null. When isSuccess() is false, only a toast is shown.
            private void handleBookInfo(final BeanGetBookInfo beanGetBookInfo) {
                if (beanGetBookInfo.isSuccess()) {
                    if (beanGetBookInfo.isGetSuccess()) {
                        if (beanGetBookInfo.isContainItems()) {
                            BeanSingleBookInfo beanSingleBookInfo = beanGetBookInfo.books.get(0);
                            if (beanSingleBookInfo != null) {
                                // The shelf add is requested before the listener is told of
                                // success.
                                BookShelfService.addBookToShelf(activity, beanGetBookInfo, "15");
                                listener.success(beanGetBookInfo.status, beanGetBookInfo.message, beanSingleBookInfo.bookInfo);
                                return;
                            }
                        }
                        listener.success(beanGetBookInfo.status, beanGetBookInfo.message, null);
                    } else {
                        listener.fail(beanGetBookInfo.status, beanGetBookInfo.message);
                    }
                } else {
                    ToastHelper.showToast(beanGetBookInfo.getRetMsg());
                }
            }

            // The listener gets neither success nor fail here, and a dialog appears only when the
            // activity is a BaseActivity.
            @Override
            public void onError(Throwable e) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showNotNetDialog();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
