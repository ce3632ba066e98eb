/*
 * A FrameLayout laid over a reader page. It paints the page background and overlay through the
 * shared PageRenderer, then places two optional children: an ad view and a chapter-end view.
 * updatePage stores the chapter and page, sizes the ad view to the page's ad area, and puts the
 * chapter-end view below the last character when there is room. setAdView and setChapterEndView
 * must install those views first; until then the layout helpers return early. touchEnabled decides
 * whether children and this view handle touches.
 */
package com.tormedex.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.helper.DensityUtil;

import com.tormedex.reader.disposable.ChapterInfo;
import com.tormedex.reader.disposable.PageInfo;
import com.tormedex.reader.disposable.PageRenderer;
import com.tormedex.reader.model.CopyrightSize;
import com.tormedex.reader.model.ReaderChar;

public class ReaderPageOverlayLayout extends FrameLayout {
    private PageRenderer renderer;
    private ChapterInfo pageData;
    private PageInfo pageLayout;
    private View adView;
    private View chapterEndView;
    private boolean touchEnabled = true;

    public ReaderPageOverlayLayout(Context context, PageRenderer renderer) {
        super(context);
        this.renderer = renderer;
        setDrawingCacheEnabled(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // dispatchDraw runs even when the layout has no background. Drawing background, then
        // overlay, then super keeps the children on top.
        renderer.drawBackground(canvas); //绘制背景

        //在背景之上绘制重叠页面框等
        renderer.drawOverlay(canvas, pageData, pageLayout);

        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When touch is disabled, every event is intercepted away from the children. onTouchEvent
        // then returns false, so the event passes to the parent.
        return !touchEnabled || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void updatePage(ChapterInfo pageData, PageInfo target) {
        this.pageData = pageData;
        this.pageLayout = target;
        layoutAdView(target);
        layoutChapterEnd(pageData, target);

        // Redraws the background and overlay with the newly stored pageData and pageLayout.
        postInvalidate(); //刷新背景
    }

    private void layoutAdView(PageInfo data) {
        if (adView == null) return;
        // The ad view takes the page's ad-area size and its top margin comes from bounds.top.
        // Float values are truncated, so a width of 1080.7 becomes 1080.
        if (data != null && data.hasAd()) {
            adView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = (LayoutParams) adView.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams((int) data.adArea.width, (int) data.adArea.height);
            } else {
                lp.width = (int) data.adArea.width;
                lp.height = (int) data.adArea.height;
            }
            lp.topMargin = (int) data.adArea.bounds.top;
            adView.setLayoutParams(lp);
        } else {
            adView.setVisibility(View.INVISIBLE);
        }
    }

    private void layoutChapterEnd(ChapterInfo chapterInfo, PageInfo data) {
        if (chapterEndView == null) return;

        //检测chapterEnd
        if (chapterInfo != null && data != null && chapterInfo.matchesPage(data) && chapterEndView.isEnabled()) {
            ReaderChar lastChar = data.getLastChar();
            if (lastChar == null) {
                chapterEndView.setVisibility(View.INVISIBLE);
            } else if (!TextUtils.equals((String) chapterEndView.getTag(), chapterInfo.chapterId)) {
                //结束页view不属于当前章节
                chapterEndView.setVisibility(View.INVISIBLE);
            } else {
                //测量chapterEndView
                int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                chapterEndView.measure(widthSpec, heightSpec); //测量wrap_content
                int height = chapterEndView.getMeasuredHeight();

                //计算版权区域尺寸
                CopyrightSize copyrightSize = new CopyrightSize(getContext(), getWidth(), getHeight());

                //计算是否有足够的位置显示
                int gap = DensityUtil.dip2px(getContext(), 15);
                int top = (int) (lastChar.bounds.bottom + gap);
                int rest = getHeight() - top - copyrightSize.height;
                boolean fit = rest >= height;

                //如果能显示
                if (fit) {
                    chapterEndView.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams lp = (LayoutParams) chapterEndView.getLayoutParams();
                    if (lp == null) lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp.topMargin = top;
                    chapterEndView.setLayoutParams(lp);
                } else {
                    chapterEndView.setVisibility(View.INVISIBLE); //位置不足，隐藏
                }
            }
        } else {
            chapterEndView.setVisibility(View.INVISIBLE); //隐藏
        }
    }

    public void setAdView(View adView) {
        this.adView = adView;
        // Added hidden at full width; updatePage later sets its size and position.
        FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.adView.setVisibility(View.INVISIBLE);
        addView(this.adView, lp);
    }

    public void setChapterEndView(View chapterEndView) {
        this.chapterEndView = chapterEndView;
        FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.chapterEndView.setVisibility(View.INVISIBLE);
        addView(this.chapterEndView, lp);
    }

    /**
     * 检测是否有显示在叠层区域的内容
     *
     * @return 是否存在
     */
    public boolean hasOverlayVisible() {
        // INVISIBLE counts as not shown, so hidden views never make this true.
        return (adView != null && adView.getVisibility() == VISIBLE) ||
                (chapterEndView != null && chapterEndView.getVisibility() == VISIBLE);
    }
}
