/*
 * Callbacks for one finger gesture on the reader view: a press first, then a drag's moves and
 * release, a single tap, or a long press with its own moves and release.
 */
package anim;

import android.view.MotionEvent;

/**
 * The finger gestures TouchHelper reports to the reader view.
 */
public interface ReaderControl {

    void onFingerPress(MotionEvent event, int x, int y);

    void onFingerMove(MotionEvent event, int x, int y);

    void onFingerRelease(MotionEvent event, int x, int y);

    void onFingerSingleTap(MotionEvent event, int x, int y);

    void onFingerLongPress(MotionEvent event, int x, int y);

    void onFingerMoveAfterLongPress(MotionEvent event, int x, int y);

    void onFingerReleaseAfterLongPress(MotionEvent event, int x, int y);
}
