/*
 * Fetches the detail of one book by id from ApiRepository on the IO scheduler and shows it in a
 * TaskBookView on the main thread. Being offline or having an empty id shows the error view before
 * any request is made. Otherwise requestStart comes before the fetch, and the result becomes bound
 * data, the error view, or the host activity's login dialog.
 */
package app.recharge;

import android.text.TextUtils;

import com.tormedex.lib.utils.ALog;

import base.BasePresenter;
import app.helper.NetworkUtil;
import scheduler.IoScheduler;
import mainthread.MainScheduler;
import app.net2.ApiRepository;
import app.vip.TaskBookView;

import hw.sdk.net.bean.vip.infoflow.TaskBookDetailBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/*************************************************************************************
 * from 限时书详情
 *************************************************************************************/
public class TaskBookDetailPresenter extends BasePresenter {
    private TaskBookView view;

    public TaskBookDetailPresenter(TaskBookView view) {
        this.view = view;
    }

    /*************************************************************************************
     * 请求数据
     *************************************************************************************/
    public void loadTaskBookDetail(final String bookId) {
        //无网断线
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            view.showErrorView();
            return;
        } else if (TextUtils.isEmpty(bookId)) {
            view.showErrorView();
            return;
        }
        // Reached only when the device is online and the id is non-empty.
        view.requestStart();
        Observable.create(new ObservableOnSubscribe<TaskBookDetailBean>() {
            @Override
            public void subscribe(ObservableEmitter<TaskBookDetailBean> emitter) {
                TaskBookDetailBean bean = null;
                try {
                    // Exceptions from the blocking call go to onError, which shows the error view
                    // and logs the stack trace.
                    bean = ApiRepository.getInstance().getTaskBookDetail(bookId);
                    emitter.onNext(bean);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Observer<TaskBookDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TaskBookDetailBean bean) {
                        handleResult(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showErrorView();
                        ALog.printStackTrace(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Null, or a success without data, shows the error view. A failed response
                    // pops the login dialog when the token has expired, and otherwise leaves the
                    // view unchanged.
                    public void handleResult(TaskBookDetailBean bean) {
                        if (bean != null) {
                            if (bean.isSuccess()) {
                                if (bean.isAvailable()) {
                                    view.bindData(bean);
                                } else {
                                    view.showErrorView();
                                }
                            } else {
                                if (bean.isTokenExpireOrNeedLogin()) {
                                    view.getHostActivity().popLoginDialog();
                                }
                            }
                        } else {
                            view.showErrorView();
                        }
                    }

                });
    }
}
