/*
 * Process-wide wrapper for writing and reading plain text on the system clipboard. setContext must
 * be called first, because copyText and getPrimaryText look up the clipboard service through the
 * stored context.
 */
package app.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardHelper {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ClipboardHelper instance = null;
    private Context context;

    private ClipboardHelper() {

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static ClipboardHelper getInstance() {
        if (instance == null) {
            synchronized (ClipboardHelper.class) {
                if (instance == null) {
                    instance = new ClipboardHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 复制文本到剪切板
     */
    public void copyText(CharSequence text) {
        // Any failure, including a context never set, is swallowed, so the copy silently does
        // nothing.
        try {
            ClipboardManager clip = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip != null) {
                clip.setPrimaryClip(ClipData.newPlainText("text", text));
            }

        } catch (Throwable e) {

        }
    }

    public String getPrimaryText() {
        String s = "";
        try {
            ClipboardManager clip = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // An empty clipboard, a missing context or a first item whose text is null all end in
            // the empty string.
            if (clip != null && clip.getPrimaryClip() != null && clip.getPrimaryClip().getItemAt(0) != null) {
                s = clip.getPrimaryClip().getItemAt(0).getText().toString();
            }
        } catch (Throwable e) {

        }
        return s;
    }
}
