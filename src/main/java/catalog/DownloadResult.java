/*
 * Carries the outcome of a chapter download as an integer code, with an optional message, backup
 * URLs, catalog and flag. It turns the code into user-facing text or a network-error check. Code 1
 * means success, and the other codes map to string resources.
 */
package catalog;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.database.bean.CatalogInfo;
import com.ishugui.R;

import java.util.List;

public class DownloadResult {
    public int code;
    public String extra;
    public List<String> backUrls;
    public String message;
    public CatalogInfo catalogInfo;
    public boolean flag;

    public DownloadResult(int code) {
        this.code = code;
    }

    public DownloadResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Used when the result carries backup URLs; message stays null, so getErrorMessage falls back
     * to the code.
     */
    public DownloadResult(int code, List<String> backUrls) {
        this.code = code;
        this.backUrls = backUrls;
    }

    /**
     * Only code 1 counts as success.
     */
    public boolean isSuccess() {
        return code == 1;
    }

    public String getErrorMessage(Context context) {

        // An explicit message wins over the code; for example, code 25 with a null message gives
        // the net_work_notuse string, while 25 with "timeout" returns "timeout".
        if (!TextUtils.isEmpty(message)) {
            return message;
        } else if (code == 21) {
            return context.getString(R.string.preload_load_fail);
        } else if (code == 25) {
            return context.getString(R.string.net_work_notuse);
        } else if (code == 32) {
            return context.getString(R.string.net_work_notuse);
        } else if (code == 22) {
            return context.getString(R.string.book_down_shelf);
        } else if (code == 18) {
            return context.getString(R.string.download_chapter_error);
        } else if (code == 20) {
            return context.getString(R.string.preload_sdcard_notexist);
        } else if (code == 19) {
            return context.getString(R.string.download_chapter_error);
        } else if (code == 24) {
            return context.getString(R.string.preload_load_fail);
        } else if (code == 23) {
            return context.getString(R.string.free_book_not_support_downlod);
        } else if (code == 37) {
            return context.getString(R.string.vip_book_not_support_downlod);
        } else if (code == 17) {
            return context.getString(R.string.preload_load_fail);
        } else if (code == 38) {
            // Code 38 and any unlisted code give an empty string rather than null.
            return "";
        } else {
            return "";
        }
    }

    public boolean isNetworkError() {
        // Codes 32, 25 and 17 count as network errors, though 17's text is preload_load_fail while
        // the other two use net_work_notuse.
        return code == 32 ||
                code == 25 ||
                code == 17;
    }
}
