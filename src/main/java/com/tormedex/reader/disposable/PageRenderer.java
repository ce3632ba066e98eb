package com.tormedex.reader.disposable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

import com.tormedex.reader.model.BatteryInfo;
import com.tormedex.reader.model.DzSelection;
import com.tormedex.reader.model.ReaderStyle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.helper.DensityUtil;

/**
 * Paints the reader's pages: background, text lines with their underlines, the status lines (the
 * chapter name above; time, battery and page number below) and the copyright image. It also holds
 * the text paints and margins the layout measures with.
 */
public class PageRenderer {

    private final Context context;
    private final DocManager docManager;

    /**
     * Package-private so the layout measures with the same paints that draw; a line's xs match the
     * drawn glyphs only while both agree on size and typeface.
     */
    final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final int marginLeft;
    final int marginRight;
    final int marginTop;
    final int marginBottom;
    private final int statusMargin;

    private int backgroundColor;
    private int textColor;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public PageRenderer(Context context, DocManager docManager) {
        this.context = context;
        this.docManager = docManager;
        // dp become pixels here; at density 2, the 20dp side margins are 40px each.
        marginLeft = DensityUtil.dip2px(context, 20);
        marginRight = marginLeft;
        marginTop = DensityUtil.dip2px(context, 44);
        marginBottom = DensityUtil.dip2px(context, 40);
        statusMargin = DensityUtil.dip2px(context, 16);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        // The status text stays at 12sp whatever setFontSize is given.
        statusPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        linePaint.setStrokeWidth(DensityUtil.dip2px(context, 1));
    }

    /**
     * Text size in sp.
     */
    void setFontSize(int sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
        textPaint.setTextSize(px);
        // Titles are 1.3 times the body size: 18sp at scale 2 gives 36px body text and 46.8px
        // titles.
        titlePaint.setTextSize(px * 1.3f);
    }

    void setStyle(ReaderStyle style) {
        backgroundColor = style.backgroundColor;
        textColor = style.textColor;
        textPaint.setColor(textColor);
        titlePaint.setColor(textColor);
        statusPaint.setColor(style.getStatusColor());
        // The underline colour is fixed and does not follow the style.
        linePaint.setColor(0xFFE06B3C);
    }

    public void drawBackground(Canvas canvas) {
        canvas.drawColor(backgroundColor);
    }

    /**
     * The page's text, with the stored underlines below their characters.
     */
    public void drawOverlay(Canvas canvas, ChapterInfo chapter, PageInfo page) {
        if (chapter == null || page == null) {
            return;
        }
        for (PageInfo.Line line : page.lines) {
            canvas.drawText(line.text, line.xs[0], line.baseline, line.title ? titlePaint : textPaint);
            for (DzSelection selection : docManager.getSelections()) {
                if (!chapter.chapterId.equals(selection.chapterId)) {
                    continue;
                }
                // The selection is clipped to this line. With line.start 100 and ten characters
                // (100 to 109), a selection from 95 to 103 gives from 100 and to 103, drawn from
                // xs[0] to xs[4]. On an empty line, to is start minus one, so nothing is drawn.
                long from = Math.max(selection.startPosition, line.start);
                long to = Math.min(selection.endPosition, line.start + line.text.length() - 1);
                if (from <= to) {
                    // Raised by the stroke width so the underline stays inside the line's bottom.
                    float y = line.bottom - linePaint.getStrokeWidth();
                    canvas.drawLine(line.xs[(int) (from - line.start)], y, line.xs[(int) (to - line.start) + 1], y, linePaint);
                }
            }
        }
    }

    /**
     * The copyright image, centred above the bottom status line on a chapter's last page.
     */
    public void drawCopyright(Canvas canvas, ChapterInfo chapter, Bitmap image) {
        // Drawn only when matchesPage accepts the doc manager's current page.
        if (chapter == null || image == null || !chapter.matchesPage(docManager.getCurrentPage())) {
            return;
        }
        float left = (docManager.width - image.getWidth()) / 2f;
        // Horizontally centred, with its bottom edge marginBottom above the view's bottom.
        float top = docManager.height - marginBottom - image.getHeight();
        canvas.drawBitmap(image, left, top, null);
    }

    /**
     * The chapter name at the top; the time, the battery and "page/pages" at the bottom.
     */
    public void drawStatus(Canvas canvas, ChapterInfo chapter, PageInfo page, BatteryInfo battery) {
        if (chapter == null || page == null) {
            return;
        }
        int width = docManager.width;
        int height = docManager.height;
        Paint.FontMetrics metrics = statusPaint.getFontMetrics();
        // Ascent is negative, so the top of the text sits statusMargin below the view's top.
        float topBaseline = statusMargin - metrics.ascent;
        String name = chapter.docInfo.chapterName == null ? "" : chapter.docInfo.chapterName;
        canvas.drawText(name, marginLeft, topBaseline, statusPaint);

        float bottomBaseline = height - statusMargin;
        String time = timeFormat.format(new Date());
        canvas.drawText(time, marginLeft, bottomBaseline, statusPaint);

        // Battery: an outlined body filled to the level, a small cap, and the level in percent.
        float textHeight = -metrics.ascent;
        // The battery starts half a status margin after the time and is 1.8 text heights wide.
        float bodyLeft = marginLeft + statusPaint.measureText(time) + statusMargin / 2f;
        float bodyWidth = textHeight * 1.8f;
        RectF body = new RectF(bodyLeft, bottomBaseline - textHeight, bodyLeft + bodyWidth, bottomBaseline);
        // statusPaint is shared, so it goes back to FILL before the fill and the percent text;
        // left at STROKE, later text would be outlined.
        statusPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(body, statusPaint);
        statusPaint.setStyle(Paint.Style.FILL);
        // Only the fill is clamped: a level of 150 fills the whole 2px-inset body, while the label
        // still reads 150%.
        float level = Math.max(0, Math.min(100, battery.level)) / 100f;
        canvas.drawRect(body.left + 2, body.top + 2, body.left + 2 + (body.width() - 4) * level, body.bottom - 2, statusPaint);
        // The cap covers the body's middle third of height and is a sixth of the text height wide.
        canvas.drawRect(body.right, body.top + textHeight / 3, body.right + textHeight / 6, body.bottom - textHeight / 3, statusPaint);
        String percent = battery.level + "%" + (battery.charging ? "+" : "");
        canvas.drawText(percent, body.right + textHeight / 3, bottomBaseline, statusPaint);

        // page.index counts from zero, so the first page reads 1/n.
        String pages = (page.index + 1) + "/" + chapter.pages.size();
        canvas.drawText(pages, width - marginRight - statusPaint.measureText(pages), bottomBaseline, statusPaint);
    }
}
