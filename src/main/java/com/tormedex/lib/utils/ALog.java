/*
 * Sends every log call either to println, which picks the tag and splits long text, or to
 * logThrowable for exceptions. The same-level aliases differ only in name. logToFile is the one
 * path that also writes to disk, through the synchronized appendToFile.
 */
package com.tormedex.lib.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志门面：所有输出都经过 android.util.Log。
 * <p>
 * debug 为调试，info 为信息，warn 为警告，error 为错误，log/print 为普通日志，verbose 为最详细级别；
 * info(tag, msg) 为带 tag 的信息日志，logToFile(tagOrFile, msg) 为带 tag 的调试日志或写入文件。
 * 传入 Throwable 的方法都打印完整堆栈；传入 Object 的方法打印 String.valueOf(obj)。
 */
public final class ALog {

    /** 默认 tag */
    private static final String TAG = "ALog";

    /** 统计日志的 tag，与普通日志分开便于过滤 */
    private static final String TAG_STATISTICS = "ALog.statistics";

    /** android.util.Log 单条日志的长度上限，超出部分分段输出 */
    private static final int MAX_LENGTH = 3000;

    private ALog() {
    }

    // ---------------------------------------------------------------- 异常

    public static void printStackTrace(Throwable e) {
        // Each of these aliases forwards to logThrowable, so they all print at error level under
        // the default tag, with the stack trace.
        logThrowable(e);
    }

    public static void printThrowable(Throwable e) {
        logThrowable(e);
    }

    public static void printException(Throwable e) {
        logThrowable(e);
    }

    public static void logError(Throwable e) {
        logThrowable(e);
    }

    public static void logStackTrace(Throwable e) {
        logThrowable(e);
    }

    public static void logException(Throwable e) {
        logThrowable(e);
    }

    /**
     * 打印一条说明和异常堆栈
     */
    public static void logException(String msg, Throwable e) {
        // Unlike the aliases, this uses the caller's text as the message in place of e.toString();
        // a null msg prints as "null".
        Log.e(TAG, String.valueOf(msg), e);
    }

    /**
     * 所有异常方法的实现：null 时只记一行，不抛出
     */
    public static void logThrowable(Throwable e) {
        if (e == null) {
            Log.e(TAG, "null throwable");
            return;
        }
        Log.e(TAG, e.toString(), e);
    }

    // ---------------------------------------------------------------- 带 tag 的日志

    /**
     * 带 tag 的信息日志
     */
    public static void info(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    /**
     * 带 tag 的调试日志。
     * <p>
     * 第一个参数为绝对路径（以 / 开头）时把内容追加写入该文件（ApiRepository.writeLog 的本地日志），
     * 同时也输出到 Log。
     */
    public static void logToFile(String tagOrFile, String msg) {
        // A first argument that starts with the path separator is treated as a file. For example,
        // "/x/net.log" appends the line there and also logs it under the default tag, while "Net"
        // only logs under that tag. A null argument takes the else branch and ends up under the
        // default tag.
        if (tagOrFile != null && tagOrFile.startsWith(File.separator)) {
            appendToFile(tagOrFile, msg);
            println(Log.DEBUG, TAG, msg);
        } else {
            println(Log.DEBUG, tagOrFile, msg);
        }
    }

    public static void debug(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void log(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    /**
     * 带 tag 的调试日志；第三个参数是调用方给的附加编号，只随消息一起输出
     */
    public static void debugWithTag(String tag, String msg, int code) {
        // For example, ("Net", "done", 7) prints "done [7]" under the tag Net.
        println(Log.DEBUG, tag, msg + " [" + code + "]");
    }

    /**
     * 带 tag 的信息日志；第三个参数是调用方给的附加编号，只随消息一起输出
     */
    public static void infoWithTag(String tag, String msg, int code) {
        println(Log.INFO, tag, msg + " [" + code + "]");
    }

    // ---------------------------------------------------------------- 单条消息

    public static void debug(Object msg) {
        println(Log.DEBUG, TAG, msg);
    }

    public static void error(Object msg) {
        println(Log.ERROR, TAG, msg);
    }

    public static void warn(Object msg) {
        println(Log.WARN, TAG, msg);
    }

    public static void info(Object msg) {
        println(Log.INFO, TAG, msg);
    }

    public static void log(Object msg) {
        println(Log.DEBUG, TAG, msg);
    }

    public static void print(Object msg) {
        println(Log.DEBUG, TAG, msg);
    }

    public static void printLog(Object msg) {
        println(Log.DEBUG, TAG, msg);
    }

    public static void printMessage(Object msg) {
        println(Log.DEBUG, TAG, msg);
    }

    public static void verbose(Object msg) {
        println(Log.VERBOSE, TAG, msg);
    }

    /**
     * 统计（埋点）日志，StatisticsManager 和友盟替身都经过这里
     */
    public static void logStatistics(Object msg) {
        println(Log.DEBUG, TAG_STATISTICS, msg);
    }

    // ---------------------------------------------------------------- 实现

    private static void println(int priority, String tag, Object msg) {
        // A null msg becomes "null", and a null or empty tag falls back to the default tag.
        String text = String.valueOf(msg);
        String realTag = TextUtils.isEmpty(tag) ? TAG : tag;
        // 长消息分段输出，避免被 logcat 截断
        if (text.length() <= MAX_LENGTH) {
            Log.println(priority, realTag, text);
            return;
        }
        // Prints chunks of at most MAX_LENGTH characters; a 7000-character text prints as 3000,
        // 3000 and 1000.
        for (int start = 0; start < text.length(); start += MAX_LENGTH) {
            int end = Math.min(text.length(), start + MAX_LENGTH);
            Log.println(priority, realTag, text.substring(start, end));
        }
    }

    /**
     * 把一行带时间的内容追加到文件；目录不存在时先创建。写失败只记日志。
     */
    private static synchronized void appendToFile(String path, String msg) {
        // Being synchronized, concurrent calls in this process append whole lines one after
        // another.
        Writer writer = null;
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // Each line starts with a timestamp to the millisecond, formatted in the US locale.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            // The stream is opened in append mode and encoded as UTF-8. The finally block closes
            // it on success and on failure.
            writer = new OutputStreamWriter(new FileOutputStream(file, true), Charset.forName("UTF-8"));
            writer.write(time + " " + msg + "\n");
            writer.flush();
        } catch (Exception e) {
            Log.w(TAG, "write log file failed: " + path, e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignore) {
                    // 关闭失败无须处理
                }
            }
        }
    }
}
