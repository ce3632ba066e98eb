/*
 * Draws plain text itself and lets the user toggle between a collapsed view of the first lines and
 * the full text. On the first measure with non-empty text, layoutText breaks the text into lines
 * with a StaticLayout, records each line's text and metrics, and works out the collapsed and
 * expanded heights. computeEllipsis then trims the last collapsed line to leave room for the
 * ellipsis and the toggle icon. onMeasure reports viewHeight as the exact height and onDraw draws
 * only displayLines lines. onClick changes displayLines at once while an ObjectAnimator moves
 * viewHeight through setViewHeight, whose requestLayout applies each new height.
 */
package com.tormedex.view.bookdetail;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ishugui.R;

import app.helper.AppConfig2;
import app.helper.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 可折叠/展示的textView
 */
public class ExpandTextView extends View implements View.OnClickListener {
    private int collapseLines; // 折叠后显示的行数
    private List<Line> lines = new ArrayList<>();
    private String text, ellipsis = "...";  // 要显示的文本和省略符
    private TextPaint paint;    // 用于文本的绘制
    private int viewHeight;    // 要显示在view上的实际高度
    private int displayLines;   // 要显示的行数
    private int collapsedHeight;    // 折叠后显示行的高度
    private int expandedHeight;    // 展示所有行的高度
    private StaticLayout layout;   // Android已经实现好的排版工具
    private int animDuration;   // 动画时长，毫秒
    private float ellipsisWidth, ellipsisX; // 省略号的宽度和x坐标
    private boolean ellipsisShown = false; // 是否保留省略号
    private String lastLineText;    // 折叠时，所显示内容的最末行，宽度不足的话取子串
    private Drawable expandIcon, collapseIcon;  // 可折叠图标
    private int iconWidth, iconHeight;     // 折叠图标的实际宽高
    private boolean showToggle = false;    // 是否显示折叠图标
    private int iconMarginTop;             // 折叠图标的上边距
    private int textSize;    // 文本的大小
    private int textColor;   // 文本的颜色
    private boolean needMeasure = true; // 是否需要重新进行测量和排版
    /**
     * Vertical nudge of the toggle icon, 2dp: the collapse icon is drawn this much higher and the
     * expand icon this much lower.
     */
    private int iconOffset = 0;


    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.dzExpandTextView);
        // A limit of -1 means no limit; layoutText then replaces it with the real line count.
        collapseLines = typedArray.getInt(8, -1);
        animDuration = typedArray.getInt(0, 300);
        // The fallback value 14 is returned unconverted, so it acts as 14 pixels.
        textSize = (int) typedArray.getDimension(5, 14);
        textColor = typedArray.getColor(4, Color.BLACK);

        iconWidth = typedArray.getDimensionPixelSize(3, 14);
        iconHeight = typedArray.getDimensionPixelSize(2, 14);
        iconMarginTop = typedArray.getDimensionPixelSize(1, 0);

        expandIcon = typedArray.getDrawable(6);
        collapseIcon = typedArray.getDrawable(9);
        typedArray.recycle();

        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.density = context.getResources().getDisplayMetrics().density;
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextSize(textSize);

        iconOffset = DensityUtil.dip2px(getContext(), 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);  // 控件可以拥有的宽度
        // Layout happens once, on the first measure with non-empty text. needMeasure is only
        // cleared here, so text set after that is not laid out again. Every pass, that first one
        // included, uses viewHeight as the exact height.
        if (needMeasure && !TextUtils.isEmpty(text)) {
            needMeasure = false;
            // 初始化控件属性
            layoutText(text, width);
        }
        // 重新设置测量规则
        int height = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, height);
    }

    /**
     * 初始化控件属性
     * @param text text
     * @param width width
     */
    private void layoutText(String text, int width) {
        int mWidth = width - getPaddingLeft() - getPaddingRight();  // 控件实际显示的宽度
        // When padding is wider than the measured width, falls back to the screen width less 16dp
        // on each side.
        if (mWidth < 0) {
            mWidth = AppConfig2.getInstance().getScreenWidth() - DensityUtil.dip2px(getContext(), 16 * 2);
        }
        // Line spacing is 1.35 times the font height, with no added spacing and with font padding
        // included.
        layout = new StaticLayout(text, paint, mWidth, Layout.Alignment.ALIGN_NORMAL, 1.35f, 0.0f, true);
        int actualLines = layout.getLineCount();    // 实际要显示的行数
        // Clamps the limit to the real line count. Example: with 5 lines, a limit of -1 or 8
        // becomes 5 and a limit of 3 stays 3; afterwards, collapseLines == actualLines means no
        // line is hidden.
        collapseLines = collapseLines == -1 || collapseLines > actualLines ? actualLines : collapseLines;

        List<Line> mlines = new ArrayList<>();
        int height = 0;
        for (int i = 0; i < actualLines; i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            Line line = new Line();
            line.setStart(lineStart);
            // end is stored inclusive, as the index of the line's last character. baseline is
            // shifted by the top padding because onDraw uses it directly as the y position. top
            // and bottom stay in layout coordinates and only yield the height.
            line.setEnd(lineEnd - 1);
            line.setText(text.substring(lineStart, lineEnd));
            line.setTop(layout.getLineTop(i));
            line.setBottom(layout.getLineBottom(i));
            line.setBaseline(layout.getLineBaseline(i) + getPaddingTop());
            line.setWidth(layout.getLineWidth(i));
            line.setHeight(line.getBottom() - line.getTop());
            mlines.add(line);
            // Example: 5 lines of 40 px, a limit of 3 and 8 px padding top and bottom give
            // collapsedHeight 3 * 40 + 16 = 136 and, before the icon, expandedHeight 5 * 40 + 16 =
            // 216.
            if (i < collapseLines) {
                collapsedHeight += line.getHeight();
            }
            height += line.getHeight();
        }
        collapsedHeight += getPaddingTop() + getPaddingBottom();
        expandedHeight += getPaddingTop() + getPaddingBottom();
        ellipsisWidth = paint.measureText(ellipsis);     // 省略号的宽度
        computeEllipsis(mWidth, actualLines, mlines);  // 计算所显示的文本
        // Must follow computeEllipsis, which sets showToggle. The extra icon height is the row
        // that onDraw uses when the expanded last line runs into the icon.
        expandedHeight += expandIcon != null && showToggle ? iconHeight : 0;    // 如果有，算上图标高度
        expandedHeight += height;
        viewHeight = collapseLines == actualLines ? expandedHeight : collapsedHeight;    // 默认显示的内容
        displayLines = collapseLines;   // 默认显示的行数
        lines = mlines;         // lines的实际值
        // viewHeight is below expandedHeight only when the view starts collapsed with lines
        // hidden, so only such a view gets the click handler; fully shown text is not clickable.
        if (viewHeight < expandedHeight) {
            setClickable(true);
            setOnClickListener(this);
        } else {
            setClickable(false);
        }
    }

    /**
     * 计算所要显示的文本
     *
     * @param mWidth      控件实际显示的宽度
     * @param actualLines 实际要显示的行数
     * @param mLines      lines的实际值
     */
    private void computeEllipsis(int mWidth, int actualLines, List<Line> mLines) {
        if (collapseLines < actualLines) { // 当折叠行小于实际行数时
            // The toggle icon is shown only when both the expand and the collapse drawables are
            // set.
            showToggle = expandIcon != null && collapseIcon != null;
            float collapseLineWidth = mLines.get(collapseLines - 1).getWidth();    // 折叠行实际宽度
            float w = mWidth;
            float w2 = ellipsisWidth + (showToggle ? iconWidth : 0);
            String text = mLines.get(collapseLines - 1).getText();
            if (w - collapseLineWidth < w2) {  // 控件剩余的空间不足以放下省略号和折叠图标
                // 取子串，为省略号和折叠图标腾出空间
                ellipsisShown = true;
                for (int i = text.length() - 1; i > 0; i--) {   // 这里直接循环获取，也可以用二分法
                    String part = text.substring(0, i);
                    float realWidth = paint.measureText(part);
                    if (w - realWidth >= w2) {  // 剩余控件大于省略号等控件的宽度
                        ellipsisX = getPaddingLeft() + realWidth;
                        lastLineText = part;
                        break;
                    }
                }
            } else {    // 空间足够，最末行整行显示，不显示省略号
                ellipsisShown = false;
                lastLineText = text;
            }
        } else {    // 折叠行数不少于实际行数时，不需要省略号和折叠图标
            showToggle = false;
            ellipsisShown = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int cnt = lines.size();
        // Nothing is drawn before the first layout, since lines starts empty.
        if (cnt == 0) {
            return;
        }
        // Each line before the last displayed one is drawn whole. The last displayed line depends
        // on the state: collapsed shows the trimmed text, the ellipsis and the collapse icon;
        // expanded shows the full line and the expand icon.
        for (int i = 0; i < displayLines; i++) {
            Line line = lines.get(i);
            if (i < displayLines - 1) {
                canvas.drawText(line.getText(), getPaddingLeft(), line.getBaseline(), paint);
            } else {
                if (displayLines == collapseLines && collapseLines < lines.size()) {
                    if (ellipsisShown) {
                        canvas.drawText(ellipsis, ellipsisX, line.getBaseline(), paint);
                    }
                    canvas.drawText(lastLineText, getPaddingLeft(), line.getBaseline(), paint);
                    if (showToggle) {
                        Bitmap bitmap = scaleDrawable(collapseIcon, iconWidth, iconHeight);
                        // The collapse icon sits in the bottom-right corner inside the padding,
                        // shifted down by iconMarginTop and lifted by iconOffset.
                        int left = getWidth() - iconWidth - getPaddingRight();
                        int top = getHeight() - iconHeight - getPaddingBottom();
                        canvas.drawBitmap(bitmap, left, top + iconMarginTop - iconOffset, null);
                    }
                } else if (displayLines == lines.size()) {
                    float lastWidth = 0f;
                    String lastString = line.getText();
                    if (!TextUtils.isEmpty(lastString)) {
                        lastWidth = paint.measureText(lastString);
                        canvas.drawText(lastString, getPaddingLeft(), line.getBaseline(), paint);
                    }
                    if (showToggle) {
                        Bitmap bitmap = scaleDrawable(expandIcon, iconWidth, iconHeight);
                        int left = getWidth() - iconWidth - getPaddingRight();
                        int top = getHeight() - iconHeight - getPaddingBottom();
                        // The expand icon normally sits one icon height above the bottom slot,
                        // beside the last line. If the last line's width reaches the icon's left
                        // edge, top moves down by iconHeight, so the icon lands in the extra row
                        // reserved in expandedHeight.
                        if (lastWidth + getPaddingRight() > left) {
                            top += iconHeight;
                        }
                        canvas.drawBitmap(bitmap, left, top + iconMarginTop - iconHeight + iconOffset, null);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (collapseLines == lines.size()) { // 折叠行数等于实际行数时什么也不做
            return;
        }
        // displayLines changes before the animation starts, so onDraw already draws the new set of
        // lines while the height moves between the two stored heights.
        if (displayLines == collapseLines) { // 展开
            displayLines = lines.size();
            animateHeight(collapsedHeight, expandedHeight);
        } else if (displayLines == lines.size()) {    // 收回
            displayLines = collapseLines;
            animateHeight(expandedHeight, collapsedHeight);
        }
    }

    private void animateHeight(int start, int end) {
        // ObjectAnimator finds setViewHeight through the property name "viewHeight", so renaming
        // that setter stops the animation from changing the height.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "viewHeight", start, end);
        animator.setDuration(animDuration);
        animator.start();
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        requestLayout();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * 重新设置Drawable大小
     *
     * @param drawable  Drawable
     * @param newWidth  真实宽度
     * @param newHeight 真实高度
     * @return bitmap
     */
    public static Bitmap scaleDrawable(Drawable drawable, int newWidth, int newHeight) {
        // Rasterizes the drawable at its intrinsic size, then scales the bitmap with a matrix.
        // Example: a 28 x 28 icon scaled to 14 x 14 gives sx = sy = 0.5. Bitmap.createBitmap
        // rejects sizes of zero or less, so the drawable needs a positive intrinsic size.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = drawableToBitmap(drawable);
        Matrix matrix = new Matrix();
        float sx = ((float) newWidth) / width;
        float sy = ((float) newHeight) / height;
        matrix.postScale(sx, sy);
        // 根据当前matrix中的缩放比例，重新对象bitmap进行缩放，并返回新的bitmap对象
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Drawable转Bitmap
     *
     * @param drawable Drawable
     * @return Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565, which takes half the memory per pixel; others use
        // ARGB_8888 so their transparency is kept.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 可展开TextView中的每一行的信息
     */
    private static class Line {
        private int start, end, baseline;
        private int top, bottom;
        private int height;
        private float width;
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getTop() {
            return top;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public float getWidth() {
            return width;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getBaseline() {
            return baseline;
        }

        public void setBaseline(int baseline) {
            this.baseline = baseline;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        public void setWidth(float width) {
            this.width = width;
        }
    }

}
