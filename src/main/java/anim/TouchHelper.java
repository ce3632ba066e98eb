/*
 * On each ACTION_DOWN the state is reset and a long-press check is posted for the long-press
 * timeout. A move past the touch slop cancels that check and turns the gesture into a drag. The up
 * or cancel event then picks the callback that ends the gesture. A copy of the down event is kept
 * for the delayed long-press callback and recycled when the next down arrives.
 */
package anim;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tormedex.reader.widget.ReaderView;

/**
 * Turns raw touch events into the reader's gestures: press, move and release for drags; a single
 * tap when the finger lifts without having moved past the touch slop; a long press when it stays
 * down (and still) for the long-press timeout, followed by its own moves and release.
 * x and y are the down position; the event carries the current one.
 */
public class TouchHelper {

    private final ReaderView readerView;
    private final ReaderControl control;
    /**
     * Posts longPressCheck to the main thread, where it runs after the timeout unless a move, up,
     * cancel or new down removes it first.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;

    private int downX;
    private int downY;
    private boolean moved;
    private boolean longPressed;
    /**
     * Owned by this helper: obtained on each down and recycled before the next copy replaces it,
     * so at most one copy is held at a time.
     */
    private MotionEvent downEvent;

    /**
     * Fires only while the finger is still inside the slop and the view allows long press;
     * otherwise the gesture stays a tap or a drag.
     */
    private final Runnable longPressCheck = new Runnable() {
        @Override
        public void run() {
            if (!moved && downEvent != null && readerView.isLongPressSupport()) {
                longPressed = true;
                control.onFingerLongPress(downEvent, downX, downY);
            }
        }
    };

    public TouchHelper(ReaderView readerView, ReaderControl control) {
        this.readerView = readerView;
        this.control = control;
        touchSlop = ViewConfiguration.get(readerView.getContext()).getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                longPressed = false;
                if (downEvent != null) {
                    downEvent.recycle();
                }
                // A copy is needed because the system may reuse the event passed in once dispatch
                // returns, and the long-press callback runs later.
                downEvent = MotionEvent.obtain(event);
                // Clears any check left by an earlier gesture, so only the newest down can produce
                // a long press.
                handler.removeCallbacks(longPressCheck);
                handler.postDelayed(longPressCheck, ViewConfiguration.getLongPressTimeout());
                control.onFingerPress(event, x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (longPressed) {
                    // After a long press the current position is passed, not the down position.
                    control.onFingerMoveAfterLongPress(event, x, y);
                    return true;
                }
                // The slop is checked per axis. With a slop of 8 px, a move of 6 px right and 9 px
                // down counts as moved.
                if (!moved && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                    moved = true;
                    handler.removeCallbacks(longPressCheck);
                }
                // Moves that stay inside the slop send nothing, so a tap reaches the control with
                // no move callbacks.
                if (moved) {
                    control.onFingerMove(event, downX, downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressCheck);
                if (longPressed) {
                    control.onFingerReleaseAfterLongPress(event, x, y);
                } else if (moved) {
                    control.onFingerRelease(event, downX, downY);
                } else {
                    control.onFingerSingleTap(event, downX, downY);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressCheck);
                if (longPressed) {
                    control.onFingerReleaseAfterLongPress(event, x, y);
                } else {
                    // A cancelled gesture never becomes a tap: without a long press it ends as a
                    // release, even if the finger never moved.
                    control.onFingerRelease(event, downX, downY);
                }
                return true;
            default:
                return true;
        }
    }
}
