package pageanim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.tormedex.reader.widget.ReaderView;

/**
 * Cover (style 1): the next page slides in from the right over the shown one; turning back, the
 * shown page slides off to the right and uncovers the previous one.
 */
public class CoverPageAnim extends PageAnim {

    private final Paint shadow = new Paint();

    public CoverPageAnim(ReaderView readerView) {
        super(readerView, 1);
        shadow.setColor(0x33000000);
    }

    @Override
    protected void drawPages(Canvas canvas, Bitmap from, Bitmap to, boolean forward, float offset, float size) {
        if (forward) {
            canvas.drawBitmap(from, 0, 0, null);
            float left = size - offset;
            canvas.drawRect(left - 12, 0, left, from.getHeight(), shadow);
            canvas.drawBitmap(to, left, 0, null);
        } else {
            canvas.drawBitmap(to, 0, 0, null);
            canvas.drawRect(offset - 12, 0, offset, from.getHeight(), shadow);
            canvas.drawBitmap(from, offset, 0, null);
        }
    }
}
