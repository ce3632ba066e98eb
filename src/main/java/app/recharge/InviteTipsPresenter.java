/*
 * Feeds the invite-friends screen. Two network loads run on the IO scheduler and deliver on the
 * main thread: the hot-share list, and invite details bound at the bottom. Each subscription is
 * kept in the base presenter's disposables under a string key. showFirstLine, showSecondLine and
 * showThirdLine each start a five-second ticker under its own key. The ticker rotates a record
 * list through two text views and replays one shared slide animation. A re-login dialog and a
 * background blur helper complete it.
 */
package app.recharge;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.AppContext2;
import com.tormedex.activity.LoginActivity;
import com.tormedex.lib.utils.ALog;
import com.ishugui.R;

import app.helper.FileSizeUtil;
import app.helper.NetworkUtil;
import app.helper.UserInfoManager;
import app.net2.ApiRepository;
import app.vip.TaskInviteView;
import base.BasePresenter;
import com.tormedex.dialog.ConfirmDialog;
import ui.dialog.DialogWrapper;

import mainthread.MainScheduler;
import scheduler.IoScheduler;
import io.reactivex.functions.Function;

import hw.sdk.net.bean.vip.infoflow.InfoFlowHotShareBean;
import hw.sdk.net.bean.vip.infoflow.TaskInviteDetailBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class InviteTipsPresenter extends BasePresenter {
    private TaskInviteView view;
    /**
     * Loaded on first use and then shared by every ticker's layout.
     */
    private Animation animation;

    public InviteTipsPresenter(TaskInviteView view) {
        this.view = view;
    }

    public void loadHotShareData(){
        // Offline, the view is left in its loading state and no request is made.
        if (!NetworkUtil.getInstance().isNetworkConnected()) {
            view.showLoading();
            return;
        }

        Disposable disposable = Observable.create(new ObservableOnSubscribe<InfoFlowHotShareBean>() {
            @Override
            public void subscribe(ObservableEmitter<InfoFlowHotShareBean> emitter){
                try {
                    // A fetch exception reaches onError, which also shows loading; a successful
                    // fetch emits once and never completes.
                    emitter.onNext(ApiRepository.getInstance().getInfoFlowHotShare("10014"));
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(IoScheduler.get()).observeOn(MainScheduler.get()).subscribeWith(new DisposableObserver() {
            @Override
            protected void onStart() {}

            @Override
            public void onNext(Object o) {
                handleHotShare((InfoFlowHotShareBean)o);
            }

            public void handleHotShare(InfoFlowHotShareBean value){
                // A null result shows loading; a valid page fills the list; any other non-expired
                // result shows the empty view.
                if (value != null){
                    if (value.isInvitePageValid()){
                        view.setHotShareList(value.shareBeans);
                    }else if(value.isTokenExpireOrNeedLogin()){
                        // An expired token while logged in shows the empty view plus the re-login
                        // dialog; a logged-out user gets the error view.
                        if (UserInfoManager.getInstance(AppContext2.getInstance()).isLogin()) {
                            view.showEmptyView();
                            showLoginDialog();
                        } else {
                            view.showErrorView();
                        }
                    }else{
                        view.showEmptyView();
                    }
                }else{
                    view.showLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showLoading();
            }

            @Override
            public void onComplete() {}
        });

        // Stored under "requestData" so the base presenter can dispose it with the screen.
        disposables.add("requestData",disposable);
    }

    public void showLoginDialog(){
        // The dialog appears only for a logged-in user; confirm opens LoginActivity with code 1,
        // while cancel and dismiss take no action.
        if (UserInfoManager.getInstance(AppContext2.getInstance()).isLogin()){
            ConfirmDialog confirmDialog = new ConfirmDialog(view.getContext());
            confirmDialog.setTitleText(view.getContext().getString(R.string.str_re_login));
            confirmDialog.setConfirmText(view.getContext().getString(R.string.dialog_need_login_ok));
            confirmDialog.setCancelText(view.getContext().getString(R.string.dialog_need_login_cancel));

            confirmDialog.setCallback(new DialogWrapper.ConfirmDialogListener() {
                @Override
                public void clickConfirm(Object object) {
                    LoginActivity.launch(view.getContext(), 1);
                }

                @Override
                public void clickCancel() { }
            });

            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) { }
            });
            confirmDialog.show();
        }
    }

    public void loadBottomTips(){
        // Offline, this returns silently and the bottom area keeps whatever it showed.
        if (!NetworkUtil.getInstance().isNetworkConnected())
            return;

        Disposable disposable = Observable.create(new ObservableOnSubscribe<TaskInviteDetailBean>() {
            @Override
            public void subscribe(ObservableEmitter<TaskInviteDetailBean> emitter){
                try {
                    emitter.onNext(ApiRepository.getInstance().getTaskInviteDetail());
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(IoScheduler.get()).observeOn(MainScheduler.get()).subscribeWith(new DisposableObserver() {
            @Override
            protected void onStart() {}

            @Override
            public void onNext(Object o) {
                handleBottomTips((TaskInviteDetailBean)o);
            }

            public void handleBottomTips(TaskInviteDetailBean value){
                // Only a non-null, valid detail is bound; invalid results and errors leave the
                // view unchanged.
                if (value != null && value.isValid()){
                    view.bindInviteDetail(value);
                }
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        });

        disposables.add("requestBottomTips",disposable);
    }

    public void showFirstLine(final ArrayList<TaskInviteDetailBean> list, LinearLayout bottomTipsLayout,TextView tvContent,TextView tvTips) {
        // Each line uses its own tag, so the three tickers keep separate disposables and can run
        // side by side.
        startRollingRecords("firstLine", list, bottomTipsLayout,tvContent,tvTips);
    }

    public void showSecondLine(final ArrayList<TaskInviteDetailBean> list, LinearLayout bottomTipsLayout,TextView tvContent,TextView tvTips) {
        startRollingRecords("secondLine", list, bottomTipsLayout,tvContent,tvTips);
    }

    public void showThirdLine(final ArrayList<TaskInviteDetailBean> list, LinearLayout bottomTipsLayout,TextView tvContent,TextView tvTips) {
        startRollingRecords("thirdLine", list, bottomTipsLayout,tvContent,tvTips);
    }

    @SuppressLint("SetTextI18n")
    private void startRollingRecords(final String tag, final ArrayList<TaskInviteDetailBean> list, final LinearLayout bottomTipsLayout,final TextView tvContent,final TextView tvTips) {
        // The first record is shown at once, so list must be non-empty or get(0) throws
        // IndexOutOfBoundsException.
        tvTips.setText("收入"+list.get(0).amount+"金币");
        tvContent.setText("用户"+list.get(0).userId);

        // Ticks 0, 1, 2… come every five seconds starting now and are mapped to Integer.MAX_VALUE
        // minus the tick, counting down. With three records, 2147483647 % 3 = 1, then 0, then 2,
        // so the records cycle 1, 0, 2. Tick 0 therefore replaces record 0 immediately with record
        // 1.
        Observable.interval(0, 5, TimeUnit.SECONDS).take(Integer.MAX_VALUE).map(
                new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return Integer.MAX_VALUE - aLong;
                    }
                }).subscribeOn(IoScheduler.get()).observeOn(MainScheduler.get())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the ticker under its tag as soon as it starts, so disposing
                        // that key stops the rotation.
                        disposables.add(tag, d);
                    }

                    @Override
                    public void onNext(Long value) {
                        onTick(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Reached only after Integer.MAX_VALUE ticks; it drops the tag from
                        // disposables.
                        disposables.remove(tag);
                    }

                    public void onTick(Long value) {
                        int size = list.size();
                        // The modulo keeps index between 0 and size - 1 because the mapped values
                        // stay non-negative.
                        int index = (int) (value % size);
                        if (index <= size - 1) {
                            tvTips.setText("收入"+list.get(index).amount+"金币");
                            tvContent.setText("用户"+list.get(index).userId);
                            playBottomAnimation(bottomTipsLayout);
                        }
                    }
                });
    }

    private void playBottomAnimation(final View bottomTipsLayout) {
        // Serializes access to the shared animation field on the class object.
        synchronized (InviteTipsPresenter.class) {
            if (null != bottomTipsLayout) {
                // The shared animation is cancelled before reuse so startAnimation restarts it
                // from its beginning.
                if (null != animation)
                    animation.cancel();
                if (null == animation)
                    animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.trans_invite_friend_bottom);
                bottomTipsLayout.startAnimation(animation);
            }
        }
    }

    public void blurBackground(FragmentActivity activity){
        if (null != activity) {
            try {
                View decorView = activity.getWindow().getDecorView();
                // Turns the decor view's drawing cache on only for this capture and passes it to
                // FileSizeUtil.blur with the value 50. The cache is then destroyed and disabled,
                // and any exception is logged.
                decorView.setDrawingCacheEnabled(true);
                decorView.buildDrawingCache();
                FileSizeUtil.blur(decorView.getDrawingCache(), 50);
                decorView.destroyDrawingCache();
                decorView.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
        }
    }
}
