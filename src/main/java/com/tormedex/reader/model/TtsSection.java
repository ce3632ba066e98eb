package com.tormedex.reader.model;

import java.util.List;

/**
 * A stretch of chapter text read aloud in one utterance (a page), with its laid-out characters.
 */
public class TtsSection {

    public final String chapterId;
    public final String text;
    private final List<ReaderChar> chars;

    public TtsSection(String chapterId, String text, List<ReaderChar> chars) {
        this.chapterId = chapterId;
        this.text = text;
        this.chars = chars;
    }

    /**
     * The character at the given offset into the section, or null outside it.
     */
    public ReaderChar getChar(int offset) {
        if (offset < 0 || offset >= chars.size()) {
            return null;
        }
        return chars.get(offset);
    }
}
