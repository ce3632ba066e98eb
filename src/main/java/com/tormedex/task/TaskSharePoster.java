/*
 * Builds an off-screen invitation poster from a layout, fills in the amount, invite code and QR
 * code, and turns it into image data. The view is never attached to a window, so it is measured
 * and laid out at screen width in the constructor and again after bind; without this it would have
 * zero size. bind starts a background render into imageBytes, while getBitmap renders
 * synchronously on its first call and caches the result.
 */
package com.tormedex.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.lib.utils.ALog;
import com.ishugui.R;

import app.thread.ThreadUtils;
import app.helper.AppConfig2;
import app.helper.ColorUtil;
import app.helper.DensityUtil;

/**
 * [分享海报]
 */
public class TaskSharePoster {

    private Context context;

    private TextView moneyText;

    private TextView inviteCodeText;

    private ImageView qrCodeView;

    private View rootView;

    /**
     * Written on a background thread; null until the render finishes, and it stays null if the
     * render fails.
     */
    private byte[] imageBytes;

    /**
     * Filled once by getBitmap and never cleared.
     */
    private Bitmap cachedBitmap;


    public TaskSharePoster(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.view_task_share_module, null, false);
        moneyText = rootView.findViewById(R.id.tv_money);
        qrCodeView = rootView.findViewById(R.id.ivQrCode);
        inviteCodeText = rootView.findViewById(R.id.tv_invite_code);
        measureAndLayout(rootView, AppConfig2.getInstance().getScreenWidth(), AppConfig2.getInstance().getScreenHeight());

    }

    /**
     * For a 1080x1920 screen the width is exactly 1080 and the height at most 1920, then the view
     * is laid out at the origin with its measured size.
     */
    private void measureAndLayout(View view, int w, int h) {
        int widthMs = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        int heightMs = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST);
        view.measure(widthMs, heightMs);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public void bind(String content, String url, String inviteId) {
        moneyText.setText(content);
        // Concatenation turns a null id into the text "null".
        inviteCodeText.setText("" + inviteId);
        if (!TextUtils.isEmpty(url)) {
            // The QR code is a 100dp square; an empty url leaves the previous image in place.
            int w = DensityUtil.dip2px(context, 100);
            Bitmap bmp = ColorUtil.createQrCode(url, w, w);
            if (bmp != null) {
                qrCodeView.setImageDrawable(new BitmapDrawable(bmp));
            }
        }
        // Measured again because the new text and QR code can change the height.
        measureAndLayout(rootView, AppConfig2.getInstance().getScreenWidth(), AppConfig2.getInstance().getScreenHeight());
        generateImageAsync();

    }

    private void generateImageAsync() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // The context is cast to Activity. A non-Activity context throws a
                    // ClassCastException, which is caught and logged, and imageBytes stays null.
                    imageBytes = ColorUtil.bitmapToBytes((Activity) context, renderToBitmap(), 30, true);
                } catch (Exception e) {
                    ALog.logException(e);
                }
            }
        });
    }

    /**
     * May return null when called before the background render completes.
     */
    public byte[] getImageBytes() {
        return imageBytes;
    }

    /**
     * The first call fixes the bitmap, so a later bind does not change what this returns.
     */
    public Bitmap getBitmap() {
        if (cachedBitmap == null) {
            cachedBitmap = renderToBitmap();
        }
        return cachedBitmap;
    }

    private Bitmap renderToBitmap() {
        int w = rootView.getWidth();
        int h = rootView.getHeight();
        // Uses the laid-out size; createBitmap throws for a zero width or height. RGB_565 has no
        // alpha, hence the white fill.
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        //默认白色背景
        canvas.drawColor(Color.WHITE);
        rootView.layout(0, 0, w, h);
        rootView.draw(canvas);
        return bm;
    }
}
