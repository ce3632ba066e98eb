package pageanim;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tormedex.reader.widget.ReaderView;

/**
 * Scrolling (style 3): the pages run upwards one after the other, following the finger up and
 * down.
 */
public class ScrollPageAnim extends PageAnim {

    public ScrollPageAnim(ReaderView readerView) {
        super(readerView, 3);
    }

    @Override
    protected boolean isVertical() {
        return true;
    }

    @Override
    protected void drawPages(Canvas canvas, Bitmap from, Bitmap to, boolean forward, float offset, float size) {
        if (forward) {
            canvas.drawBitmap(from, 0, -offset, null);
            canvas.drawBitmap(to, 0, size - offset, null);
        } else {
            canvas.drawBitmap(to, 0, offset - size, null);
            canvas.drawBitmap(from, 0, offset, null);
        }
    }
}
