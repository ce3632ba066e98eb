package com.tormedex.reader.model;

/**
 * An underlined passage (optionally with a note) in one chapter: characters startPosition to
 * endPosition, both included.
 */
public class DzSelection {

    public String chapterId;
    public String text;
    public String note;
    public long startPosition;
    public long endPosition;

    public DzSelection(String chapterId, long startPosition, long endPosition, String text, String note) {
        this.chapterId = chapterId;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.text = text;
        this.note = note;
    }
}
