package pageanim;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tormedex.reader.widget.ReaderView;

/**
 * No animation: a tap or swipe shows the new page at once.
 */
public class DefaultPageAnim extends PageAnim {

    public DefaultPageAnim(ReaderView readerView) {
        super(readerView, 2);
    }

    @Override
    protected boolean isAnimated() {
        return false;
    }

    @Override
    protected void drawPages(Canvas canvas, Bitmap from, Bitmap to, boolean forward, float offset, float size) {
    }
}
