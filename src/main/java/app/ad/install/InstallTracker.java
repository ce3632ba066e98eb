/*
 * Turns download-status broadcasts and system package-install events into HTTP tracker pings for
 * an ad's download and install funnel. registerReceivers must run first: it hooks DownloadReceiver
 * to local broadcasts and InstallReceiver to package broadcasts through the SDK context.
 * DownloadReceiver fires the start-download, end-download or start-install tracker list from the
 * JSON sent with each status. On start-install it also records that JSON under the package name in
 * pendingInstalls. InstallReceiver later matches an added package against that map and fires the
 * install-complete list, and both paths skip a URL already flagged as reported for the same ad
 * key.
 */
package app.ad.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import app.bid.BidClient;

import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.AdLog;
import com.xg.sdk.ad.utils.JsonUtils;
import com.xg.sdk.ad.utils.ListUtils;
import com.xg.sdk.ad.utils.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallTracker {

    /**
     * Filled by DownloadReceiver on a start-install status and only read by InstallReceiver, which
     * never removes entries.
     */
    private HashMap<String, String> pendingInstalls = new HashMap<>();// 等待安装的

    private DownloadReceiver downloadReceiver = new DownloadReceiver();
    private InstallReceiver installReceiver = new InstallReceiver();

    public void registerReceivers() {
        // The download receiver hears only in-process broadcasts sent through
        // LocalBroadcastManager, while the install receiver is registered on the context so it
        // gets system package broadcasts. Any failure is printed and swallowed, leaving tracking
        // inactive.
        try {
            IntentFilter downloadFilter = new IntentFilter("com.xg.down.BROADCAST");
            downloadFilter.addCategory(Intent.CATEGORY_DEFAULT);
            LocalBroadcastManager.getInstance(AdSdkConfig.getContext()).registerReceiver(downloadReceiver, downloadFilter);

            IntentFilter installFilter = new IntentFilter("android.intent.action.INSTALL_PACKAGE");
            installFilter.addAction("android.intent.action.PACKAGE_ADDED");
            installFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            installFilter.addAction("android.intent.action.PACKAGE_CHANGED");
            // Package broadcasts carry a package: data URI, so without this scheme the filter
            // would match none of them.
            installFilter.addDataScheme("package");
            installFilter.addCategory(Intent.CATEGORY_DEFAULT);
            AdSdkConfig.getContext().registerReceiver(installReceiver, installFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests every URL in the array named trackerKey inside trackingObj. An empty trackerKey, a
     * null object or a missing array sends nothing. When the object has a non-empty key, each URL
     * is sent at most once per key and URL pair; without a key every call sends every URL again.
     */
    private void reportTrackers(JSONObject trackingObj, String trackerKey) {
        try {
            if (!TextUtils.isEmpty(trackerKey) && trackingObj != null) {
                String key = trackingObj.optString("key");
                ArrayList<String> urls = JsonUtils.parseStringList(trackingObj.optJSONArray(trackerKey));
                PrefUtils prefs = PrefUtils.getInstance(AdSdkConfig.getContext());
                if (!ListUtils.isEmpty(urls)) {
                    for (String url : urls) {
                        if (!TextUtils.isEmpty(key)) {
                            // Report each tracker only once per key
                            String reportKey = key + url;
                            if (!prefs.getBoolean(reportKey.hashCode() + "")) {
                                BidClient.getInstance().requestUrl(url);
                                prefs.putBoolean(reportKey.hashCode() + "", true);
                            }
                            continue;
                        }
                        // Reached only when the ad JSON has no key, so nothing is recorded and
                        // repeats are sent every time.
                        BidClient.getInstance().requestUrl(url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the extras status, param (matched later against installed package names) and extra
     * (the ad's tracking JSON).
     */
    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String param = intent.getStringExtra("param");
                String status = intent.getStringExtra("status");
                String extra = intent.getStringExtra("extra");
                // Both the JSON and a status are required; a malformed extra throws from the
                // JSONObject constructor and is printed by the outer catch.
                if (!TextUtils.isEmpty(extra) && !TextUtils.isEmpty(status)) {
                    JSONObject trackingObj = new JSONObject(extra);
                    String trackerKey = "";
                    AdLog.log("");
                    // Statuses "1", "2" and "4" pick a tracker list; any other status leaves
                    // trackerKey empty, so reportTrackers sends nothing.
                    switch (status) {
                        case "4":// 开始安装
                            trackerKey = "inst_trackers_start";
                            // An empty param still fires the start-install trackers but leaves
                            // nothing for InstallReceiver to match.
                            if (!TextUtils.isEmpty(param)) {
                                AdLog.log("开始安装");
                                if (pendingInstalls.containsKey(param)) {
                                    pendingInstalls.remove(param);
                                }
                                // The latest extra for a package replaces any earlier one.
                                pendingInstalls.put(param, extra);
                            }
                            break;
                        case "2":
                            trackerKey = "d_end_trackers";
                            AdLog.log("下载完成");
                            break;
                        case "1":
                            trackerKey = "d_start_trackers";
                            AdLog.log("开始下载");
                            break;
                    }
                    reportTrackers(trackingObj, trackerKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only on PACKAGE_ADDED, although the filter also lets install, removed and changed
     * actions through.
     */
    public class InstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AdLog.log("InstallBroadcastReceiver");
            if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
                Uri data = intent.getData();
                String packageName = null;
                if (data != null) {
                    // For a package: URI the scheme-specific part is the bare package name, for
                    // example com.example.game.
                    packageName = data.getSchemeSpecificPart();
                }

                // Keeps only the text after the first colon if one remains, so "x:com.example"
                // becomes "com.example".
                if (packageName != null && packageName.contains(":")) {
                    packageName = packageName.subSequence(packageName.indexOf(":") + 1, packageName.length()).toString();
                    AdLog.log("var4:" + packageName);
                }
                try {
                    // Only packages whose start-install broadcast reached this tracker instance
                    // get install-complete pings; since the entry stays in the map, a later re-add
                    // of the same package comes here again and relies on the key flag.
                    if (!TextUtils.isEmpty(packageName) && pendingInstalls.containsKey(packageName)) {
                        String extra = pendingInstalls.get(packageName);
                        AdLog.log("安装成功:" + extra);
                        if (!TextUtils.isEmpty(extra)) {
                            JSONObject trackingObj = new JSONObject(extra);
                            // URL handling failures are printed here, while a malformed stored
                            // JSON is caught by the outer JSONException handler.
                            try {
                                ArrayList<String> urls = JsonUtils.parseStringList(trackingObj.optJSONArray("inst_trackers"));
                                String key = trackingObj.optString("key");
                                PrefUtils prefs = PrefUtils.getInstance(AdSdkConfig.getContext());
                                if (!ListUtils.isEmpty(urls)) {
                                    for (String url : urls) {
                                        // Same key and URL flag as reportTrackers, so an install
                                        // ping already sent for this ad is only logged.
                                        if (!TextUtils.isEmpty(key)) {
                                            String reportKey = key + url;
                                            if (!prefs.getBoolean(reportKey.hashCode() + "")) {
                                                BidClient.getInstance().requestUrl(url);
                                                prefs.putBoolean(reportKey.hashCode() + "", true);
                                            } else {
                                                AdLog.log("InstallBroadcastReceiver-已经上报过:" + url);
                                            }
                                            continue;
                                        }
                                        // 没有过滤
                                        AdLog.log("InstallBroadcastReceiver-请求地址:" + url);
                                        BidClient.getInstance().requestUrl(url);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
