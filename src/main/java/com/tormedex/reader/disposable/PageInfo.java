package com.tormedex.reader.disposable;

import android.graphics.RectF;

import com.tormedex.reader.model.ReaderChar;

import java.util.ArrayList;
import java.util.List;

/**
 * One laid-out page of a chapter: its lines, each with the chapter positions and x offsets of its
 * characters.
 */
public class PageInfo {

    /**
     * One line of text on the page. xs[i] is the left edge of character i, xs[length] the right
     * edge of the last one.
     */
    public static class Line {
        public final String text;
        public final long start;
        public final float top;
        public final float baseline;
        public final float bottom;
        public final float[] xs;
        public final boolean title;

        public Line(String text, long start, float top, float baseline, float bottom, float[] xs, boolean title) {
            this.text = text;
            this.start = start;
            this.top = top;
            this.baseline = baseline;
            this.bottom = bottom;
            this.xs = xs;
            this.title = title;
        }
    }

    /**
     * A rectangle kept free on the page for an ad.
     */
    public static class Area {
        public float width;
        public float height;
        public RectF bounds;
    }

    public final String chapterId;
    public final int index;
    public final List<Line> lines = new ArrayList<>();
    /**
     * The ad area of the page; this reader lays out no ads, so it stays null.
     */
    public Area adArea;

    public PageInfo(String chapterId, int index) {
        this.chapterId = chapterId;
        this.index = index;
    }

    public long getStartPosition() {
        return lines.isEmpty() ? 0 : lines.get(0).start;
    }

    /**
     * Position of the page's last character.
     */
    public long getEndPosition() {
        if (lines.isEmpty()) {
            return 0;
        }
        Line last = lines.get(lines.size() - 1);
        return last.start + Math.max(0, last.text.length() - 1);
    }

    public boolean contains(ReaderChar c) {
        return c != null && chapterId != null && chapterId.equals(c.chapterId)
                && c.position >= getStartPosition() && c.position <= getEndPosition();
    }

    public boolean hasAd() {
        return adArea != null;
    }

    public ReaderChar getLastChar() {
        for (int i = lines.size() - 1; i >= 0; i--) {
            Line line = lines.get(i);
            if (line.text.length() > 0) {
                return getChar(line, line.text.length() - 1);
            }
        }
        return null;
    }

    public ReaderChar getChar(Line line, int i) {
        RectF bounds = new RectF(line.xs[0], line.top, line.xs[line.text.length()], line.bottom);
        RectF rect = new RectF(line.xs[i], line.top, line.xs[i + 1], line.bottom);
        return new ReaderChar(chapterId, line.start + i, String.valueOf(line.text.charAt(i)), rect, bounds);
    }

    /**
     * The page's characters in reading order.
     */
    public List<ReaderChar> getChars() {
        List<ReaderChar> chars = new ArrayList<>();
        for (Line line : lines) {
            for (int i = 0; i < line.text.length(); i++) {
                chars.add(getChar(line, i));
            }
        }
        return chars;
    }
}
