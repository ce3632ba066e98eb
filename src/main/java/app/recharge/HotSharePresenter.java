/*
 * Loads the hot-share list for a HotShareView on the IO scheduler and maps the response on the
 * main thread to the list, an empty view, an error view or the loading state. An expired token
 * shows the re-login dialog if the user is still marked as logged in, and an error view if not.
 * checkShareStatus asks the server whether a share task is finished and, if it is, reloads the
 * list. release() disposes of the pending load stored under "requestData".
 */
package app.recharge;

import android.content.DialogInterface;

import com.tormedex.AppContext2;
import com.tormedex.activity.LoginActivity;
import com.tormedex.lib.utils.ALog;
import com.ishugui.R;

import base.BasePresenter;
import com.tormedex.dialog.ConfirmDialog;
import app.helper.NetworkUtil;
import app.helper.UserInfoManager;
import scheduler.IoScheduler;
import mainthread.MainScheduler;
import app.net2.ApiRepository;
import app.thread.ThreadUtils;
import app.vip.HotShareView;

import hw.sdk.net.bean.vip.infoflow.InfoFlowHotShareBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import ui.dialog.DialogWrapper;

/*************************************************************************************
 * from 热门分享
 *************************************************************************************/
public class HotSharePresenter extends BasePresenter {
    private HotShareView view;

    public HotSharePresenter(HotShareView view) {
        this.view = view;
    }

    /*************************************************************************************
     * 请求数据
     *************************************************************************************/
    public void loadHotShare() {
        //无网断线
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            // Offline shows the loading state, not an error, and sends no request.
            view.showLoading();
            return;
        }

        Disposable disposable = Observable.create(new ObservableOnSubscribe<InfoFlowHotShareBean>() {
            @Override
            public void subscribe(ObservableEmitter<InfoFlowHotShareBean> emitter) {
                InfoFlowHotShareBean bean = null;
                try {
                    // Blocking call with an empty-string argument. Exceptions are logged and
                    // passed to onError, which also falls back to the loading state.
                    bean = ApiRepository.getInstance().getInfoFlowHotShare("");
                    emitter.onNext(bean);
                } catch (Exception e) {
                    ALog.logError(e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleResult((InfoFlowHotShareBean) o);
            }

            @Override
            public void onError(Throwable e) {
                view.showLoading();
            }

            @Override
            public void onComplete() {

            }

            @Override
            protected void onStart() {

            }

            // A valid bean sets the list. An invalid one with an expired token shows the empty
            // view plus the re-login dialog while the user manager reports a login, and the error
            // view otherwise. Other invalid responses show the empty view, and null shows loading.
            public void handleResult(InfoFlowHotShareBean bean) {
                if (bean != null) {
                    if (bean.isValid()) {
                        view.setHotShareList(bean.shareBeans);
                    } else {
                        if (bean.isTokenExpireOrNeedLogin()) {
                            if (UserInfoManager.getInstance(AppContext2.getContext()).isLogin()) {
                                //登陆超时了，弹出提示弹框
                                view.showEmptyView();
                                showLoginDialog();
                            } else {
                                view.showErrorView();
                            }
                        } else {
                            view.showEmptyView();
                        }
                    }
                } else {
                    view.showLoading();
                }
            }
        });
        // subscribeWith returns the observer itself as the Disposable, stored under "requestData"
        // so release() can stop delivery.
        disposables.add("requestData", disposable);
    }

    /**
     * 弹出登录dialog
     */
    public void showLoginDialog() {
        // Shows nothing unless the user is logged in. Confirm opens LoginActivity with argument 1;
        // cancel and dismiss do nothing.
        if (UserInfoManager.getInstance(AppContext2.getContext()).isLogin()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(view.getContext());
            confirmDialog.setTitleText(view.getContext().getString(R.string.str_re_login));
            confirmDialog.setConfirmText(view.getContext().getString(R.string.dialog_need_login_ok));
            confirmDialog.setCancelText(view.getContext().getString(R.string.dialog_need_login_cancel));
            confirmDialog.setCallback(new DialogWrapper.ConfirmDialogListener() {
                @Override
                public void clickConfirm(Object obj) {
                    LoginActivity.launch(view.getContext(), 1);
                }

                @Override
                public void clickCancel() {

                }
            });
            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            confirmDialog.show();
        }
    }


    /**
     * Disposes of every stored subscription; checkShareStatus work runs outside RxJava and is not
     * cancelled by this.
     */
    public void release() {
        disposables.clear();
    }

    /**
     * 检测分享任务状态，成功后重新请求数据
     */
    public void checkShareStatus(final String taskId) {
        // The status request runs on a background thread. Any Throwable, including the
        // NullPointerException a null result would cause, is logged and no reload happens.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ApiRepository.getInstance().getFinishTaskInfo(taskId).isSuccess()) {
                        // The list is reloaded only after the task is confirmed finished. This
                        // call is posted to the main thread.
                        MainScheduler.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                loadHotShare();
                            }
                        });
                    }
                } catch (Throwable throwable) {
                    ALog.logError(throwable);
                }
            }
        });
    }
}
