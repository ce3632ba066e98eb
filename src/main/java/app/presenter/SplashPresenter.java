/*
 * Chooses where the app goes after launch. If an SD card is present, it runs the first-launch
 * setup once, then opens either SplashActivity or Main2Activity and finishes the current screen.
 * If not, it toasts and finishes. The view's Context is cast to Activity and finished, so the view
 * must be backed by an Activity.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;

import com.tormedex.AppContext2;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.SplashActivity;
import com.tormedex.lib.utils.PrefsHelper;
import com.tormedex.service.HwIntentService;
import com.ishugui.R;

import base.BasePresenter;
import app.view.PlainView;
import app.toast.ToastHelper;
import app.helper.UserInfoManager;

public class SplashPresenter extends BasePresenter {

    private PlainView view;

    public SplashPresenter(PlainView view) {
        this.view = view;
    }


    public void start() {
        enterHome();
    }

    private void enterHome() {
        if (PrefsHelper.getInstance().hasSdCard()) {
            // An absent or false "isAppInitialized" marks the first launch: the init service
            // starts, then both flags are set, so later launches skip this block and the guide
            // flag is raised.
            if (!UserInfoManager.getInstance(view.getContext()).getBoolean("isAppInitialized", false)) {
                startInitService();
                UserInfoManager userInfo = UserInfoManager.getInstance(view.getContext());
                if (userInfo != null) {
                    userInfo.setBoolean("isAppInitialized", true);
                    userInfo.setBoolean("hw_is_show_guide", true);
                }
            }
            Intent intent;
            // isShowSplash picks the target. Both targets receive a "from" extra holding
            // GuideActivity's class name.
            if (UserInfoManager.getInstance(AppContext2.getAppContext()).isShowSplash()) {
                intent = new Intent(view.getContext(), SplashActivity.class);
            } else {
                intent = new Intent(view.getContext(), Main2Activity.class);
            }
            intent.putExtra("from", GuideActivity.class.getName());
            view.getContext().startActivity(intent);
            ((Activity) view.getContext()).finish();
        } else {
            ToastHelper.showToast(R.string.toast_sdcard_no_exist);
            ((Activity) view.getContext()).finish();
        }
    }

    private void startInitService() {
        Intent intent = new Intent(view.getContext(), HwIntentService.class);
        // The service receives service_type 3 as its only extra.
        intent.putExtra("service_type", 3);
        view.getContext().startService(intent);
    }
}
