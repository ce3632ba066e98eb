/*
 * Shows a book's cover, author, category, intro and first chapter, and lets the user share it to
 * one of two share targets. launch passes the book id and share data as extras. initData reads
 * them and asks TaskBookDetailPresenter for the details, which return through bindData or
 * showErrorView. doShare loads the share icon, hands a bitmap to ShareManager and sets two flags.
 * onResume uses needToast to show a success toast once. onDestroy uses needSendShareAction to post
 * event 700011 with the ciphertext.
 */
package com.tormedex.activity.free.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.download.BaseActivity;

import app.helper.ImageLoader;
import app.helper.ListUtils;
import app.helper.NetworkUtil;
import app.helper.ShareManager;

import app.recharge.TaskBookDetailPresenter;

import statistics.StatisticsManager;

import app.toast.ToastHelper;

import app.vip.TaskBookView;

import com.tormedex.BaseLoadingActivity;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.utils.ALog;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.common.BookImageView;
import com.tormedex.view.common.StatusView;
import com.ishugui.R;

import hw.sdk.net.bean.vip.infoflow.TaskBookDetailBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 书籍详情页
 */
public class FreeTaskBookDetailActivity extends BaseLoadingActivity implements TaskBookView {

    private static final String TAG = "FreeTaskBookDetailActivity";
    private TextView tvAuthorName;
    private TextView tvType;
    private TextView tvChapterName;
    private TextView tvChapterContent;
    private TextView tvBrief;
    private RelativeLayout rlBottomShare;
    private LinearLayout llWx;
    private LinearLayout llPyq;
    private TextView tv_bookName;
    private BookImageView imageView_cover;
    private LanviVioCommonTitle include_top_title_item;
    private View elasticScrollView;
    private StatusView mStatusView;

    private TaskBookDetailPresenter mPresenter;

    private String bookId;
    private String shareUrl;
    private String shareIcon;
    private String shareTitle;
    private String shareContent;
    /**
     * Passed through untouched from the launch extras and sent back in the event posted from
     * onDestroy after a share.
     */
    private String ciphertext;
    /**
     * Set once the share call starts; the next onResume, usually when the user returns from
     * sharing, shows the success toast and clears it.
     */
    private boolean needToast;
    /**
     * Set on a successful icon load and cleared at the start of each new share attempt, so
     * onDestroy reports only a share that reached ShareManager.
     */
    private boolean needSendShareAction;
    /**
     * Time of the last accepted share click, used by doShare to drop repeated clicks.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_book_detail);
        setStatusBarTransparent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the success toast only once per share, because the flag is cleared right after.
        if (needToast) {
            ToastHelper.showToastRes(R.string.share_success);
            needToast = false;
        }
        HashMap<String, String> map = new HashMap<>();
        // The page event is sent on every resume and tagged with the current book id, which is
        // still null until initData has run.
        map.put("bid", bookId);
        StatisticsManager.getInstance().onPageEvent(getTagName(), map, null);
    }

    /**
     * 页面跳转启动
     *
     * @param context 当前上下文
     */
    public static void launch(Context context, String bookId, String shareUrl, String shareIcon, String shareTitle, String shareContent,
                              String ciphertext) {
        Intent intent = new Intent(context, FreeTaskBookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("shareIcon", shareIcon);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("ciphertext", ciphertext);
        intent.putExtra("shareContent", shareContent);
        context.startActivity(intent);
        BaseActivity.showActivity(context);
    }

    @Override
    protected void initView() {
        mPresenter = new TaskBookDetailPresenter(this);
        include_top_title_item = findViewById(R.id.include_top_title_item);
        elasticScrollView = findViewById(R.id.elasticScrollView);
        imageView_cover = findViewById(R.id.imageView_cover);
        tv_bookName = findViewById(R.id.tv_bookName);
        mStatusView = findViewById(R.id.statusView);
        tvAuthorName = findViewById(R.id.tvAuthorName);
        tvBrief = findViewById(R.id.tvBrief);
        tvChapterContent = findViewById(R.id.tvChapterContent);
        rlBottomShare = findViewById(R.id.rlBottomShare);
        tvChapterName = findViewById(R.id.tvChapterName);
        llWx = findViewById(R.id.llWx);
        llPyq = findViewById(R.id.llPyq);
        tvType = findViewById(R.id.tvType);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            bookId = intent.getStringExtra("bookId");
            // The share fields may be null or empty; doShare checks the URL and icon before
            // sharing.
            shareUrl = intent.getStringExtra("shareUrl");
            shareIcon = intent.getStringExtra("shareIcon");
            shareTitle = intent.getStringExtra("shareTitle");
            ciphertext = intent.getStringExtra("ciphertext");
            shareContent = intent.getStringExtra("shareContent");
            // Without a book id nothing can be loaded, so the page shows a failure toast and
            // closes.
            if (!TextUtils.isEmpty(bookId)) {
                mPresenter.loadTaskBookDetail(bookId);
            } else {
                ToastHelper.showToastRes(R.string.string_no_net_fail);
                finish();
            }
        }
    }


