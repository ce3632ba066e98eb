/*
 * Reports network request outcomes and generic events to the analytics agent, adding a channel
 * code and other common fields to each parameter map. reportRequestResult starts from
 * buildCommonParams and adds call, failure, region and network details. It then clamps the
 * duration and sends the event twice.
 */
package app.helper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tormedex.AppContext2;
import com.tormedex.lib.utils.ALog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengEventReporter
{
	public static void reportRequestResult(Context context, String call, long duration, Exception ex) {
		Map<String, String> map = buildCommonParams(context);
		map.put("call", String.valueOf(call));
		String detail = "";
		if (ex != null) {
			// The failure field reads like "IOException: timeout", or just the class name when
			// there is no message. It is absent on success.
			String message =  ex.getLocalizedMessage();
			detail = ex.getClass().getSimpleName();
			if (message != null) {
				detail += ": " + message;
			}
			map.put("exception", detail);
		}
		String province = UserInfoManager.getInstance(AppContext2.getContext()).getProvince();
		map.put("province", TextUtils.isEmpty(province) ? "" : province);
		map.put("ApnSubType", String.valueOf(NetworkUtil.getInstance().getNetworkCode()));

		// Clamped to 0..3,600,000 ms so the int cast cannot overflow: 5,000,000 becomes 3,600,000
		// and -20 becomes 0.
		if (duration > 1000 * 60 * 60 /*1 hour*/) {
			duration = 1000 * 60 * 60;
		} else if (duration < 0) {
			duration = 0;
		}


        // The same map and value go out once under the call as event id and again under a fixed
        // id.
        MobclickAgent.onEventValue(context,call+"",map,(int) duration);

		MobclickAgent.onEventValue(context, "", map, (int) duration);

		if (ex == null) 
		{
			ALog.debugWithTag("IshuguiRequest.ok", "----> success at call=" + call + " delay=" + duration, 6);
		} 
		else 
		{
			ALog.infoWithTag("IshuguiRequest.ok", "###----> fail at call=" + call + " delay=" + duration + "" + detail, 6);
		}
	}
	
	public static void reportEventLog(Context cx, String event_id, Map<String, String> map) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                // Entries with an empty key or value are logged and dropped. The channel code
                // added below replaces any caller value under that key, and the event value is
                // always 0.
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
        ALog.info("umeng:" + event_id + "--" + params);
        MobclickAgent.onEventValue(cx, event_id, params, 0);
	}
	
	private static HashMap<String, String> buildCommonParams(Context cx) {
		HashMap<String, String> params = new HashMap<String, String>();
		String channel = ChannelConfig.getInstance().getChannelCode();
		if (!TextUtils.isEmpty(channel)) {
			params.put("channelCode", channel);
		}
		params.put("", Build.VERSION.SDK_INT+"");
		return params;
	}

}
