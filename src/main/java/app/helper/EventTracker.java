package app.helper;

import com.tencent.bugly.crashreport.CrashReport;
import com.tormedex.lib.utils.ALog;

/**
 * Reports errors the app catches but wants to know about.
 */
public class EventTracker {

    public static void reportError(Throwable throwable) {
        ALog.printStackTrace(throwable);
        CrashReport.postCatchedException(throwable);
    }
}
