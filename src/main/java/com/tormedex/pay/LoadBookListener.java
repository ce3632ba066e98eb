package com.tormedex.pay;

import hw.sdk.net.bean.BeanBookInfo;

/**
 * Outcome of a request for one book (a claim of a limited-free book, or adding it to the shelf).
 */
public interface LoadBookListener {

    void success(String id, String msg, BeanBookInfo bookInfo);

    void fail(String id, String msg);
}
