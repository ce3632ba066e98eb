/*
 * Shows a full-screen, bottom-anchored screen when the user leaves the reader, offering a list of
 * books to keep reading. isNeedShowRetainAlert decides whether to show it, and lunch starts it.
 * lunch hands over a blurred background through the static readerBgBitmap, which initData draws
 * and onDestroy recycles. initData creates a FreeReadPresenter and asks it for books. The list
 * then comes back through the BookDetailView callback bindData(ArrayList). Once the window is
 * attached, the ReaderActivity below is finished, so the only way out is the quit icon, since back
 * is ignored.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.view.BookDetailView;

import app.presenter.FreeReadPresenter;

import com.tormedex.AppContext2;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.PrefsHelper;
import com.ishugui.R;

import app.helper.UserInfoManager;
import app.helper.BookCache;
import app.helper.FileSizeUtil;

import com.tormedex.BaseActivity;

import statistics.StatisticsManager;
import app.thread.ThreadUtils;

import hw.sdk.net.bean.BeanBookInfo;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * @Description: 退出阅读器挽留界面
 */
public class QuitReaderRetainActivity extends BaseActivity implements View.OnClickListener,BookDetailView {

    private static final String readerBg = "readerBg";
    public static final String TAG = "QuitReaderRetainActivity";
    /**
     * Static handoff between lunch and this screen, because the Intent carries no extras. A second
     * lunch before onDestroy replaces the bitmap, and onDestroy recycles whatever is stored at
     * that point.
     */
    private static Bitmap readerBgBitmap = null;
    private ImageView iv_quit;
    private TextView tv_alert;
    private RecyclerView recyclerView;
    private ImageView iv_blur;
    private FreeReadPresenter presenter;
    private RetainBookAdapter retainBookAdapter;

    /**
     * Sets the shown flag at launch, before the screen appears, so any later isNeedShowRetainAlert
     * check returns false.
     */
    public static void lunch(ReaderActivity context, Bitmap blurBitmap){
        readerBgBitmap = blurBitmap;
        Intent intent = new Intent();
        intent.setClass(context, QuitReaderRetainActivity.class);
        context.startActivity(intent);
        UserInfoManager.getInstance(AppContext2.getAppContext()).setRetainAlertShown(true);
        StatisticsManager.getInstance().onEvent("event_quit_reader_retain_dialog_show",null,null);
    }

