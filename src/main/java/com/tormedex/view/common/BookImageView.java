/*
 * Layers overlays on the image: onDraw adds the corner label, then draw paints the rest on top of
 * the finished view. These are a name text when there is no image, a format label at the bottom
 * left, a light dimming layer while loading, and a selection circle at the bottom right.
 * onTouchEvent tests taps against the same circle geometry. One Paint serves every overlay, so
 * draw puts back the text size and fill style it changes.
 */
package com.tormedex.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A book cover with a small label in its top right corner (charged, free or a status text).
 */
public class BookImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mark;
    private int markColor;

    public BookImageView(Context context) {
        this(context, null);
    }

    public BookImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        // The label's padding and height below are derived from this text size, which is 10dp in
        // pixels.
        paint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public void setBookStatus(String status) {
        setMark(status, 0xFF4A90E2);
    }

    public void showChargeMark() {
        setMark("VIP", 0xFFE8A33D);
    }

    public void showFreeMark() {
        setMark("免费", 0xFF3DB36B);
    }

    public void showDefaultMark() {
        hideMark();
    }

    public void hideMark() {
        setMark(null, 0);
    }

    /**
     * A null or empty text hides the label, because onDraw draws only when the mark is not empty.
     */
    private void setMark(String text, int color) {
        mark = text;
        markColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mark)) {
            // Padding is a third of the text size. At density 3 the size is 30px, so pad is 10,
            // the box is 50px tall and it is 20px wider than the text. It sits flush with the top
            // right corner.
            float pad = paint.getTextSize() / 3;
            float w = paint.measureText(mark) + pad * 2;
            float h = paint.getTextSize() + pad * 2;
            paint.setColor(markColor);
            canvas.drawRect(getWidth() - w, 0, getWidth(), h, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(mark, getWidth() - w + pad, h - pad - paint.descent() / 2, paint);
        }
    }

    // ---------------------------------------------------------------- shelf tile (ShelfGridItemView)

    /**
     * Told when the selection circle of a shelf tile in edit mode is tapped.
     */
    public interface CheckBoxClickListener {
        void onClick(android.view.View v);
    }

    private CheckBoxClickListener checkBoxClickListener;
    private boolean checkBoxVisible;
    private boolean checked;
    private int checkBoxPadding;
    private int bookStatusPadding;
    private boolean styleIsBookAdd;
    private boolean marketingStyle;
    private boolean havClick2;
    private String bookName;
    private String form;

    public void setCheckBoxClickListener(CheckBoxClickListener listener) {
        checkBoxClickListener = listener;
    }

    /**
     * Shows the selection circle, filled when checked.
     */
    public void setChecked(boolean checked) {
        // This is the only call that shows the circle, and only hideCheckBox hides it again.
        this.checked = checked;
        checkBoxVisible = true;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void hideCheckBox() {
        checkBoxVisible = false;
        invalidate();
    }

    /**
     * No redraw is requested here, so the new padding takes effect on the next draw. The same
     * value is used for touch tests.
     */
    public void setCheckBoxPadding(int padding) {
        checkBoxPadding = padding;
    }

    public void setBookStatusPadding(int padding) {
        bookStatusPadding = padding;
    }

    /**
     * The add tile: a light frame instead of a cover.
     */
    public void setStyleIsBookAdd(boolean isBookAdd) {
        // The true branch drops the current cover image. The false branch only clears the
        // background, so a cover has to be set again separately.
        styleIsBookAdd = isBookAdd;
        if (isBookAdd) {
            setImageDrawable(null);
            setBackgroundColor(0xFFF2F2F2);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    /**
     * Marketing tiles ("today must read", operation slot) show their image without a book frame.
     */
    public void showMarketingStyle() {
        // The flag stays on until setBookName clears it, and it suppresses both the name text and
        // the format label.
        marketingStyle = true;
        styleIsBookAdd = false;
        setBackgroundColor(Color.TRANSPARENT);
        invalidate();
    }

    /**
     * Whether the tile takes presses.
     */
    public void setHavClick(boolean havClick) {
        setClickable(havClick);
    }

    /**
     * While true the tile is loading: it is dimmed.
     */
    public void setHavClick2(boolean loading) {
        // This only paints the dimming layer in draw. Touches are still handled as before.
        havClick2 = loading;
        invalidate();
    }

    /**
     * The book's name, drawn on the cover while it has no image (local books).
     */
    public void setBookName(String name) {
        bookName = name;
        marketingStyle = false;
        invalidate();
    }

    /**
     * The local book's format label ("TXT", "EPUB"), drawn in the bottom corner.
     */
    public void setForm(String form) {
        this.form = form;
        invalidate();
    }

    /**
     * 9dp, for example 27px at density 3. The drawing and the touch test both use this value, so
     * they stay aligned.
     */
    private float checkBoxRadius() {
        return 9 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // Only the release is tested; down and move events go on to super. A hit returns true
        // before super sees the release, so the view's own click does not fire for that tap.
        if (checkBoxVisible && checkBoxClickListener != null && event.getAction() == android.view.MotionEvent.ACTION_UP) {
            float r = checkBoxRadius();
            float cx = getWidth() - checkBoxPadding - r;
            float cy = getHeight() - checkBoxPadding - r;
            // The hit area is a square reaching 1.5 radii from the centre. With r = 27 it is 81px
            // each way, which is larger than the drawn circle.
            if (Math.abs(event.getX() - cx) <= r * 1.5f && Math.abs(event.getY() - cy) <= r * 1.5f) {
                checkBoxClickListener.onClick(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // The name is drawn only while no drawable is set and neither the add style nor the
        // marketing style is on.
        if (getDrawable() == null && !styleIsBookAdd && !marketingStyle && !TextUtils.isEmpty(bookName)) {
            paint.setColor(0xFF666666);
            float size = paint.getTextSize();
            paint.setTextSize(13 * density);
            // Long names are cut to their first 6 characters. The text is centred horizontally
            // with its baseline at mid-height, and then the shared paint gets its 10dp size back.
            String name = bookName.length() > 6 ? bookName.substring(0, 6) : bookName;
            canvas.drawText(name, (getWidth() - paint.measureText(name)) / 2, getHeight() / 2f, paint);
            paint.setTextSize(size);
        }
        if (!TextUtils.isEmpty(form) && !styleIsBookAdd && !marketingStyle) {
            paint.setColor(0x99000000);
            // The paint is back at the label size here, so this box uses the same padding rule as
            // the corner label but is anchored bottom-left, inset by bookStatusPadding.
            float pad = paint.getTextSize() / 3;
            float w = paint.measureText(form) + pad * 2;
            canvas.drawRect(bookStatusPadding, getHeight() - paint.getTextSize() - pad * 2 - bookStatusPadding,
                    bookStatusPadding + w, getHeight() - bookStatusPadding, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(form, bookStatusPadding + pad, getHeight() - bookStatusPadding - pad - paint.descent() / 2, paint);
        }
        if (havClick2) {
            // This layer covers the image, name and format label. It is painted before the
            // selection circle, so the circle stays undimmed.
            canvas.drawColor(0x66FFFFFF);
        }
        if (checkBoxVisible) {
            float r = checkBoxRadius();
            float cx = getWidth() - checkBoxPadding - r;
            float cy = getHeight() - checkBoxPadding - r;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(checked ? 0xFFE8553D : 0x66000000);
            canvas.drawCircle(cx, cy, r, paint);
            // The second pass draws a white ring 1.5dp wide over the filled disc.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.5f * density);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r, paint);
            if (checked) {
                // The tick is two strokes meeting at one point. With r = 27 it runs from (−13.5,
                // 0) to (−3.4, 10.8) to (13.5, −10.8), relative to the centre.
                canvas.drawLine(cx - r / 2, cy, cx - r / 8, cy + r / 2.5f, paint);
                canvas.drawLine(cx - r / 8, cy + r / 2.5f, cx + r / 2, cy - r / 2.5f, paint);
            }
            // Resetting to FILL lets the next corner label and format label fill their boxes
            // instead of outlining them.
            paint.setStyle(Paint.Style.FILL);
        }
    }
}
