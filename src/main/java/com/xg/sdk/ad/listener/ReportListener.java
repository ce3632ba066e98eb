/*
 * Report hooks for ad init, result flag, show, click, close, reward, error, skip and completion,
 * each given the event's JSON payload.
 */
package com.xg.sdk.ad.listener;

import org.json.JSONObject;

public interface ReportListener {

    void onInit(JSONObject js);

    void onResultFlag(JSONObject js, boolean flag);

    void onShow(JSONObject js);

    void onClick(JSONObject js);

    void onClose(JSONObject js);

    void onReward(JSONObject js);

    void onReportError(JSONObject js);

    void onSkip(JSONObject js);

    void onComplete(JSONObject js);
}
