/*
 * A text button that doubles as a progress bar. While progress lies above min and at or below max,
 * it paints a filled rounded bar under the text, inset by progressMargin, whose width is that
 * share of the view width. setProgress swaps the background to the track drawable and redraws.
 * When onDraw paints progress equal to max it restores the button background and latches
 * completed, and setProgress then ignores values until one below max arrives. Colours, radius,
 * margin and range come from XML attributes, defaulting to one grey, radius 0, margin 0 and range
 * 0 to 100.
 */
package com.download.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ishugui.R;

public class ProgressButton extends AppCompatTextView {
    private float cornerRadius = 0;
    private float progressMargin = 0;
    private int maxProgress = 100;
    private int minProgress = 0;
    private int progress;
    private boolean completed;

    //绘制按钮背景
    private GradientDrawable buttonDrawable;
    //绘制进度条背景
    private GradientDrawable progressBackDrawable;
    // 绘制进度条
    private GradientDrawable progressDrawable;


    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);

    }

    private void initAttrs(Context context, AttributeSet attrs) {


        progressBackDrawable = new GradientDrawable();
        progressDrawable = new GradientDrawable();
        buttonDrawable = new GradientDrawable();
        int defaultButtonColor = getResources().getColor(R.color.emui_gray_4);
        int defaultProgressBackColor = getResources().getColor(R.color.emui_gray_4);
        int defaultProgressColor = getResources().getColor(R.color.emui_gray_4);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton);
        try {
            progressMargin = typedArray.getDimension(R.styleable.ProgressButton_progressMargin, progressMargin);
            cornerRadius = typedArray.getDimension(R.styleable.ProgressButton_cornerRadius, cornerRadius);
            buttonDrawable.setColor(typedArray.getColor(R.styleable.ProgressButton_buttonColor, defaultButtonColor));
            progressBackDrawable.setColor(typedArray.getColor(R.styleable.ProgressButton_progressBackColor, defaultProgressBackColor));
            progressDrawable.setColor(typedArray.getColor(R.styleable.ProgressButton_progressColor, defaultProgressColor));
            progress = typedArray.getInteger(R.styleable.ProgressButton_progress, progress);
            minProgress = typedArray.getInteger(R.styleable.ProgressButton_minProgress, minProgress);
            maxProgress = typedArray.getInteger(R.styleable.ProgressButton_maxProgress, maxProgress);
        } finally {

            typedArray.recycle();
        }
        buttonDrawable.setCornerRadius(cornerRadius);
        progressBackDrawable.setCornerRadius(cornerRadius);
        // The inner bar sits progressMargin inside the track, so its radius shrinks by the same
        // amount to stay concentric with the track's corners.
        progressDrawable.setCornerRadius(cornerRadius - progressMargin);

        setBackgroundDrawable(buttonDrawable);
        completed = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At min, outside the range or once completed, no bar is painted and only the background
        // and text show.
        if (progress > minProgress && progress <= maxProgress && !completed) {

            // Share of the range done: with min 0, max 100 and progress 25 this is 0.25, so on a
            // 400 px wide view the bar is 100 px wide.
            float prossTemp = (float) (progress - minProgress) / (maxProgress - minProgress);

            float progressWidth = getMeasuredWidth() * prossTemp;

            // Keeps the bar at least as wide as its two rounded ends, so early progress shows a
            // full pill shape; with radius 10 a 5 px bar becomes 20 px.
            if (progressWidth < cornerRadius * 2) {
                progressWidth = cornerRadius * 2;
            }

            // Inset by progressMargin on the left, top and bottom; the right edge is the bar width
            // minus the margin.
            progressDrawable.setBounds((int) progressMargin,
                    (int) progressMargin,
                    (int) (progressWidth - progressMargin),
                    getMeasuredHeight() - (int) progressMargin);

            progressDrawable.draw(canvas);
            // Reaching max puts the button background back and latches completed, so later draws
            // skip the bar.
            if (progress == maxProgress) {
                setBackgroundDrawable(buttonDrawable);
                completed = true;
            }

        }
        // The text is drawn after the bar so it stays on top.
        super.onDraw(canvas);
    }

    /**
     * A value below max always clears the latch first and is taken; at or above max it is taken
     * only while not completed. Each accepted value shows the track background and schedules a
     * redraw.
     */
    public void setProgress(int progress) {
        // A recycled row starts over below the maximum.
        if (progress < maxProgress) {
            completed = false;
        }
        if (!completed) {
            this.progress = progress;
            setBackgroundDrawable(progressBackDrawable);
            invalidate();
        }
    }

    /**
     * The range setters only store the value; they neither redraw nor clear completed, so the new
     * range shows at the next draw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }
}
