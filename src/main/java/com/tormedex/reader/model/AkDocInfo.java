package com.tormedex.reader.model;

/**
 * One chapter document handed to the reader: which book and chapter it is, the file that holds
 * its text and the character position to open at.
 */
public class AkDocInfo {

    public String bookId;
    public String bookName;
    public String chapterId;
    public String chapterName;
    /**
     * The chapter's text file (UTF-8, or GBK for local files that are not UTF-8).
     */
    public String path;
    /**
     * Character offset to open at; a value past the end opens the last page.
     */
    public long currentPos;

    public AkDocInfo(String bookId, String bookName, String chapterId, String chapterName, String path, long currentPos) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.path = path;
        this.currentPos = currentPos;
    }
}
