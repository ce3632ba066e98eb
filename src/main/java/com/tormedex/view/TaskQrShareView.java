package com.tormedex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.helper.ColorUtil;

/**
 * The QR share card: what it holds (a book's cover and intro, or an ad background, and the QR
 * code) is drawn into the picture that gets shared.
 */
public class TaskQrShareView extends FrameLayout {

    private final ImageView adBkgImageView;
    private byte[] shareBytes;

    public TaskQrShareView(Context context) {
        this(context, null);
    }

    public TaskQrShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adBkgImageView = new ImageView(context);
        adBkgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(adBkgImageView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Where an ad background is shown, behind the card's own content.
     */
    public ImageView getAdBkgImageView() {
        return adBkgImageView;
    }

    /**
     * The card changed: the next getShareBytes draws it again.
     */
    public void updateShareImage() {
        shareBytes = null;
    }

    /**
     * The card as a JPEG picture; null before it has a size.
     */
    public byte[] getShareBytes() {
        if (shareBytes == null && getWidth() > 0 && getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            draw(canvas);
            shareBytes = ColorUtil.bitmapToBytes(getContext() instanceof Activity ? (Activity) getContext() : null, bitmap, 0, true);
        }
        return shareBytes;
    }
}
