package pageanim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.tormedex.reader.widget.ReaderView;

import reader.pageview.PageViewHost;

/**
 * A page-turn animation. A turn picks its target page (PageViewHost.preparePageForAnim, which
 * draws the page left and the page turned to into the render manager's bitmaps), runs the
 * scroller from the finger's offset to a full view width (or back to 0 when the drag is given up)
 * and then shows the new page (showNextPage) or the old one again (showCurrentPage). Subclasses
 * paint the two bitmaps for an offset; the default turns without animation.
 */
public abstract class PageAnim {

    /**
     * The style number this animation was built for (see ReaderPageView.setAnimStyle).
     */
    public final int style;
    protected final ReaderView readerView;

    private int duration = 400;
    private boolean running;
    private boolean dragging;
    private boolean forward;
    private boolean commit;
    private boolean settling;
    /**
     * How far the turn has gone, 0 to the view's width (or height for vertical animations).
     */
    protected float offset;

    protected PageAnim(ReaderView readerView, int style) {
        this.readerView = readerView;
        this.style = style;
    }

    /**
     * Whether the turn follows the finger and is painted; false turns at once.
     */
    protected boolean isAnimated() {
        return true;
    }

    protected boolean isVertical() {
        return false;
    }

    /**
     * Paints the page left (from) and the page turned to (to) at the given progress.
     */
    protected abstract void drawPages(Canvas canvas, Bitmap from, Bitmap to, boolean forward, float offset, float size);

    private PageViewHost host() {
        return readerView.getReaderContainer();
    }

    private float size() {
        return isVertical() ? readerView.getViewHeight() : readerView.getViewWidth();
    }

    public void draw(Canvas canvas) {
        if (!running) {
            return;
        }
        drawPages(canvas, readerView.getRenderManager().getFromBitmap(), readerView.getRenderManager().getToBitmap(), forward, offset, size());
    }

    public void computeScroll(Scroller scroller) {
        if (!settling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            offset = isVertical() ? scroller.getCurrY() : scroller.getCurrX();
            readerView.getReaderAnim().onAnimEnd();
        } else {
            end();
        }
    }

    /**
     * Nothing waits between turns, so there is nothing to resume.
     */
    public void start() {
    }

    /**
     * Ends a running turn at once, as it would end.
     */
    public void finish() {
        if (running) {
            readerView.getReaderAnim().getScroller().abortAnimation();
            if (dragging) {
                commit = false;
            }
            end();
        }
    }

    public void release() {
        finish();
    }

    /**
     * Turn duration in milliseconds.
     */
    public void setSpeed(int speed) {
        if (speed > 0) {
            duration = speed;
        }
    }

    public void onTouchDown(MotionEvent event, int x, int y) {
        finish();
    }

    public void onTouchMove(MotionEvent event, int x, int y) {
        float delta = isVertical() ? event.getY() - y : event.getX() - x;
        if (!dragging) {
            if (running || delta == 0) {
                return;
            }
            if (!isAnimated()) {
                // Without animation the turn happens when the finger lifts.
                return;
            }
            boolean next = delta < 0;
            if (!host().preparePageForAnim(next)) {
                return;
            }
            forward = next;
            dragging = true;
            running = true;
            host().onPageAnimStart();
        }
        offset = Math.max(0, Math.min(size(), forward ? -delta : delta));
        readerView.getReaderAnim().onAnimEnd();
    }

    public void onTouchUp(MotionEvent event, int x, int y) {
        float delta = isVertical() ? event.getY() - y : event.getX() - x;
        if (!isAnimated()) {
            if (Math.abs(delta) > size() / 10) {
                turn(delta < 0);
            }
            return;
        }
        if (!dragging) {
            return;
        }
        dragging = false;
        // The turn goes through when the finger went a sixth of the way in its direction.
        commit = offset > size() / 6;
        settle();
    }

    public void onTapPrev(MotionEvent event, int x, int y) {
        turn(false);
    }

    public void onTapNext(MotionEvent event, int x, int y) {
        turn(true);
    }

    /**
     * A whole turn, as by a tap.
     */
    private void turn(boolean next) {
        finish();
        if (!host().preparePageForAnim(next)) {
            return;
        }
        if (!isAnimated()) {
            host().showNextPage(true);
            return;
        }
        forward = next;
        running = true;
        commit = true;
        offset = 0;
        host().onPageAnimStart();
        settle();
    }

    private void settle() {
        Scroller scroller = readerView.getReaderAnim().getScroller();
        int from = (int) offset;
        int to = commit ? (int) size() : 0;
        int time = (int) (duration * Math.abs(to - from) / Math.max(1f, size()));
        settling = true;
        if (isVertical()) {
            scroller.startScroll(0, from, 0, to - from, Math.max(time, 1));
        } else {
            scroller.startScroll(from, 0, to - from, 0, Math.max(time, 1));
        }
        readerView.getReaderAnim().onAnimEnd();
    }

    private void end() {
        boolean turned = commit;
        running = false;
        dragging = false;
        settling = false;
        commit = false;
        offset = 0;
        if (turned) {
            host().showNextPage(true);
        } else {
            host().showCurrentPage(true);
        }
        host().onPageAnimEnd();
    }
}
