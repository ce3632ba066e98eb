/*
 * Callback that receives either a text message or a book id to open.
 */
package com.xg.sdk.ad.listener;

public interface MessageCallback {
    void onMessage(String msg);

    void openBook(String bookId);
}
