/*
 * Holds one request to open a chapter. The read type and the book are fixed when it is built, and
 * the source name and type are set afterwards. toString renders all four for logging.
 */
package com.tormedex.service;

import com.tormedex.database.bean.BookInfo;

/**
 * 一次打开章节的请求：阅读类型、书籍和来源
 */
public class ReadRequest {
    private final String readType;
    private final BookInfo book;
    private String fromName;
    private String fromType;

    public ReadRequest(String readType, BookInfo book) {
        this.readType = readType;
        this.book = book;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    @Override
    public String toString() {
        // Only the book's id is printed, and a null book prints as null instead of throwing.
        return "ReadRequest{readType=" + readType
                + ", bookId=" + (book == null ? null : book.bookid)
                + ", fromName=" + fromName
                + ", fromType=" + fromType + "}";
    }
}
