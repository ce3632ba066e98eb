/*
 * Callback contract for painting onto an Android Canvas within a given rectangle.
 */
package app.view2;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface CanvasDrawer {
    void draw(Canvas canvas, RectF rect);
}
