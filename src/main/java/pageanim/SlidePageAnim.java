/*
 * Paints a slide turn: the page left and the page turned to move together by the same offset,
 * sideways or up and down.
 */
package pageanim;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tormedex.reader.widget.ReaderView;

/**
 * Both pages move together: sideways (style 4) or up and down (style 5).
 */
public class SlidePageAnim extends PageAnim {

    private final boolean horizontal;

    public SlidePageAnim(ReaderView readerView, boolean horizontal) {
        super(readerView, horizontal ? 4 : 5);
        this.horizontal = horizontal;
    }

    @Override
    protected boolean isVertical() {
        return !horizontal;
    }

    @Override
    protected void drawPages(Canvas canvas, Bitmap from, Bitmap to, boolean forward, float offset, float size) {
        // Forward with size 1000 and offset 300 puts the old page at -300 and the new at 700,
        // edges touching; back puts them at 300 and -700.
        float shift = forward ? -offset : offset;
        float toShift = forward ? size - offset : offset - size;
        if (horizontal) {
            canvas.drawBitmap(from, shift, 0, null);
            canvas.drawBitmap(to, toShift, 0, null);
        } else {
            canvas.drawBitmap(from, 0, shift, null);
            canvas.drawBitmap(to, 0, toShift, null);
        }
    }
}
