/*
 * Presenter for the task center: it loads the task list and claims or spends task gold, then
 * reports the results to a TaskCenterView. Each request runs an ApiRepository call on IoScheduler
 * and handles the result on MainScheduler. Subscriptions go into the inherited disposableManager:
 * the list uses "requestData", and both gold requests share "getGoldData". release() clears all of
 * them. refreshGoldState updates the view directly, without a request.
 */
package app.presenter;

import base.BasePresenter;
import app.helper.NetworkUtil;
import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import scheduler.IoScheduler;
import mainthread.MainScheduler;
import app.toast.ToastHelper;
import view.TaskCenterView;

import com.tormedex.AppContext2;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.utils.ALog;
import com.tormedex.task.bean.TaskGetGoldBean;
import com.tormedex.task.bean.TaskListsBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * 任务中心的数据操作
 */
public class TaskCenterPresenter extends BasePresenter {
    /**
     * Target of every callback; gold results and the list's login handling both go through it.
     */
    private TaskCenterView view;

    public TaskCenterPresenter(TaskCenterView view) {
        this.view = view;
    }

    /**
     * When offline, only showNetworkError is called; no event is posted and no request is made.
     */
    public void requestTaskList() {
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            view.showNetworkError();
        } else {
            // Posts event code 700026 only when a request is actually about to start.
            EventBusUtils.sendMessage(700026);
            Disposable d = Observable.create(new ObservableOnSubscribe<TaskListsBean>() {
                @Override
                public void subscribe(ObservableEmitter<TaskListsBean> emitter) {
                    try {
                        emitter.onNext(ApiRepository.getInstance().getTaskLists());
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                        emitter.onError(e);
                    }
                }
            })
                    .subscribeOn(IoScheduler.getInstance())
                    .observeOn(MainScheduler.getInstance())
                    .subscribeWith(new DisposableObserver<TaskListsBean>() {

                        // No loading state is shown here, although onNext and onError both call
                        // hideLoading.
                        @Override
                        protected void onStart() {
                        }

                        @Override
                        public void onNext(TaskListsBean response) {
                            view.hideLoading();
                            // Outcomes: null shows an error; a valid response shows the list; a
                            // token or login response shows login if the user is logged out;
                            // anything else shows invalid data.
                            if (response != null) {
                                if (response.isValid()) {
                                    view.showTaskList(response);
                                } else if (response.isTokenExpireOrNeedLogin()) {
                                    // If local state says the user is logged in but the server
                                    // still asks for login, the invalid-data state is shown and
                                    // the tip view is hidden instead of the login screen.
                                    if (UserInfoManager.getInstance(AppContext2.getContext()).isLogin()) {
                                        view.showInvalidData();
                                        view.getTipView().setVisible(false);
                                    } else {
                                        view.showLogin();
                                    }
                                } else {
                                    view.showInvalidData();
                                }
                            } else {
                                view.showError();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.hideLoading();
                            view.showError();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            // Registered so that release() can cancel the list request.
            disposableManager.add("requestData", d);
        }
    }

    /**
     * taskId and type are final so the anonymous classes can capture them; taskId is passed on to
     * updateGoldState after a success.
     */
    public void requestGoldAdd(final String taskId, final String type) {
        Disposable d = Observable.create(new ObservableOnSubscribe<TaskGetGoldBean>() {
            @Override
            public void subscribe(ObservableEmitter<TaskGetGoldBean> emitter) {
                try {
                    emitter.onNext(ApiRepository.getInstance().getTaskGold(taskId, type));
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(IoScheduler.getInstance())
                .observeOn(MainScheduler.getInstance())
                .subscribeWith(new DisposableObserver<TaskGetGoldBean>() {
                    @Override
                    protected void onStart() {
                        // Dialog type 2 opens on subscription and is dismissed in both onNext and
                        // onError.
                        view.showDialogByType(2);
                    }

                    @Override
                    public void onNext(TaskGetGoldBean response) {
                        view.dissMissDialog();
                        if (response != null && response.isSuccess()) {
                            // On success the toast text comes from the resultMsg field; on failure
                            // it comes from getRetMsg().
                            ToastHelper.showToast(response.resultMsg);
                            // true marks this as the add path; requestGoldSpend passes false
                            // instead.
                            view.updateGoldState(true, taskId);
                        } else {
                            ToastHelper.showToast(response.getRetMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure only closes the dialog; the user sees no toast.
                        view.dissMissDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Shares its key with requestGoldSpend, so both go into the same disposableManager slot.
        disposableManager.add("getGoldData", d);
    }

    /**
     * Same flow as requestGoldAdd, except that it calls getTaskGoldAlt and reports false to
     * updateGoldState.
     */
    public void requestGoldSpend(final String taskId, final String type) {
        Disposable d = Observable.create(new ObservableOnSubscribe<TaskGetGoldBean>() {
            @Override
            public void subscribe(ObservableEmitter<TaskGetGoldBean> emitter) {
                try {
                    emitter.onNext(ApiRepository.getInstance().getTaskGoldAlt(taskId, type));
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(IoScheduler.getInstance())
                .observeOn(MainScheduler.getInstance())
                .subscribeWith(new DisposableObserver<TaskGetGoldBean>() {
                    @Override
                    protected void onStart() {
                        view.showDialogByType(2);
                    }

                    @Override
                    public void onNext(TaskGetGoldBean response) {
                        view.dissMissDialog();
                        if (response != null && response.isSuccess()) {
                            ToastHelper.showToast(response.resultMsg);
                            view.updateGoldState(false, taskId);
                        } else {
                            ToastHelper.showToast(response.getRetMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dissMissDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposableManager.add("getGoldData", d);
    }

    public void refreshGoldState(String msg) {
        // Passes msg in the second argument slot, where the gold requests pass taskId, always with
        // false.
        view.updateGoldState(false, msg);
    }

    /**
     * Cancels the list request and any gold request still running.
     */
    public void release() {
        disposableManager.clear();
    }
}
