/*
 * Receiver for ad display, report, event, close, load, failure and error notifications; most carry
 * the AdInfo involved plus an event code, type or message.
 */
package com.xg.sdk.ad.listener;

import com.xg.sdk.ad.bean.AdInfo;

public interface AdEventListener {
    void onAdShow(AdInfo adInfo);//广告展示

    void onAdReport(AdInfo adInfo, String eventCode, String eventType);

    void onAdEvent(AdInfo adInfo, String eventCode, String eventType, String eventMsg);

    void onAdClose();

    void onAdLoad();

    void onAdFailed(AdInfo adInfo);

    void onAdError(AdInfo adInfo, String eventCode, String eventType, String eventMsg);

}
