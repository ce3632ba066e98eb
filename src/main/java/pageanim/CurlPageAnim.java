package pageanim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.tormedex.reader.widget.ReaderView;

/**
 * Curl (style 6): the shown page is folded back from its right edge; the fold shows as a shaded
 * strip over the page beneath.
 */
public class CurlPageAnim extends PageAnim {

    private final Paint fold = new Paint();

    public CurlPageAnim(ReaderView readerView) {
        super(readerView, 6);
    }

    @Override
    protected void drawPages(Canvas canvas, Bitmap from, Bitmap to, boolean forward, float offset, float size) {
        // forward: the fold runs from the right edge to the left; back: it runs the other way.
        float foldX = forward ? size - offset : offset;
        Bitmap top = forward ? from : to;
        Bitmap under = forward ? to : from;
        canvas.drawBitmap(under, 0, 0, null);
        canvas.save();
        canvas.clipRect(0, 0, foldX, from.getHeight());
        canvas.drawBitmap(top, 0, 0, null);
        canvas.restore();
        float width = Math.min(size - foldX, foldX) / 2;
        if (width > 1) {
            fold.setShader(new LinearGradient(foldX, 0, foldX + width, 0, 0x55000000, 0x00000000, Shader.TileMode.CLAMP));
            canvas.drawRect(foldX, 0, foldX + width, from.getHeight(), fold);
        }
    }
}