    /**
     * Returns true only on the shelf fragment, with the switch at "1", the alert never shown, at
     * most one chapter read, and the day's chapter count not above the limit. For example, with
     * readChapterNum 1, a day count of 5 and a limit of 5, 5>5 is false, so the result is true.
     * With readChapterNum 2 the result is false.
     */
    public static boolean isNeedShowRetainAlert(String currentFragmentTag){
        //只在书架展示
        if(!"MainShelfFragment".equals(currentFragmentTag)){
            return false;
        }
        UserInfoManager userInfoManager = UserInfoManager.getInstance(AppContext2.getAppContext());
        //开关打开且未展示过
        if("1".equals(userInfoManager.getRetainAlertSwitch()) && !userInfoManager.isRetainAlertShown()){
            int readChapterNum = userInfoManager.getReadChapterCount();
            int freeChapterNumber = userInfoManager.getIntValue("reader.chapter.numb.now.day");
            String maxChapterNumString = userInfoManager.getRetainMaxChapterNum();
            // Default limit, kept when the stored string is null or not a number, because
            // Integer.valueOf throws NumberFormatException in both cases.
            int maxChapterNum = 5;
            try {
                maxChapterNum= Integer.valueOf(maxChapterNumString);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            //当前阅读章节数大于1或阅读次数都满了不弹
            if(readChapterNum>1 || freeChapterNumber>maxChapterNum){
                return false;
            }else{
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero decor padding and MATCH_PARENT make the dialog-like window cover the whole screen.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.activity_quit_reader_retain);
        applyFullScreen();
    }

    @Override
    protected boolean needImmersionBar() {
        return false;
    }

    @Override
    protected void initView() {
        iv_blur = findViewById(R.id.iv_blur);
        iv_quit = findViewById(R.id.iv_quit);
        tv_alert = findViewById(R.id.tv_alert);
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    protected void initData() {
        presenter = new FreeReadPresenter(this);
        presenter.showBookList();
        if (readerBgBitmap != null) {
            iv_blur.setBackground(new BitmapDrawable(getContext().getResources(), readerBgBitmap));
        }
    }

    public void applyFullScreen() {
        try {
            Window window = getWindow();
            if (window != null) {
                // isInMultiWindowMode exists only from API 24, so the version check short-circuits
                // before calling it on older devices.
                boolean isInMultiWindow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
                View decorView = window.getDecorView();
                if (isInMultiWindow) {
                    // In multi-window the system bars stay visible and only the stable layout flag
                    // is set. Otherwise the navigation and status bars are hidden with sticky
                    // immersive mode.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                } else {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        } catch (Throwable e) {
            // Any failure while setting UI flags is logged rather than thrown, so onCreate still
            // finishes.
            ALog.logStackTrace(e);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The 100 ms delay after attachment keeps the reader behind this window until it is
        // actually on screen, and only then closes it.
        ThreadUtils.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                finishReaderActivity();
            }
        }, 100);
    }

    @Override
    protected void setListener() {
        iv_quit.setOnClickListener(this);
    }

    /**
     * The no-argument variant only sets a layout manager when recent books exist. It never sets an
     * adapter, so it shows no rows by itself.
     */
    public void bindData() {
        ArrayList<BookInfo> recentReaderList = BookCache.getRecentReadBooks(getContext());
        if (recentReaderList!=null && recentReaderList.size()>0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        //退出键不做处理
    }

    @Override
    public void onClick(View v) {
        if (v == iv_quit) {
            StatisticsManager.getInstance().logClick("quit_reader_retain_dialog", "zone_quit_reader_retain_quit", "", null, null);
            // Closes without an exit animation. The reader has normally already been finished by
            // onAttachedToWindow.
            finishNoAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Finishing the reader here depends on initData having created the presenter. If it never
        // ran, the reader is not finished from this path.
        if(presenter != null) {
            presenter.dispose();
            finishReaderActivity();
        }
        if(readerBgBitmap!=null) {
            // The bitmap is recycled and cleared so the next launch cannot draw a recycled bitmap
            // left over from this instance.
            readerBgBitmap.recycle();
            readerBgBitmap = null;
        }
    }

    public void finishToBookStore() {
        finishNoAnimation();
    }

    @Override
    public void bindData(ArrayList<BeanBookInfo> list) {
        // A null or empty list leaves the RecyclerView without a layout manager or adapter, so
        // nothing is shown.
        if (list != null && list.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);

            // The adapter gets the presenter so row actions can go back through it.
            retainBookAdapter = new RetainBookAdapter(presenter);
            retainBookAdapter.setBookList(list);
            recyclerView.setAdapter(retainBookAdapter);
        }
    }

    public void showLoadDataDialog() {

    }

    public void dismissLoadDataDialog() {

    }

    @Override
    public BaseActivity getHostActivity() {
        return this;
    }

    @Override
    public void intoReaderCatalogInfo(CatalogInfo catalogInfo) {
        // Opens the reader at the catalog entry's stored position, currentPos.
        ReaderUtils.intoReader(QuitReaderRetainActivity.this, catalogInfo, catalogInfo.currentPos);
    }

    public void setErrPage() {

    }

    /**
     * 处理模糊背景
     */
    public void handleBlurBkg(final ImageView ivBlur) {
        // After 300 ms on a background thread, loads the saved reader snapshot from storage. The
        // bitmap is set from ivBlur.post, so it is applied on the view's thread, and the reader is
        // finished there. Below API 17, or when the file does not load, nothing changes.
        ThreadUtils.runInBackgroundDelayed(new Runnable() {
            @Override
            public void run() {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    String bgPath = PrefsHelper.getInstance().getStoragePath() + "/.ishugui/readerView.jpg";
                    final Bitmap savedBitmap = FileSizeUtil.loadBitmap(bgPath);
                    if (savedBitmap != null) {
                        ivBlur.post(new Runnable() {
                            @Override
                            public void run() {
                                ALog.debug("handleBlurBkg", "setBitMap");
                                ivBlur.setBackground(new BitmapDrawable(getContext().getResources(), savedBitmap));
                                finishReaderActivity();
                            }
                        });
                    }
                }
            }
        }, 300);
    }

    public void finishReaderActivity() {
        // The activity stack is looked up by the name "ReaderActivity". A null or empty stack does
        // nothing, and only the entry at index 0 is finished.
        LinkedList<Activity> activityStack = mActivitiesMap.get("ReaderActivity");
        if (activityStack != null && activityStack.size() > 0) {
            activityStack.get(0).finish();
        }
    }
}
