package com.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ishugui.R;
import com.tormedex.activity.LoginActivity;
import com.tormedex.dialog.ConfirmDialog;
import com.tormedex.lib.event.EventMessage;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import app.catalog.LoadingDialog;
import app.helper.LoginChecker;
import app.helper.UserInfoManager;
import app.toast.ToastHelper;
import disposable.DisposableManager;
import statistics.StatisticsManager;
import ui.dialog.DialogWrapper;

/**
 * Base of every screen. setContentView runs initPre, initView, initData, setListener and
 * initExtra, so subclasses set the layout first and find their views in initView. It also owns the
 * loading dialog (showDialogByType / dissMissDialog), the login and no-network prompts, and keeps
 * the open activities grouped by getName so a screen can cap how many copies of itself stay open.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Open activities by getName (the simple class name), oldest first.
     */
    protected static final HashMap<String, LinkedList<Activity>> mActivitiesMap = new HashMap<String, LinkedList<Activity>>();

    private LoadingDialog loadingDialog;

    /**
     * The screen's running requests by name; all are disposed in onDestroy.
     */
    protected final DisposableManager composite = new DisposableManager();

    /**
     * The slide-in transition for an activity that was just started from this context.
     */
    public static void showActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.ui_base_slide_in_right, R.anim.ui_base_slide_out_left);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needImmersionBar()) {
            applyStatusBarColor();
        }
        addToActivitiesMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isCustomPv()) {
            StatisticsManager.getInstance().logPv(getName(), new HashMap<String, String>(), null);
        }
    }

    @Override
    protected void onDestroy() {
        dissMissDialog();
        composite.disposeAll();
        LoginChecker.getInstance().unregisterListener(this);
        removeFromActivitiesMap();
        super.onDestroy();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void setListener() {
    }

    protected void initExtra() {
    }

    protected void initAll() {
        initPre();
        initView();
        initData();
        setListener();
        initExtra();
    }

    protected void initPre() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initAll();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initAll();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initAll();
    }

    /**
     * Tag used in logs and to match login results to the screen that asked for them.
     */
    public String getTagName() {
        return getClass().getSimpleName();
    }

    /**
     * Page name for page-view statistics and the key in mActivitiesMap.
     */
    public String getName() {
        return getClass().getSimpleName();
    }

    /**
     * Extra page parameters for page-view statistics; none by default.
     */
    public String getPS() {
        return "";
    }

    /**
     * How many activities of this name may stay open; when one more opens, the oldest is finished.
     * Unlimited by default.
     */
    public int getMaxSize() {
        return Integer.MAX_VALUE;
    }

    /**
     * True when the screen reports its page views itself; otherwise onResume reports one under
     * getName.
     */
    protected boolean isCustomPv() {
        return false;
    }

    /**
     * True when onCreate should colour the status bar to match the white title bars.
     */
    protected boolean needImmersionBar() {
        return true;
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * True when the screen hosts fragments, which then report their own pages.
     */
    public boolean containsFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        return fragments != null && !fragments.isEmpty();
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    public void setStatusBarTransparent() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * This base has no swipe-back layout, so there is nothing to switch here;
     * BaseTransparencyLoadActivity overrides it with its swipe layout.
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    public void finishNoAnimation() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Shows the loading dialog. Every caller passes type 2, the plain loading dialog.
     */
    public void showDialogByType(int type) {
        showDialogByType(type, null);
    }

    /**
     * Shows the loading dialog with the given text, or the default loading text when it is empty.
     */
    public void showDialogByType(int type, String message) {
        if (isFinishing()) {
            return;
        }
        LoadingDialog dialog = getLoadingDialog();
        if (dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.setLoadingText(TextUtils.isEmpty(message) ? getString(R.string.ui_base_loading) : message);
        dialog.show();
    }

    /**
     * The loading dialog without the dimmed background.
     */
    public void showDialogLight() {
        if (isFinishing()) {
            return;
        }
        LoadingDialog dialog = getLoadingDialog();
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.setLoadingText(getString(R.string.ui_base_loading));
        dialog.show();
    }

    public void dissMissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(message);
        }
    }

    public void showMessage(int resId) {
        ToastHelper.showToast(resId);
    }

    /**
     * Asks the user to log in again; confirm opens the login screen.
     */
    public void popLoginDialog() {
        popLoginDialog(false);
    }

    /**
     * As popLoginDialog; with finishOnCancel a cancel also closes this screen.
     */
    public void popLoginDialog(final boolean finishOnCancel) {
        if (isFinishing()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.ui_base_login_expired));
        dialog.setConfirmText(getString(R.string.ui_base_login_confirm));
        dialog.setCancelText(getString(R.string.ui_base_cancel));
        dialog.setCallback(new DialogWrapper.ConfirmDialogListener() {
            @Override
            public void clickConfirm(Object obj) {
                LoginActivity.launch(BaseActivity.this, 1);
                showActivity(BaseActivity.this);
            }

            @Override
            public void clickCancel() {
                if (finishOnCancel) {
                    finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Tells the user there is no network; confirm opens the system network settings.
     */
    public void showNotNetDialog() {
        if (isFinishing()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.ui_base_no_net));
        dialog.setConfirmText(getString(R.string.ui_base_net_settings));
        dialog.setCancelText(getString(R.string.ui_base_cancel));
        dialog.setCallback(new DialogWrapper.ConfirmDialogListener() {
            @Override
            public void clickConfirm(Object obj) {
                try {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                } catch (Exception e) {
                    showMessage(R.string.ui_base_no_net);
                }
            }

            @Override
            public void clickCancel() {
            }
        });
        dialog.show();
    }

    /**
     * A share did not go through: the loading dialog closes when asked and a toast says so.
     */
    public void shareFail(int code, boolean dismissLoading) {
        if (dismissLoading) {
            dissMissDialog();
        }
        showMessage(R.string.ui_base_share_fail);
    }

    /**
     * Opens the service QQ group's card in QQ.
     */
    public void joinQQGroup() {
        String group = UserInfoManager.getInstance(this).getQqGroup();
        if (TextUtils.isEmpty(group)) {
            showMessage(R.string.ui_base_qq_group_missing);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin="
                + group + "&card_type=group&source=qrcode"));
        try {
            startActivity(intent);
        } catch (Exception e) {
            showMessage(R.string.ui_base_qq_missing);
        }
    }

    /**
     * EventBus delivery on the main thread; subclasses that register handle their codes here.
     */
    public void onEventMainThread(EventMessage event) {
    }

    private void applyStatusBarColor() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.ui_base_status_bar));
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void addToActivitiesMap() {
        String name = getName();
        synchronized (mActivitiesMap) {
            LinkedList<Activity> list = mActivitiesMap.get(name);
            if (list == null) {
                list = new LinkedList<Activity>();
                mActivitiesMap.put(name, list);
            }
            list.add(this);
            int max = getMaxSize();
            while (list.size() > max && max > 0) {
                Activity oldest = list.removeFirst();
                if (oldest != this && !oldest.isFinishing()) {
                    oldest.finish();
                }
            }
        }
    }

    private void removeFromActivitiesMap() {
        String name = getName();
        synchronized (mActivitiesMap) {
            LinkedList<Activity> list = mActivitiesMap.get(name);
            if (list != null) {
                list.remove(this);
                if (list.isEmpty()) {
                    mActivitiesMap.remove(name);
                }
            }
        }
    }
}
