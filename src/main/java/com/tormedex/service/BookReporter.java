/*
 * Sends a "book_pay" statistics event carrying the book id. A call with no context or an empty id
 * sends nothing.
 */
package com.tormedex.service;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import statistics.StatisticsManager;

/**
 * Reports the book a user is paying chapters of.
 */
public class BookReporter {

    public static void reportBook(Context context, String bookId) {
        if (context == null || TextUtils.isEmpty(bookId)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", bookId);
        StatisticsManager.getInstance().onEvent("book_pay", map, "");
    }
}
