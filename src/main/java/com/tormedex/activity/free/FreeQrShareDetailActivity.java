/*
 * Shows a shareable QR card. It draws a QR bitmap from the "qrUrl" extra and passes the
 * "QRBgrounds" extra to MarketingHandler. The handler answers through bindBookInfo, which fills
 * books, or through bindImgBkg, which fills bkgUrls. The switch button and the share button both
 * check books first and fall back to bkgUrls, and one index is shared by both lists. Each finished
 * image load asks TaskQrShareView to update its share image, and the share button sends that
 * view's bytes to ShareManager.
 */
package com.tormedex.activity.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import base.AbsActivity;

import app.helper.ColorUtil;
import app.helper.DensityUtil;
import app.helper.ImageLoader;
import app.helper.ListUtils;
import app.helper.ShareManager;

import app.presenter.MarketingHandler;

import app.toast.ToastHelper;

import app.vip.BookInfoView;

import statistics.StatisticsManager;

import com.tormedex.BaseActivity;
import com.tormedex.lib.utils.ALog;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.TaskQrShareView;
import com.tormedex.view.common.BookImageView;
import com.ishugui.R;

import hw.sdk.net.bean.BeanBookInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * FreeQrShareDetailActivity
 *
 */
public class FreeQrShareDetailActivity extends BaseActivity implements BookInfoView {


    private static final String TAG = "FreeQrShareDetailActivity";
    /**
     * Passed unchanged to the decor view's setSystemUiVisibility in requestFullScreen.
     */
    private static final int UI_FULL_SCREEN_LAYOUT_ALL = 5894;

    /**
     * Indexes books when that list is non-empty, otherwise bkgUrls. It starts at 0 and wraps back
     * to 0 after the last entry.
     */
    private int defaultSelectIndex;
    private String[] bkgUrls;
    private ArrayList<BeanBookInfo> books;
    private BeanBookInfo thisSelectBookBean;

    private MarketingHandler mPresenter;

    private LanviVioCommonTitle mTitle;
    private ImageView ivBlur;
    private TextView tvSwitch;
    private TextView tvDesc;
    private BookImageView share_icon;
    private ImageView ivQrCode;
    private TaskQrShareView taskQrShareView;
    private Button btSaveAndShare;
    /**
     * Raw "QRBgrounds" extra, handed as-is to loadBooks. It stays null when the intent carries no
     * such extra.
     */
    private String QRBgrounds;
    private ImageView adBkgImageView;
    /**
     * Last URL requested by refreshAdBkg. When it is non-empty, share tracking uses it as the
     * event label instead of the book id.
     */
    private String thisSelectBkgUrl;

