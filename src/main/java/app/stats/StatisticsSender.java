package app.stats;

import android.content.Context;

import com.tormedex.lib.utils.ALog;

import java.util.Map;

/**
 * 渠道信息上报。没有统计服务器：上报内容经 ALog.logStatistics 输出。
 */
public final class StatisticsSender {

    private StatisticsSender() {
    }

    /**
     * 上报一条渠道记录
     *
     * @param context     上下文（未使用，保留调用方的参数）
     * @param channelName 渠道名
     * @param channelCode 渠道号
     * @param type        记录类型（启动时为 1）
     * @param extra       附加参数，可为 null
     */
    public static void report(Context context, String channelName, String channelCode, int type, Map<String, ?> extra) {
        ALog.logStatistics("channel name=" + channelName + " code=" + channelCode + " type=" + type
                + (extra == null ? "" : " extra=" + extra));
    }
}
