/*
 * A plain View that draws reader pages through a replaceable PageAnim chosen by an integer style,
 * and exposes the Scroller that animation reads in computeScroll. setAnimStyle releases the old
 * PageAnim, builds the new one from readerView and redraws. Touch, speed and start, finish and
 * release calls are forwarded to the current PageAnim and do nothing while it is null. Taps are
 * split into horizontal thirds: previous, menu and next.
 */
package com.tormedex.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import pageanim.CoverPageAnim;
import pageanim.CurlPageAnim;
import pageanim.DefaultPageAnim;
import pageanim.PageAnim;
import pageanim.PageCoverAnim;
import pageanim.ScrollPageAnim;
import pageanim.SlidePageAnim;

import com.tormedex.reader.model.ReaderConfig;

import reader.pageview.PageAnimator;

/**
 * 小说内容绘制View
 */
public class ReaderPageView extends View implements PageAnimator {

    public final Scroller scroller;
    private ReaderView readerView;
    private PageAnim pageAnim;

    public ReaderPageView(Context context, ReaderView readerView) {
        super(context);
        this.readerView = readerView;
        scroller = new Scroller(context);
    }

    @Override
    public void onAnimStart() {
        if (pageAnim != null) {
            // Rebuilds a fresh animation of the current style, releasing the old instance. The
            // ReaderConfig style is used only before any animation exists.
            setAnimStyle(pageAnim.style);
        } else {
            setAnimStyle(ReaderConfig.getInstance(readerView.getContext()).getAnimStyle());
        }
    }

    public PageAnim getPageAnim() {
        return pageAnim;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Limits animation drawing to this view's bounds.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        drawPage(canvas);
    }

    @Override
    public void setAnimStyle(int animStyle) {
        if (pageAnim != null) {
            pageAnim.release();
        }

        // Style 0 gives PageCoverAnim, 1 CoverPageAnim, 3 scroll, 4 and 5 slide with the flag true
        // or false, and 6 curl. Style 2 and every other value fall back to DefaultPageAnim.
        switch (animStyle) {
            case 0:
                pageAnim = new PageCoverAnim(readerView);
                break;
            case 1:
                pageAnim = new CoverPageAnim(readerView);
                break;
            case 3:
                pageAnim = new ScrollPageAnim(readerView);
                break;
            case 4:
                pageAnim = new SlidePageAnim(readerView, true);
                break;
            case 5:
                pageAnim = new SlidePageAnim(readerView, false);
                break;
            case 6:
                pageAnim = new CurlPageAnim(readerView);
                break;
            default:
                pageAnim = new DefaultPageAnim(readerView);
                break;
        }
        // Here onAnimEnd only posts a redraw, so the new animation paints at once.
        onAnimEnd();
    }

    @Override
    public Scroller getScroller() {
        return this.scroller;
    }

    @Override
    public void computeScroll() {
        if (pageAnim != null) {
            // The View calls computeScroll while drawing, and the animation advances its state
            // from the shared scroller.
            pageAnim.computeScroll(scroller);
        }
    }

    public void stopScroll() {
        // computeScrollOffset returns true while the scroll is unfinished, so abortAnimation runs
        // only for a running scroll.
        if (this.scroller.computeScrollOffset()) {
            this.scroller.abortAnimation();
        }
    }

    @Override
    public void onAnimEnd() {
        postInvalidate();
    }

    public void drawPage(Canvas canvas) {
        if (pageAnim != null) {
            pageAnim.draw(canvas);
        }
    }

    /**
     * 开始动画
     */
    public void startAnim() {
        if (pageAnim != null) {
            pageAnim.start();
        }
    }

    /**
     * 结束动画
     */
    public void finishAnim() {
        if (pageAnim != null) {
            pageAnim.finish();
        }
    }

    public void releaseAnim() {
        if (pageAnim != null) {
            pageAnim.release();
        }
    }

    public void setSpeed(int speed) {
        if (pageAnim != null) {
            pageAnim.setSpeed(speed);
        }
    }

    public void onTouchDown(MotionEvent event, int x, int y) {
        if (pageAnim != null) {
            pageAnim.onTouchDown(event, x, y);
        }
    }

    public void onTouchMove(MotionEvent event, int x, int y) {
        if (pageAnim != null) {
            pageAnim.onTouchMove(event, x, y);
        }
    }

    public void onTouchUp(MotionEvent event, int x, int y) {
        if (pageAnim != null) {
            pageAnim.onTouchUp(event, x, y);
        }
    }

    public void onTapArea(MotionEvent event, int x, int y) {
        // With width 1080, x ≤ 360 turns back, x ≥ 720 turns forward, and the middle calls the
        // listener, which must be set by then.
        if (x <= getWidth() / 3f) {
            if (pageAnim != null) {
                pageAnim.onTapPrev(event, x, y);
            }
        } else if (x >= getWidth() * 2 / 3f) {
            if (pageAnim != null) {
                pageAnim.onTapNext(event, x, y);
            }
        } else {
            readerView.getReaderListener().onMenuAreaClick();
        }
    }

}
