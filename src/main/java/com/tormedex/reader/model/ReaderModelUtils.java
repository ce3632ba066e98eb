package com.tormedex.reader.model;

/**
 * Process-wide reader state that is dropped when the app kills its process.
 */
public class ReaderModelUtils {

    public static void release() {
        ReaderConfig.release();
    }
}
