/*
 * Shows a full-width, bottom-anchored order sheet over the reader with an excerpt of the chapter
 * being bought. Order logic lives in FullBookOrderPresenter: initData creates it, reads the intent
 * and shows the order if data exists, and the presenter calls back setViewOrderInfo. That callback
 * fills the chapter text, binds ReaderPayView and schedules a blurred snapshot of the text into
 * the top image. A recharge-result event (500002) only sets a flag, and the next onResume
 * refreshes the order. Back and the cancel icon both cancel through the presenter.
 */
package com.tormedex.recharge.order;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.helper.AppConfig2;
import app.presenter.FullBookOrderPresenter;
import app.view.ISingleOrderView;

import com.tormedex.BaseAppActivity;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.lib.utils.ALog;
import com.tormedex.reader.model.ReaderConfig;
import com.tormedex.reader.model.ReaderStyle;
import com.tormedex.view.reader.ReaderPayView;
import com.dalreren.recharge.netbean.SingleOrderBeanInfo;
import com.ishugui.R;
import com.xg.sdk.ad.utils.TaskScheduler;

import com.download.BaseActivity;

/**
 * 阅读器充值支付页面
 */

public class SingleOrderNewActivity extends BaseAppActivity implements ISingleOrderView {

    public static final String TAG = "SingleOrderNewActivity";
    private FullBookOrderPresenter mPresenter;
    /**
     * Set by event 500002 and cleared by the next onResume, so one event causes at most one order
     * refresh.
     */
    private boolean isNeedRefreshUI;
    /**
     * iv_top receives the blurred snapshot of tv_bookContent built in refreshShadow.
     */
    private ImageView iv_cancel, iv_top;
    private ReaderPayView readerPayView;
    private TextView tv_bookTitle, tv_bookContent;
    private View v_top;
    private View rl_base;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // -1 is MATCH_PARENT for both sizes, so with the decor padding cleared the window spans
        // the screen, and Gravity.BOTTOM anchors its content there.
        window.setLayout(-1, -1);
        window.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dz_recharge_single_order_new);
    }

    @Override
    protected void initView() {
        readerPayView = findViewById(R.id.readerPayView);
        v_top = findViewById(R.id.v_top);
        rl_base = findViewById(R.id.rl_base);
        iv_top = findViewById(R.id.iv_top);
        tv_bookTitle = findViewById(R.id.tv_bookTitle);
        tv_bookContent = findViewById(R.id.tv_bookContent);
        iv_cancel = findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon goes through onBackPressed, so closing always cancels the order through
                // the presenter.
                onBackPressed();
            }
        });
        applyFullScreen();
        applyStyle(rl_base);
    }

    @Override
    protected void initData() {
        mPresenter = new FullBookOrderPresenter(this);
        readerPayView.setPresenter(mPresenter);
        mPresenter.parseIntent();
        mPresenter.initBookInfo();
        // The order is shown only when the presenter holds non-null, non-empty order data;
        // otherwise the views keep their layout defaults.
        if (mPresenter.getOrderData() != null && !mPresenter.getOrderData().isEmpty()) {
            mPresenter.showOrderInfo();
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPresenter is used without a null check here, so initData must already have created it.
        mPresenter.resumeReport();
        mPresenter.checkAutoOrder();
        mPresenter.updateBalance();
        if (isNeedRefreshUI) {
            // The flag is cleared before refreshing so a second resume without a new event does
            // not refresh again.
            isNeedRefreshUI = false;
            mPresenter.refreshOrderInfo();
        }
    }

    @Override
    public void setViewOrderInfo(SingleOrderBeanInfo singleOrderBeanInfo) {
        // Null info or a null orderPage is ignored, leaving the current text, pay view and shadow
        // unchanged.
        if (singleOrderBeanInfo != null && singleOrderBeanInfo.orderPage != null) {
            setBookChapterText(singleOrderBeanInfo);
            readerPayView.bindOrder(singleOrderBeanInfo);
            refreshShadow(tv_bookContent);
        }
    }

    private void setBookChapterText(SingleOrderBeanInfo singleOrderBeanInfo) {
        if (singleOrderBeanInfo != null && singleOrderBeanInfo.orderPage != null) {
            tv_bookTitle.setText(singleOrderBeanInfo.orderPage.chapterName + "");
            // The ellipsis marks the content as an excerpt of the chapter.
            tv_bookContent.setText(singleOrderBeanInfo.orderPage.chapterContent + "...");
        }
    }

    @Override
    public void showDataError() {
    }

    @Override
    public void onBackPressed() {
        // super is never called, so this method itself never closes the screen; it only asks the
        // presenter to cancel with code 2 and a label.
        mPresenter.cancelOrder(2, "订购SYSTEM_BACK", true);
    }

    @Override
    public void finishThisActivity(boolean fromTelephone) {
        // finish() is overridden below to call finishNoAnimation, so both branches close the
        // screen without an exit animation.
        if (fromTelephone) {
            finish();
        } else {
            finishNoAnimation();
        }
    }

    @Override
    public void finish() {
        finishNoAnimation();
    }

    @Override
    protected void onDestroy() {
        // Guarded because the presenter is created only in initData.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public BaseActivity getHostActivity() {
        return this;
    }

    @Override
    protected boolean isCustomPv() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        switch (eventMessage.getRequestCode()) {
            // The refresh is deferred to onResume; if the activity is gone or finishing, the event
            // is dropped without setting the flag.
            case 500002:
                //待充值结果
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                isNeedRefreshUI = true;
                break;
            default:
                break;
        }
    }

    public void applyStyle(View layout) {
        ReaderConfig rc = ReaderConfig.getInstance(getContext());
        // Night mode uses one fixed dark colour for every area; day mode picks backgrounds from
        // the reader style index.
        if (rc.isNightMode()) {
            tv_bookContent.setBackgroundColor(getResources().getColor(R.color.color_ff3c3734));
            layout.setBackgroundColor(getResources().getColor(R.color.color_ff3c3734));
            readerPayView.setNightStyle();
            v_top.setBackgroundResource(R.drawable.payview_top_bg_night);
        } else {
            int style = rc.getReaderStyleIndex();
            ReaderStyle rs = ReaderStyle.getStyle(getContext(), style);
            getWindow().getDecorView();
            // Style 1 uses a bitmap background drawable, while every other index uses the style's
            // plain background colour.
            if (style == 1) {
                tv_bookContent.setBackgroundResource(R.drawable.reader_bg_1);
                layout.setBackgroundResource(R.drawable.reader_bg_1);
            } else {
                tv_bookContent.setBackgroundColor(rs.backgroundColor);
                layout.setBackgroundColor(rs.backgroundColor);
            }
            readerPayView.setDaytimeStyle(style);
            setVTop(style);
        }
    }

    /**
     * Indexes 0 to 3 get their own top-strip drawable; any other value, such as 4 or -1, falls
     * back to the daytime drawable.
     */
    public void setVTop(int style) {
        switch (style) {
            case 0:
                v_top.setBackgroundResource(R.drawable.payview_top_bg_hy);
                break;
            case 1://羊皮纸背景
                v_top.setBackgroundResource(R.drawable.payview_top_bg_ypz);
                break;
            case 2://羊脂玉背景
                v_top.setBackgroundResource(R.drawable.payview_top_bg_yzm);
                break;
            case 3:
                v_top.setBackgroundResource(R.drawable.payview_top_bg_gff);
                break;
            default:
                v_top.setBackgroundResource(R.drawable.payview_top_bg_daytime);
                break;
        }
    }

    @Override
    protected boolean needImmersionBar() {
        return false;
    }

    /**
     * 全屏显示，隐藏虚拟按键
     */
    public void applyFullScreen() {
        try {
            Window w = getWindow();
            if (w != null) {
                boolean isInMultiWindowMode = false;
                // isInMultiWindowMode exists only from API 24, so older devices are always treated
                // as full-window.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    isInMultiWindowMode = isInMultiWindowMode();
                }
                View decor = w.getDecorView();
                // In multi-window mode the bars are kept and only a stable layout is requested;
                // otherwise status and navigation bars are hidden with sticky immersive mode.
                if (isInMultiWindowMode) {
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                } else {
                    int options = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    decor.setSystemUiVisibility(options);
                }
            }
        } catch (Throwable throwable) {
            // Any failure is only logged, and the window keeps its current system bar state.
            ALog.printStackTrace(throwable);
        }
    }

    private Bitmap getDrawableCache(View view) {
        // The cache is copied with createBitmap so the result does not depend on the view's
        // drawing cache after it is disabled; with no cache the method returns null.
        view.setDrawingCacheEnabled(true);
        Bitmap drawableCache = view.getDrawingCache();
        Bitmap result = null;
        if (null != drawableCache) {
            result = Bitmap.createBitmap(drawableCache);
            view.setDrawingCacheEnabled(false);
        }
        return result;
    }

    private void refreshShadow(final View topBanner) {
        if (isNeedShadow()) {
            // Capture and blur run 170 ms later on a compute thread, and only the final
            // setImageBitmap is posted back to the main thread.
            TaskScheduler.runOnComputeThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    final Bitmap shadowBitmap = getDrawableCache(topBanner);
                    // A null snapshot skips the blur and leaves iv_top unchanged.
                    if (shadowBitmap != null) {
                        final Bitmap blurBitmap = blurBitmap(getContext(), shadowBitmap);
                        TaskScheduler.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_top.setImageBitmap(blurBitmap);
                            }
                        });
                    }
                }
            }, 170L);
        }
    }

    /**
     * Shrinks the source to 36% width and 38% height before blurring, then runs the RenderScript
     * intrinsic blur into a separate bitmap. Any exception, or a device below API 17, returns
     * null.
     */
    @TargetApi(17)
    private Bitmap blurBitmap(final Context context, final Bitmap sourceBitmap) {
        if (!isNeedShadow()) {
            return null;
        }
        Allocation in = null;
        Allocation out = null;
        RenderScript rs = null;
        ScriptIntrinsicBlur blurScript = null;
        Bitmap resultBitmap;
        try {
            final float scaledWidth = 0.36f;
            final float scaledHeight = 0.38f;
            // Example: a 1000x200 snapshot becomes Math.round(360.0) by Math.round(76.0), that is
            // 360x76 pixels.
            final int width = Math.round(sourceBitmap.getWidth() * scaledWidth);
            final int height = Math.round(sourceBitmap.getHeight() * scaledHeight);
            Bitmap inBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, false);
            // 输入与输出不能为同一个bitmap
            resultBitmap = Bitmap.createBitmap(inBitmap);
            // Create the Renderscript instance that will do the work.
            rs = RenderScript.create(context);
            // U8_4 is four unsigned 8-bit channels per pixel, the element type matching ARGB_8888
            // bitmaps.
            blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            //输入
            in = Allocation.createFromBitmap(rs, inBitmap);
            //输出
            out = Allocation.createFromBitmap(rs, resultBitmap);
            // ScriptIntrinsicBlur accepts radii above 0 up to 25, so 24 is near the strongest blur
            // it allows.
            blurScript.setRadius(24.0F);
            blurScript.setInput(in);
            //执行模糊
            blurScript.forEach(out);
            // The blurred pixels live in the output allocation until they are copied back into
            // resultBitmap here.
            out.copyTo(resultBitmap);
            return resultBitmap;
        } catch (Exception ex) {
            return null;
        } finally {
            // The finally block releases the script, both allocations and the RenderScript context
            // on success and on failure alike.
            if (blurScript != null) {
                blurScript.destroy();
            }
            if (in != null) {
                in.destroy();
            }
            if (out != null) {
                out.destroy();
            }
            if (rs != null) {
                rs.destroy();
            }
        }
    }

    private boolean isNeedShadow() {
        // API 17 is the level ScriptIntrinsicBlur needs; this gate is checked both before
        // scheduling the shadow and inside blurBitmap.
        return AppConfig2.getInstance().getSdkVersion() >= 17;
    }
}
