/*
 * Three static methods take info, debug and error messages, and each has an empty body, so every
 * message is discarded.
 */
package app.log;

// Logging calls are no-ops.
public class LogUtils {

    public static void logInfo(String message) {
    };

    public static void logDebug(String message) {
    }

    public static void logError(String message) {
    }


}
