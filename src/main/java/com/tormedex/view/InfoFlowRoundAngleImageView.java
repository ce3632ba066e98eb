/*
 * Clips an ImageView's drawing to a rectangle with rounded corners of a fixed 12-pixel radius
 * before the image is drawn. onLayout copies the view's size into two fields, and onDraw builds
 * the rounded path from them, so clipping only starts after the first layout pass. Every
 * constructor also turns off hardware layers on platform versions below API 18.
 */
package com.tormedex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 圆角图片
 *
 * @Package: com.tormedex.view
 */
@SuppressLint("AppCompatCustomView")
public class InfoFlowRoundAngleImageView extends ImageView {

    /**
     * Set in onLayout and read in onDraw; both stay 0 until the first layout, so the clip is
     * skipped until then.
     */
    float viewWidth;
    float viewHeight;

    public InfoFlowRoundAngleImageView(Context context) {
        super(context);
        setupLayerType();
    }

    public InfoFlowRoundAngleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupLayerType();
    }

    public InfoFlowRoundAngleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayerType();
    }

    /**
     * Runs from each constructor; on API 18 and above the layer type is left unchanged.
     */
    private void setupLayerType() {
        //仅在api18以下关闭硬件加速
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null); //关闭硬件加速
        }
    }

    /**
     * 当View被赋值时确认好view的大小
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Corner radius in raw pixels, not scaled by density. The width test uses >= but the
        // height test uses >, so a view exactly 12 pixels tall is drawn unclipped.
        float r = 12;
        //只有当view大小大于圆角半径时才生效
        if (viewWidth >= r && viewHeight > r) {
            // The path goes clockwise from (r, 0), and each corner is a quadratic curve with the
            // view's own corner as control point; on a 100x50 view the top-right corner runs from
            // (88, 0) to (100, 12).
            Path path = new Path();
            //四个角都是圆角时
            path.moveTo(r, 0);  //moveTo是第一坐标点
            path.lineTo(viewWidth - r, 0);  //第一条边
            path.quadTo(viewWidth, 0, viewWidth, r); //第一个角
            path.lineTo(viewWidth, viewHeight - r); //第二条边
            path.quadTo(viewWidth, viewHeight, viewWidth - r, viewHeight); //第二个角
            path.lineTo(r, viewHeight); //第三条边
            path.quadTo(0, viewHeight, 0, viewHeight - r); //第三个角
            path.lineTo(0, r); //第四条边
            path.quadTo(0, 0, r, 0); //第四个角
            canvas.clipPath(path); //不进行裁剪的话，layer并不会发生变化
        }
        // Runs after clipPath, so the image is cut to the rounded outline.
        super.onDraw(canvas);
    }

}