    @Override
    protected void setListener() {
        include_top_title_item.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's back button follows the same path as the system back key.
                onBackPressed();
            }
        });

        mStatusView.setNetErrorClickListener(new StatusView.OnNetErrorClickListener() {
            @Override
            public void onNetErrorEvent(View view) {
                boolean isNetWorkConnected = NetworkUtil.getInstance().isNetworkConnected();
                // A retry is sent only with a network connection and a book id; otherwise the tap
                // does nothing and the error view stays.
                if (isNetWorkConnected && !TextUtils.isEmpty(bookId)) {
                    mPresenter.loadTaskBookDetail(bookId);
                }
            }
        });

        llWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare(false);
            }
        });

        llPyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare(true);
            }
        });
    }

    @Override
    public String getTagName() {
        return FreeTaskBookDetailActivity.class.getSimpleName();
    }

    @Override
    public void bindData(TaskBookDetailBean taskBookDetailBean) {
        // bindData reads beanBookInfo without a null check, so the presenter must supply it.
        mStatusView.showSuccess();
        elasticScrollView.setVisibility(View.VISIBLE);
        rlBottomShare.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImageDefault(this, imageView_cover, taskBookDetailBean.beanBookInfo.coverWap);
        tvBrief.setText(taskBookDetailBean.beanBookInfo.introduction);
        tvAuthorName.setText(taskBookDetailBean.beanBookInfo.author);
        getChapterContent(taskBookDetailBean.chaptersContents);
        tv_bookName.setText(taskBookDetailBean.beanBookInfo.bookName);
        getBookType(taskBookDetailBean.beanBookInfo.tagList);
    }

    @SuppressLint("SetTextI18n")
    private void getBookType(ArrayList<String> tagList) {
        String bookType = "";

        // Only the first tag is shown. With no tags, or an empty first tag, the category text
        // keeps its layout default.
        if (!ListUtils.isEmpty(tagList)) {
            bookType = tagList.get(0);
        }
        if(!TextUtils.isEmpty(bookType)){
            tvType.setText("分类: "+bookType);
        }
    }

    /**
     * 设置章节标题和内容
     *
     * @param title 章节内容
     */
    private void getChapterContent(String title) {
        try {
            // Everything before the first newline becomes the title and the rest the body. For
            // example "Ch 1\nText" gives position 4, title "Ch 1" and body "Text" after trimming.
            int position = title.indexOf("\n");
            String chapterName = title.substring(0, position);
            String chapterContent = title.substring(position, title.length());
            tvChapterContent.setText(chapterContent.trim());
            tvChapterName.setText(chapterName.trim());
        } catch (Exception e) {
            ALog.printException(e);
            tvChapterContent.setText(title);
        }
    }


    @Override
    public void showErrorView() {
        mStatusView.showNetError();
    }

    @Override
    public void requestStart() {
        mStatusView.showLoading();
    }

    @Override
    public BaseActivity getHostActivity() {
        return this;
    }

    /**
     * 分享方法
     */
    private void doShare(boolean isWxPyq) {
        long currentClickTime = System.currentTimeMillis();
        // Clicks less than 400 ms after the last accepted one are dropped. For example, clicks at
        // 1 000 and 1 300 ms give a 300 ms gap, so the second is ignored.
        if ((currentClickTime - lastClickTime) < 400) {
            return;
        }
        lastClickTime = currentClickTime;

        // Both flags are cleared first, so a failed or unfinished attempt never shows the toast or
        // posts the share event.
        needSendShareAction = false;
        needToast = false;

        StatisticsManager.getInstance().onEvent("tasksjxq", isWxPyq ? "wxpyq" : "wxhy", bookId,
                null, null);
        // Sharing needs both the URL and the icon; when either is missing an error toast is shown
        // before any loading dialog opens.
        if (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(shareIcon)) {
            ToastHelper.showToastRes(R.string.server_error_tip);
            return;
        }
        showDialogByType(2);
        ImageLoader.getInstance().loadBitmap(getActivity(), shareIcon, new ImageLoader.BitmapCallback() {
            @Override
            public void downloadSuccess(Bitmap bitmap) {
                // The dialog opened before loading is closed on both success and failure.
                dissMissDialog();
                needSendShareAction = true;
                needToast = true;
                // A copy of the loaded bitmap is handed to the share call rather than the instance
                // returned by the loader.
                Bitmap tempBitmap = Bitmap.createBitmap(bitmap);
                // isWxPyq picks share target 3, otherwise 4, matching the two buttons wired in
                // setListener.
                ShareManager.getInstance().share(FreeTaskBookDetailActivity.this, 1, shareUrl, shareTitle, shareContent, tempBitmap,
                        isWxPyq ? 3 : 4, true, 24);
            }

            public void downloadSuccess(File file) {

            }

            @Override
            public void downloadFailed() {
                dissMissDialog();
                ToastHelper.showToastRes(R.string.share_fail);
            }
        }, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The completion event is posted when the page closes, not when the share call returns,
        // and only if the icon loaded and the share started.
        if (needSendShareAction) {
            Bundle bundle = new Bundle();
            bundle.putString("ciphertext", ciphertext);
            EventBusUtils.sendMessage(700011, null, bundle);
        }
    }

    @Override
    protected boolean isCustomPv() {
        // Returns true; this page reports its own page event with the book id in onResume.
        return true;
    }
}
