package com.tormedex.reader.model;

import android.graphics.RectF;

/**
 * One laid-out character: its position in the chapter text, the character itself, its own box
 * (rect) and the box of the line it stands on (bounds).
 */
public class ReaderChar {

    public final String chapterId;
    public final long position;
    public final String text;
    public final RectF rect;
    public final RectF bounds;

    public ReaderChar(String chapterId, long position, String text, RectF rect, RectF bounds) {
        this.chapterId = chapterId;
        this.position = position;
        this.text = text;
        this.rect = rect;
        this.bounds = bounds;
    }
}
