package pageanim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.tormedex.reader.widget.ReaderView;

/**
 * Page cover (style 0): the shown page slides off to the left and uncovers the next one; turning
 * back, the previous page slides in from the left over the shown one.
 */
public class PageCoverAnim extends PageAnim {

    private final Paint shadow = new Paint();

    public PageCoverAnim(ReaderView readerView) {
        super(readerView, 0);
        shadow.setColor(0x33000000);
    }

    @Override
    protected void drawPages(Canvas canvas, Bitmap from, Bitmap to, boolean forward, float offset, float size) {
        if (forward) {
            canvas.drawBitmap(to, 0, 0, null);
            float right = size - offset;
            canvas.drawBitmap(from, -offset, 0, null);
            canvas.drawRect(right, 0, right + 12, from.getHeight(), shadow);
        } else {
            canvas.drawBitmap(from, 0, 0, null);
            float right = offset;
            canvas.drawBitmap(to, offset - size, 0, null);
            canvas.drawRect(right, 0, right + 12, from.getHeight(), shadow);
        }
    }
}
