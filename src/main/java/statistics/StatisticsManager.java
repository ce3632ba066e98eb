/*
 * Turns each analytics call into a single text line and passes it to ALog.logStatistics; nothing
 * is queued, sent or stored here. Whatever name it goes by, every public logging method ends in
 * record with one kind word: event, pv, action or click. The three-argument methods leave zone and
 * id empty. The five-argument ones fill them from their own module, zone and id parameters.
 * createTrackId and getDefaultParams only build strings that callers may pass back as a trackId.
 */
package statistics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tormedex.AppContext2;
import com.tormedex.lib.utils.ALog;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * 埋点统计。没有统计服务器：每个事件格式化为一行，经 ALog.logStatistics 输出。
 * <p>
 * 两种形状：
 * <ul>
 * <li>3 参数：事件 id、参数表、trackId；</li>
 * <li>5 参数：模块、区域、附加 id（书 id、广告 id 等）、参数表、trackId。</li>
 * </ul>
 * logEvent/onEvent/trackEvent/logClick/report... 是调用方对同一记录动作的不同叫法，
 * 只在输出的类别名上不同。任何参数都可以为 null。
 */
public final class StatisticsManager {

    /**
     * Built eagerly when the class loads. It has no fields, so calls share no state through it.
     */
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    /**
     * 生成一个新的 trackId，用于把一次流程（如一次充值）中的多个事件串起来
     */
    public static String createTrackId() {
        // A random UUID with its four hyphens removed, leaving 32 hexadecimal characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 默认公共参数（包名、版本、系统、机型）的 JSON 字符串，作为 trackId 位置的附加信息
     */
    public static String getDefaultParams() {
        JSONObject json = new JSONObject();
        // Any exception, such as a failed package lookup, is only logged. The JSON built so far is
        // still returned, so it may hold just os, osVersion and model.
        try {
            json.put("os", "android");
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("model", Build.MODEL);
            Context context = AppContext2.getContext();
            // Without an application context, the pkg and version keys are left out.
            if (context != null) {
                json.put("pkg", context.getPackageName());
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                json.put("version", info.versionName);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return json.toString();
    }

    // ---------------------------------------------------------------- 3 参数：事件 id、参数、trackId

    public void logEvent(String eventId, Map<String, ?> params, String trackId) {
        // zone and id go in as null, so record writes neither.
        record("event", eventId, null, null, params, trackId);
    }

    public void onEvent(String eventId, Map<String, ?> params, String trackId) {
        record("event", eventId, null, null, params, trackId);
    }

    public void trackEvent(String eventId, Map<String, ?> params, String trackId) {
        record("event", eventId, null, null, params, trackId);
    }

    public void trackEventParams(String eventId, Map<String, ?> params, String trackId) {
        record("event", eventId, null, null, params, trackId);
    }

    public void report(String eventId, Map<String, ?> params, String trackId) {
        record("event", eventId, null, null, params, trackId);
    }

    public void reportEvent(String eventId, Map<String, ?> params, String trackId) {
        record("event", eventId, null, null, params, trackId);
    }

    /**
     * 页面访问（PV）
     */
    public void logPv(String pageName, Map<String, ?> params, String trackId) {
        record("pv", pageName, null, null, params, trackId);
    }

    public void onPageEvent(String pageName, Map<String, ?> params, String trackId) {
        record("pv", pageName, null, null, params, trackId);
    }

    public void recordPage(String pageName, Map<String, ?> params, String trackId) {
        record("pv", pageName, null, null, params, trackId);
    }

    /**
     * 页面访问（PV），页面名取 Activity 的类名
     */
    public void logPageEvent(Activity activity, Map<String, ?> params, String trackId) {
        // A null activity gives a null page name, which record writes as the text null.
        record("pv", activity == null ? null : activity.getClass().getSimpleName(), null, null, params, trackId);
    }

    public void reportPageEvent(Activity activity, Map<String, ?> params, String trackId) {
        // Delegates, so both names produce the same pv line.
        logPageEvent(activity, params, trackId);
    }

    // ---------------------------------------------------------------- 5 参数：模块、区域、附加 id、参数、trackId

    public void logEvent(String module, String zone, String adId, Map<String, ?> params, String trackId) {
        record("event", module, zone, adId, params, trackId);
    }

    public void onEvent(String module, String zone, String adId, Map<String, ?> params, String trackId) {
        record("event", module, zone, adId, params, trackId);
    }

    public void trackEvent(String module, String zone, String adId, Map<String, ?> params, String trackId) {
        record("event", module, zone, adId, params, trackId);
    }

    public void postEvent(String module, String zone, String adId, Map<String, ?> params, String trackId) {
        record("event", module, zone, adId, params, trackId);
    }

    public void logAction(String module, String zone, String adId, Map<String, ?> params, String trackId) {
        // Takes the same fields as the five-argument events; only the kind word differs.
        record("action", module, zone, adId, params, trackId);
    }

    public void reportAction(String module, String zone, String adId, Map<String, ?> params, String trackId) {
        record("action", module, zone, adId, params, trackId);
    }

    /**
     * 点击
     */
    public void logClick(String module, String zone, String adId, Map<String, ?> params, String trackId) {
        record("click", module, zone, adId, params, trackId);
    }

    public void trackClick(String module, String zone, String adId, Map<String, ?> params, String trackId) {
        record("click", module, zone, adId, params, trackId);
    }

    // ---------------------------------------------------------------- 实现

    /**
     * 格式化为一行输出，空字段省略
     */
    private void record(String kind, String module, String zone, String adId, Map<String, ?> params, String trackId) {
        // kind and module are always written. A null module appears as the word null, because
        // StringBuilder appends a null reference that way.
        StringBuilder line = new StringBuilder(kind).append(' ').append(module);
        // Optional fields are skipped when they are null or empty, so an absent one leaves no key
        // behind.
        if (!TextUtils.isEmpty(zone)) {
            line.append(" zone=").append(zone);
        }
        if (!TextUtils.isEmpty(adId)) {
            line.append(" id=").append(adId);
        }
        if (params != null && !params.isEmpty()) {
            // params are printed with Map.toString. For example, record("click", "reader", "menu",
            // null, {a=1}, "t1") gives: click reader zone=menu params={a=1} trackId=t1.
            line.append(" params=").append(params);
        }
        if (!TextUtils.isEmpty(trackId)) {
            line.append(" trackId=").append(trackId);
        }
        // This line is the only output of every logging call.
        ALog.logStatistics(line.toString());
    }
}
