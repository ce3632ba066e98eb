package com.tormedex.model;

import android.app.Activity;
import android.content.Context;

import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.reader.ReaderUtils;

import app.thread.ThreadUtils;
import app.toast.ToastHelper;
import catalog.CatalogLoader;
import catalog.DownloadResult;

/**
 * Opening the app's main screens from anywhere.
 */
public class ActivityModelUtils {

    /** The main screen on its first tab. */
    public static void launchMain(Context context) {
        Main2Activity.launch(context, 0);
    }

    /**
     * Opens a book that a push or deep link names (goWhere 1, 2 or 3): its catalogue and the
     * chapter are loaded from the server (the book's current chapter when chapterId is empty), then
     * the reader opens it at the position; the book goes on the shelf when addToShelf is set.
     * unused and goFrom only say where the link came from.
     */
    public static void goToBook(final Activity activity, int goWhere, int unused, final String bookId, final String chapterId,
                                final long position, final boolean addToShelf, int goFrom) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final DownloadResult result = CatalogLoader.getInstance().load(activity, bookId, chapterId, addToShelf);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isSuccess() && result.catalogInfo != null) {
                            ReaderUtils.intoReader(activity, result.catalogInfo, Math.max(position, 0));
                        } else {
                            ToastHelper.showToast(result.getErrorMessage(activity));
                        }
                    }
                });
            }
        });
    }
}
