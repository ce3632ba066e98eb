/*
 * Shows a hot-share task's WeChat text and shares it when one of the two buttons is pressed.
 * setBean fills the two text views and keeps the bean. onClick takes that bean, closes the sheet
 * and shows the host's type-2 dialog while ImageLoader fetches the task icon. It then hands the
 * link, title, text and icon to ShareManager. Both the sheet and the share use the wx fields for
 * title and text, falling back to the plain ones when those are empty.
 */
package com.tormedex.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.download.BaseActivity;
import com.ishugui.R;
import com.tormedex.lib.event.EventBusUtils;

import app.helper.ImageLoader;
import app.helper.ShareManager;

import hw.sdk.net.bean.vip.infoflow.InfoFlowHotShareBean;

/**
 * The share sheet of a hot-share task: the task's share text and two buttons, to a WeChat friend
 * or the moments. After the share is handed to WeChat, event 700011 (the task's ciphertext,
 * fromType "share_dialog") asks the list to check the task again.
 */
public class HotShareDialog extends Dialog implements View.OnClickListener {

    private final BaseActivity activity;
    private InfoFlowHotShareBean bean;
    private TextView titleView;
    private TextView contentView;

    public HotShareDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_hot_share);
        titleView = findViewById(R.id.tv_hot_share_dialog_title);
        contentView = findViewById(R.id.tv_hot_share_dialog_content);
        findViewById(R.id.tv_hot_share_dialog_friend).setOnClickListener(this);
        findViewById(R.id.tv_hot_share_dialog_moments).setOnClickListener(this);
    }

    public void setBean(InfoFlowHotShareBean bean) {
        this.bean = bean;
        if (bean != null) {
            titleView.setText(TextUtils.isEmpty(bean.wxTitle) ? bean.title : bean.wxTitle);
            contentView.setText(TextUtils.isEmpty(bean.wxContent) ? bean.content : bean.wxContent);
        }
    }

    @Override
    public void onClick(View v) {
        // Before setBean has given a bean, both buttons do nothing.
        if (bean == null) {
            return;
        }
        final boolean moments = v.getId() == R.id.tv_hot_share_dialog_moments;
        // The bean goes into a final local because the callback runs after the download, when the
        // field may hold another bean.
        final InfoFlowHotShareBean share = bean;
        dismiss();
        activity.showDialogByType(2);
        ImageLoader.getInstance().loadBitmap(activity, share.iconUrl, new ImageLoader.BitmapCallback() {
            @Override
            public void downloadSuccess(Bitmap bitmap) {
                activity.dissMissDialog();
                boolean sent = ShareManager.getInstance().share(activity, 1, share.h5RedirectUrl, TextUtils.isEmpty(share.wxTitle) ? share.title : share.wxTitle,
                        TextUtils.isEmpty(share.wxContent) ? share.content : share.wxContent, Bitmap.createBitmap(bitmap), moments ? 3 : 4, true, 24);
                // The refresh event goes out only when ShareManager reports the share as sent.
                if (!sent) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("ciphertext", share.ciphertext);
                bundle.putString("fromType", "share_dialog");
                EventBusUtils.sendMessage(700011, "", bundle);
            }

            @Override
            public void downloadFailed() {
                // If the icon cannot be loaded, nothing is shared and the host's shareFail is
                // called instead.
                activity.shareFail(-1, true);
            }
        }, true);
    }
}
