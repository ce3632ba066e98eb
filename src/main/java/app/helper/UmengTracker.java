/*
 * Wraps the analytics agent for page tracking, event reporting, crash reporting and channel setup.
 * Activities that host fragments report a page start and end under their class name, alongside the
 * agent's resume and pause. Fragment pages are tracked by name through the static activeFragments
 * set, so each start is paired with at most one end. Event methods build a parameter map, usually
 * seeded by buildBaseParams with the channel code and API level, and pass it to the agent with an
 * optional value.
 */
package app.helper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tormedex.lib.utils.ALog;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import com.download.BaseActivity;
import app.stats.StatisticsSender;
import com.tormedex.AppContext2;
import com.tormedex.sonic.WebErrorFormatter;

public class UmengTracker
{
	/**
	 * Holds the names whose page start has been sent and whose page end has not yet been sent.
	 */
	private static HashSet<String> activeFragments = new HashSet<String>();

    // ===========================================================
    // 页面生命周期回调
    // ===========================================================

	public static void onPauseActivity(BaseActivity act)
    {
        // Only activities hosting fragments end a page here, matching the start sent in
        // onResumeActivity. onPause is sent for every activity.
        if (act.containsFragment()) {
            ALog.logStatistics("umeng-onPauseActivity <  " + act.getClass().getSimpleName() + " --- containsFragment");
            MobclickAgent.onPageEnd(act.getClass().getSimpleName());
        } else {
            ALog.logStatistics("umeng-onPauseActivity <  " + act.getClass().getSimpleName());
        }
        MobclickAgent.onPause(act);
    }

	public static void onResumeActivity(BaseActivity act)
    {
        if (act.containsFragment()) {
            ALog.logStatistics("umeng-onResumeActivity > " + act.getClass().getSimpleName() + " +++ containsFragment");
            MobclickAgent.onPageStart(act.getClass().getSimpleName());
        } else {
            ALog.logStatistics("umeng-onResumeActivity > " + act.getClass().getSimpleName());
        }
        MobclickAgent.onResume(act);
    }

	public static void onPauseFragment(Context cx, String script)
    {
        // A pause for a name that is not currently started is ignored, so a repeated pause cannot
        // send a second page end.
        if (activeFragments.contains(script)) {
            activeFragments.remove(script);
            ALog.logStatistics("umeng-onPauseFragment <  " + script);
            MobclickAgent.onPageEnd(script);
        }
    }

	public static void onResumeFragment(Context cx, String script)
    {
        // A second resume for a name already started sends nothing until a pause has removed it.
        if (!activeFragments.contains(script)) {
            activeFragments.add(script);
            ALog.logStatistics("umeng-onResumeFragment > " + script);
            MobclickAgent.onPageStart(script);
        }
    }

    // ===========================================================
    // 初始化和设置
    // ===========================================================

	public static void initSdk(Context cx)
    {
        MobclickAgent.a();
        MobclickAgent.c(cx);
    }

	public static void setLogEnabled(boolean v)
    {
        MobclickAgent.setDebugMode(v);
    }

	/**
	 * The channel string itself is sent as the event id.
	 */
	public static void setAppChannel(Context cx, String c)
    {
        MobclickAgent.onEvent(cx, c);
    }

    // ===========================================================
    // 事件上报
    // ===========================================================

	public static void onEvent(String eventId, LinkedHashMap<String, String> map)
    {
        // userid is put into the caller's map, so the caller's map changes too. A null map skips
        // this and the logging, and is passed to the agent as is.
        String userId = UserInfoManager.getInstance(AppContext2.getContext()).getUserId();
        if (map != null && !TextUtils.isEmpty(userId)) {
            map.put("userid", userId);
        }

        if (map != null) {
            ALog.debug("eventId:" + eventId + "  ;map:" + map.toString());
        }
		MobclickAgent.onEvent(AppContext2.getContext(), eventId, map);
	}

	public static void onEventWithCode(Context cx, String eventId, String code, long duration)
    {
        // Delegates with a null channel.
        onEventWithCodeAndDuration(cx, eventId, code, duration, null);
    }

	public static void onEventWithCodeAndDuration(Context cx, String eventId, String code, long duration, String channel)
    {
        HashMap<String, String> params = buildBaseParams(cx);

        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }

        // Clamped to 0..3,600,000 ms before the int cast: 7,200,000 becomes 3,600,000.
        if (duration < 0) {
            duration = 0;
        } else if (duration > 1000 * 60 * 60 /*1 hour*/) {
            duration = 1000 * 60 * 60;
        }
        MobclickAgent.onEventValue(cx, eventId, params, (int) duration);
    }

	public static void onEventWithParams(Context cx, String event_id, Map<String, String> map, int duration)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                // Entries with an empty key or value are logged and dropped, then the channel code
                // is added. Unlike onEventWithCodeAndDuration, the duration is passed through
                // without clamping.
                if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v)) {
                    ALog.logStatistics("onEventValueOld --event_id:" + event_id + " key:" + k + " value:" + v);
                    continue;
                }

                params.put(k, v);
            }
        }

        String channel = ChannelConfig.getInstance().getChannelCode();
        if (!TextUtils.isEmpty(channel)) {
            params.put("channelCode", channel);
        }
        MobclickAgent.onEventValue(cx, event_id, params, duration);
    }

	public static void onEventWithCodeValue(Context cx, String event_id, String value, int ms_duration)
    {
        Map<String, String> params = buildBaseParams(cx);
        // value is stored under code as given, with no emptiness check.
        params.put("code", value);
        ALog.logStatistics("onEventValue map=" + params);
        MobclickAgent.onEventValue(cx, event_id, params, ms_duration);
    }

	public static void onWebSslError(Context context, String errorUrl)
    {
        // Only a URL that is still non-empty after formatting is sent, as the code value with 1 as
        // the event value.
        if (!TextUtils.isEmpty(errorUrl)) {
            errorUrl = WebErrorFormatter.format(errorUrl);
            if (!TextUtils.isEmpty(errorUrl)) {
                onEventWithCodeValue(context, "web_ssl_error", errorUrl, 1);
            }
        }
    }

    public static void reportException(Throwable e)
    {
        // Sends the throwable to the crash reporting service without rethrowing it.
        CrashReport.postCatchedException(e);
    }

	public static void sendChannelInfo(Context context)
    {
        String channelCode = ChannelConfig.getInstance().getChannelCode();
        String channelName = ChannelConfig.getInstance().getChannelName();
        ALog.debug("channel:" + channelCode);
        StatisticsSender.report(context, channelName, channelCode, 1, null);
        // Turns off the agent's automatic activity duration tracking, leaving page timing to the
        // manual page start and end calls above. Debug logging is switched off afterwards.
        MobclickAgent.openActivityDurationTrack(false);
        setLogEnabled(false);
    }



    // ===========================================================
    // 内部函数
    // ===========================================================

    private static HashMap<String, String> buildBaseParams(Context cx)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        String channel = ChannelConfig.getInstance().getChannelCode();
        if (!TextUtils.isEmpty(channel)) {
            params.put("channelCode", channel);
        }
        // The Android API level is added as decimal text, for example "30".
        params.put("", Build.VERSION.SDK_INT+"");

        return params;
    }
}