    public FreeQrShareDetailActivity() {
        defaultSelectIndex = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_qr_share);
        // onResume applies the same flags again, so they are restored each time the activity
        // returns to the foreground.
        requestFullScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestFullScreen();
    }

    /**
     * Acts only on Lollipop and later. Any Throwable is logged and swallowed, which leaves the
     * window's default layout in place.
     */
    private void requestFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window window = getWindow();
                if (null != window) {
                    window.getDecorView()
                            .setSystemUiVisibility(UI_FULL_SCREEN_LAYOUT_ALL);
                }
            } catch (Throwable e) {
                ALog.printStackTrace(e);
            }
        }
    }

    @Override
    protected void initView() {
        // initData calls mPresenter, which is created here, so initView has to run before
        // initData.
        mPresenter = new MarketingHandler(this);
        ivBlur = (ImageView) findViewById(R.id.iv_blur);
        mPresenter.loadShelfBackground(ivBlur);
        mTitle = (LanviVioCommonTitle) findViewById(R.id.include_top_title_item);
        tvSwitch = (TextView) findViewById(R.id.tvSwitch);
        tvDesc = (TextView) findViewById(R.id.tvDesc);
        share_icon = (BookImageView) findViewById(R.id.share_icon);
        ivQrCode = (ImageView) findViewById(R.id.ivQrCode);
        taskQrShareView = (TaskQrShareView) findViewById(R.id.taskQrShareView);
        btSaveAndShare = (Button) findViewById(R.id.btSaveAndShare);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String qrUrl = intent.getStringExtra("qrUrl");
            QRBgrounds = intent.getStringExtra("QRBgrounds");

            // A missing or empty qrUrl leaves ivQrCode without a QR background. The bitmap is a
            // 70dp square converted to pixels; at a density of 3, for example, that is 210x210.
            if (!TextUtils.isEmpty(qrUrl)) {
                int size = DensityUtil.dp2px(getContext(), 70);
                Bitmap qrBitmap = ColorUtil.createQrCode(qrUrl, size, size);
                if (qrBitmap != null) {
                    ivQrCode.setBackgroundDrawable(new BitmapDrawable(qrBitmap));
                }
            }

        }

        // Runs even without an intent, in which case QRBgrounds is null. Results arrive later
        // through bindBookInfo or bindImgBkg.
        mPresenter.loadBooks(QRBgrounds);
    }

    @Override
    protected void setListener() {
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Books take priority, so bkgUrls is only cycled when no books are loaded. With 3
                // books, the index goes 0→1→2→0 across clicks.
                if (!ListUtils.isEmpty(books)) {
                    defaultSelectIndex++;
                    if (defaultSelectIndex > books.size() - 1) {
                        defaultSelectIndex = 0;
                    }
                    thisSelectBookBean = books.get(defaultSelectIndex);

                    refreshBookInfo();
                } else if (bkgUrls != null && bkgUrls.length > 0) {
                    defaultSelectIndex++;
                    if (defaultSelectIndex > bkgUrls.length - 1) {
                        defaultSelectIndex = 0;
                    }
                    refreshAdBkg(bkgUrls[defaultSelectIndex]);
                }


            }
        });
        btSaveAndShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event label is the selected background URL if one is set, else the selected
                // book id, else an empty string.
                StatisticsManager.getInstance().trackEvent("taskyqhy", "task_qr_saveshare",
                        !TextUtils.isEmpty(thisSelectBkgUrl) ? thisSelectBkgUrl : (thisSelectBookBean == null ? "" : thisSelectBookBean.bookId), null, null);
                // When neither books nor backgrounds have loaded, the click only records the
                // tracking event and shares nothing.
                if (ListUtils.isEmpty(books) && (bkgUrls == null || bkgUrls.length <= 0)) {

                } else {
                    // The bytes are whatever TaskQrShareView last rendered. A null or empty array
                    // shows the share-failure toast instead of sharing.
                    byte[] shareBytes = taskQrShareView.getShareBytes();
                    if (shareBytes != null && shareBytes.length > 0) {
                        ShareManager.getInstance().share(FreeQrShareDetailActivity.this, 0, shareBytes, true);
                    } else {
                        ToastHelper.showToast(R.string.share_fail);
                    }

                }

            }
        });

    }


    @Override
    public String getTagName() {
        return TAG;
    }

    /**
     * @param context      上下文
     * @param qrCode       二维码地址url
     * @param qrBackground 背景图地址
     */
    public static void launch(Context context, String qrCode, String qrBackground) {
        Intent intent = new Intent(context, FreeQrShareDetailActivity.class);
        intent.putExtra("qrUrl", qrCode);
        intent.putExtra("QRBgrounds", qrBackground);
        context.startActivity(intent);
        AbsActivity.showActivity(context);
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void bindBookInfo(final ArrayList<BeanBookInfo> books) {

        this.books = books;
        // The selection uses the current defaultSelectIndex, which is 0 unless the switch button
        // has already advanced it.
        thisSelectBookBean = books.get(defaultSelectIndex);
        refreshBookInfo();
    }

    @Override
    public void bindImgBkg(final String[] bkgUrls) {
        // A null or empty array is ignored and the previous state is kept. A single URL hides the
        // switch button, because there is nothing to cycle to.
        if (bkgUrls != null && bkgUrls.length > 0) {
            this.bkgUrls = bkgUrls;

            // This must be set before refreshAdBkg runs, because its download callbacks write into
            // adBkgImageView.
            adBkgImageView = taskQrShareView.getAdBkgImageView();

            if (bkgUrls.length == 1) {
                tvSwitch.setVisibility(View.GONE);
            }

            refreshAdBkg(bkgUrls[defaultSelectIndex]);
        }

    }


    /**
     * Does nothing when no book is selected. On success it shows the cover and re-renders the
     * share image so later share bytes include it; on failure it sets a default background on the
     * icon.
     */
    private void refreshBookInfo() {
        if (thisSelectBookBean != null) {
            tvDesc.setText(thisSelectBookBean.introduction);

            ImageLoader.getInstance().loadBitmap(this, thisSelectBookBean.coverWap, new ImageLoader.BitmapCallback() {
                // Only the Bitmap overload acts; this File overload is left empty.
                public void downloadSuccess(File file) {

                }

                @Override
                public void downloadSuccess(Bitmap bitmap) {
                    share_icon.setImageBitmap(bitmap);
                    taskQrShareView.updateShareImage();
                }

                @Override
                public void downloadFailed() {
                    share_icon.setBackgroundResource(R.drawable.aa_default_icon);
                }
            }, true);
        }
    }

    /**
     * The URL is recorded before the download, so tracking reports the chosen background even if
     * loading fails.
     */
    private void refreshAdBkg(String url) {
        thisSelectBkgUrl = url;
        ImageLoader.getInstance().loadBitmap(this, url, new ImageLoader.BitmapCallback() {
            public void downloadSuccess(File file) {

            }

            @Override
            public void downloadSuccess(Bitmap bitmap) {
                adBkgImageView.setImageBitmap(bitmap);
                taskQrShareView.updateShareImage();
            }

            @Override
            public void downloadFailed() {
                adBkgImageView.setBackgroundResource(R.drawable.aa_default_icon);
            }
        }, true);
    }


}
