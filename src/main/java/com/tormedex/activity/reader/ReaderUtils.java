package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tormedex.BaseActivity;
import com.tormedex.database.bean.CatalogInfo;

import app.toast.ToastHelper;

/**
 * Ways into the reader.
 */
public class ReaderUtils {

    /**
     * Opens the reader at the chapter (stored in the local database) and the character position in
     * it.
     */
    public static void intoReader(Context context, CatalogInfo catalogInfo, long pos) {
        if (context == null || catalogInfo == null) {
            return;
        }
        Intent intent = ReaderActivity.intent(context, catalogInfo.bookid, catalogInfo.catalogid, pos);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        BaseActivity.showActivity(context);
    }

    /**
     * Whether the chapter can be opened without downloading it first.
     */
    public static boolean allowOpenDirect(CatalogInfo catalogInfo) {
        return catalogInfo != null && catalogInfo.isAvailable();
    }

    /**
     * Tells the user why a book could not be opened. The book id and the flag are kept for
     * callers that pass them; the message is shown as a toast while the activity is alive.
     */
    public static void dialogOrToast(Activity activity, String message, boolean showDialog, String bookId) {
        if (TextUtils.isEmpty(message) || activity == null || activity.isFinishing()) {
            return;
        }
        ToastHelper.showToast(message);
    }
}
