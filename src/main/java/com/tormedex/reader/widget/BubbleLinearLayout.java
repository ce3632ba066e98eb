/*
 * Draws a dark, rounded bubble behind its children, with a triangular arrow centred horizontally.
 * The arrow points up by default, or down after setArrowDown(true). The constructor saves the
 * padding from XML as base values and adds arrowSize to the top, so children stay clear of the
 * arrow; setArrowDown later moves that extra space to the bottom. onSizeChanged stores the size
 * that onDraw uses to build the outline path.
 */
package com.tormedex.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.helper.DensityUtil;

/**
 * 浮动框
 */

public class BubbleLinearLayout extends LinearLayout {
    //箭头尺寸，同时也是箭头一侧额外增加的padding
    private final int arrowSize;
    //圆角尺寸 防止计算多次所以定义成全局
    private final int cornerRadius;
    //控件尺寸
    private int viewWidth;
    private int viewHeight;
    //是否箭头向下
    private boolean arrowDown;
    //基础padding，相当于去除箭头部分后的padding值
    private int paddingLeftBase;
    private int paddingRightBase;
    private int paddingTopBase;
    private int paddingBottomBase;
    //画笔
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Setting any background drawable, even a transparent one, clears the layout's
        // will-not-draw flag, so onDraw runs and paints the bubble.
        setBackgroundColor(Color.TRANSPARENT);
        //计算实体值
        arrowSize = DensityUtil.dip2px(context, 12);
        cornerRadius = DensityUtil.dip2px(context, 8);
        //初始化画笔
        paint.setStyle(Paint.Style.FILL);
        // ARGB colour with alpha 0xFD, so the bubble is almost opaque.
        paint.setColor(0xFD212224);
        //初始化padding
        paddingLeftBase = getPaddingLeft();
        paddingRightBase = getPaddingRight();
        paddingTopBase = getPaddingTop();
        paddingBottomBase = getPaddingBottom();
        // The base values were read before this call, so they never include the arrow space; the
        // arrow starts on top because arrowDown is false.
        setPadding(paddingLeftBase, paddingTopBase + arrowSize, paddingRightBase, paddingBottomBase);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //记录控件尺寸
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * 设置箭头向下
     *
     * @param arrowDown 箭头向下
     */
    public void setArrowDown(boolean arrowDown) {
        this.arrowDown = arrowDown;
        if (arrowDown) {
            // Extra padding follows the arrow, so content never overlaps the triangle.
            setPadding(paddingLeftBase, paddingTopBase, paddingRightBase, paddingBottomBase + arrowSize);
        } else {
            setPadding(paddingLeftBase, paddingTopBase + arrowSize, paddingRightBase, paddingBottomBase);
        }
        // setPadding already requests layout; invalidating makes onDraw rebuild the path for the
        // new arrow side.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        //计算绘制个部分的位置，通过尺寸和圆角
        if (arrowDown) {
            // Traced with width 200, height 100, arrowSize 36 and cornerRadius 24: the path starts
            // at the tip (100,100) and runs to (136,64). It then follows the corner arcs
            // counter-clockwise, each 24 wide, so the rounding radius is 12: bottom-right,
            // top-right, top-left, bottom-left. Finally it goes to (64,64) and back to the tip.
            // arcTo joins each arc to the previous point with a straight line.
            path.moveTo(viewWidth / 2f, viewHeight);
            path.lineTo(viewWidth / 2f + arrowSize, viewHeight - arrowSize);
            path.arcTo(new RectF(viewWidth - cornerRadius, viewHeight - cornerRadius - arrowSize, viewWidth, viewHeight - arrowSize), 90, -90);
            path.arcTo(new RectF(viewWidth - cornerRadius, 0 + 0, viewWidth, 0 + cornerRadius), 0, -90);
            path.arcTo(new RectF(0 + 0, 0 + 0, 0 + cornerRadius, 0 + cornerRadius), 270, -90);
            path.arcTo(new RectF(0 + 0, viewHeight - cornerRadius - arrowSize, 0 + cornerRadius, viewHeight - arrowSize), 180, -90);
            path.lineTo(viewWidth / 2f - arrowSize, viewHeight - arrowSize);
            path.lineTo(viewWidth / 2f, viewHeight);
        } else {
            // Mirror of the down case. From the tip (100,0) the path goes to (64,36), then through
            // the top-left, bottom-left, bottom-right and top-right arcs, whose rectangles start
            // at y = arrowSize. It then goes to (136,36) and back to the tip.
            path.moveTo(viewWidth / 2f, 0);
            path.lineTo(viewWidth / 2f - arrowSize, 0 + arrowSize);
            path.arcTo(new RectF(0 + 0, 0 + arrowSize, 0 + cornerRadius, 0 + arrowSize + cornerRadius), 270, -90);
            path.arcTo(new RectF(0 + 0, viewHeight - cornerRadius, 0 + cornerRadius, viewHeight), 180, -90);
            path.arcTo(new RectF(viewWidth - cornerRadius, viewHeight - cornerRadius, viewWidth, viewHeight), 90, -90);
            path.arcTo(new RectF(viewWidth - cornerRadius, 0 + arrowSize, viewWidth, 0 + arrowSize + cornerRadius), 0, -90);
            path.lineTo(viewWidth / 2f + arrowSize, 0 + arrowSize);
            path.lineTo(viewWidth / 2f, 0);
        }
        // With FILL style the open path is filled as if closed.
        canvas.drawPath(path, paint);
    }
}
