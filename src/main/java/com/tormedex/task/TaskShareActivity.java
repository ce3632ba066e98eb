/*
 * Runs the invite share sheet. startShare packs the share fields and the poster inputs into intent
 * extras, and initView reads them back and renders the poster bitmap into the page. Each share
 * button passes those fields, with the poster's bitmap or bytes, to TaskShareHelper. The activity
 * stays registered on the event bus for its whole life, so the WeChat share result can arrive as a
 * main-thread event. That event dismisses the dialog, shows a toast with the outcome, and finishes
 * the activity on success.
 */
package com.tormedex.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tormedex.BaseActivity;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.WXLoginEventMessage;
import com.ishugui.R;

import app.toast.ToastHelper;

/**
 * The invite share sheet: the invite poster (reward, QR code of the invite link, invite code)
 * over the page, and the four ways to share it - a WeChat friend, the moments, QQ and Weibo. With
 * the poster off, the invite link is shared as a web page.
 */
public class TaskShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the extras in initView and passed unchanged to every share call.
     */
    private boolean usePoster;
    private String icon;
    private String title;
    private String content;
    private String shareUrl;
    private TaskSharePoster poster;

    /**
     * The extra keys written here must match the ones initView reads; a missing usePoster is read
     * back as false.
     */
    public static void startShare(Activity activity, boolean usePoster, String icon, String shareUrl, String title, String content,
                                  String awardAmount, String qrCodeLinkUrl, String inviteCode) {
        Intent intent = new Intent(activity, TaskShareActivity.class);
        intent.putExtra("usePoster", usePoster);
        intent.putExtra("icon", icon);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("awardAmount", awardAmount);
        intent.putExtra("qrCodeLinkUrl", qrCodeLinkUrl);
        intent.putExtra("inviteCode", inviteCode);
        activity.startActivity(intent);
    }

    @Override
    public String getTagName() {
        return "TaskShareActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_task_share);
        // Registered here and unregistered in onDestroy, so share results are delivered only while
        // this activity exists.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        usePoster = intent.getBooleanExtra("usePoster", false);
        icon = intent.getStringExtra("icon");
        shareUrl = intent.getStringExtra("shareUrl");
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        // All four share branches read the poster's bitmap or bytes, so the poster has to exist
        // before any share button is tapped.
        poster = new TaskSharePoster(this);
        poster.bind(intent.getStringExtra("awardAmount"), intent.getStringExtra("qrCodeLinkUrl"), intent.getStringExtra("inviteCode"));
        ((ImageView) findViewById(R.id.iv_share_poster)).setImageBitmap(poster.getBitmap());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_share_wx).setOnClickListener(this);
        findViewById(R.id.ll_share_pyq).setOnClickListener(this);
        findViewById(R.id.ll_share_qq).setOnClickListener(this);
        findViewById(R.id.ll_share_wb).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both WeChat targets share one call; the second argument is 0 for the friend button and 1
        // for the moments button.
        if (id == R.id.ll_share_wx || id == R.id.ll_share_pyq) {
            TaskShareHelper.getInstance().shareImage(this, id == R.id.ll_share_wx ? 0 : 1, usePoster, icon, title, content, shareUrl,
                    poster.getImageBytes());
        } else if (id == R.id.ll_share_qq) {
            // QQ receives the Bitmap itself, while the WeChat and Weibo branches receive the
            // poster's byte form.
            TaskShareHelper.getInstance().shareBitmap(this, usePoster, icon, title, content, shareUrl, poster.getBitmap());
        } else if (id == R.id.ll_share_wb) {
            TaskShareHelper.getInstance().shareBytes(this, usePoster, icon, title, content, shareUrl, poster.getImageBytes());
        } else {
            // The five registered views leave only the cancel text for this branch, so cancel
            // closes the sheet.
            finish();
        }
    }

    /**
     * WeChat's answer to a share.
     */
    public void onEventMainThread(WXLoginEventMessage message) {
        // Messages that are not share results are ignored.
        if (message != null && message.isShareType()) {
            dissMissDialog();
            // Only a success finishes the activity; a cancel or any other result toasts and leaves
            // the sheet open for another try.
            if ("wx_success".equals(message.getWx_result())) {
                ToastHelper.showToast(R.string.share_success);
                finish();
            } else if ("wx_cancel".equals(message.getWx_result())) {
                ToastHelper.showToast(R.string.share_cancel);
            } else {
                ToastHelper.showToast(R.string.share_fail);
            }
        }
    }
}
