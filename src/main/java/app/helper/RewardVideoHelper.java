/*
 * Plays a rewarded video before running a task. showRewardVideo checks the SharedPrefs support
 * flag and the activity, creates the RewardVideoLoader once, installs a listener for this call,
 * and starts playback through playRewardVideo. The listener logs "ad_reward_video" events typed
 * "1" on show and "2" on close. It either starts the task on reward or goes to showRetryDialog,
 * which logs type "5". That dialog replays the video through the same loader or stops the task.
 */
package app.helper;

import android.app.Activity;

import java.util.HashMap;

import org.json.JSONObject;

import app.ad.view.RewardVideoLoader;
import com.download.BaseActivity;
import com.tormedex.dialog.TipDialog;
import statistics.StatisticsManager;
import app.toast.ToastHelper;
import callback.Task;
import com.tormedex.AppContext2;
import com.xg.sdk.ad.dex.DexBridge;
import com.xg.sdk.ad.listener.ReportListener;

public class RewardVideoHelper {
    private RewardVideoLoader adLoader;

    public void showRewardVideo(final Activity activity, final String keyword, final Task task) {
        // When unsupported, it returns after the toast without calling task.stop, unlike the
        // null-activity case below.
        if (!SharedPrefs.getInstance(AppContext2.a()).isRewardVideoSupported()) {
            ToastHelper.showToast("暂不支持此功能,请关注其它活动！");
            return;
        }
        if (activity == null) {
            if (task != null) {
                task.stop();
            }
            return;
        }

        // The loader is built once per helper; each call sets a listener for its own activity,
        // keyword and task, which its retries reuse.
        if (adLoader == null) {
            adLoader = new RewardVideoLoader();
        }
        adLoader.setRewardListener(new ReportListener() {
            // Belongs to this listener. It is reset on each onShow and set only by onReportError,
            // and onReward reads it to choose between starting the task and offering a retry.
            boolean rewarded = false;//是否已获得奖励

            @Override
            public void onInit(JSONObject jsonObject) {

            }

            @Override
            public void onResultFlag(JSONObject jsonObject, boolean isCache) {
                // Any onResultFlag callback leads straight to the retry dialog.
                showRetryDialog(activity, adLoader, keyword, jsonObject, task);
            }

            @Override
            public void onShow(JSONObject jsonObject) {
                rewarded = false;
                DexBridge.getInstance().showReWardVideo(AppContext2.a());
                StatisticsManager.getInstance().logEvent("ad_reward_video",
                        buildReportParams(jsonObject, "1"), "");
            }

            @Override
            public void onClick(JSONObject jsonObject) {
                //点击
            }

            @Override
            public void onClose(JSONObject jsonObject) {
                StatisticsManager.getInstance().logEvent("ad_reward_video",
                        buildReportParams(jsonObject, "2"), "");
            }

            @Override
            public void onReward(JSONObject jsonObject) {
                // Closes the loading dialog opened by playRewardVideo before either outcome.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dissMissDialog();
                }
                // Example: onShow sets false, onReportError sets true, then onReward starts the
                // task; if no onReportError follows the latest onShow, onReward shows the retry
                // dialog.
                if (rewarded) {
                    if (task != null) {
                        task.start();
                    }
                } else {
                    showRetryDialog(activity, adLoader, keyword, jsonObject, task);
                }
            }

            @Override
            public void onReportError(JSONObject jsonObject) {
                rewarded = true;
            }

            @Override
            public void onSkip(JSONObject jsonObject) {
                // A skipped video never reaches the task; it offers a retry instead.
                showRetryDialog(activity, adLoader, keyword, jsonObject, task);
            }

            @Override
            public void onComplete(JSONObject jsonObject) {

            }
        });
        playRewardVideo(activity, adLoader, keyword);
    }


    private void showRetryDialog(final Activity activity, final RewardVideoLoader adLoader, final String keyword, JSONObject jsonObj, final Task task) {
        try {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).dissMissDialog();
            }

            StatisticsManager.getInstance().logEvent("ad_reward_video", buildReportParams(jsonObj, "5"), "");

            // Confirming replays with the same loader and keyword, so the listener set by the last
            // showRewardVideo handles the replay too; cancelling stops the task.
            TipDialog tipDialog = new TipDialog(activity, false);
            tipDialog.show("温馨提醒", "网络异常或者视频播放未达到时间，请重试", "放弃奖励", "再次播放");
            tipDialog.setDialogActionListener(new TipDialog.DialogActionListener() {
                @Override
                public void onConfirm() {
                    // Replay bypasses showRewardVideo, so the support check is not repeated and
                    // the listener is not replaced.
                    playRewardVideo(activity, adLoader, keyword);
                }

                @Override
                public void onCancel() {
                    if (task != null) {
                        task.stop();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playRewardVideo(Activity activity, RewardVideoLoader adLoader, String keyword) {
        // Without an activity or loader, nothing is shown and the task is neither started nor
        // stopped.
        if (activity == null || adLoader == null) {
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showDialogByType(2, "正在加载视频资源~~~");
        }
        ToastHelper.showToast("完整观看视频才可以获得奖励哦~");
        // The extra value is read from SharedPrefs on every play, so a replay picks up any change.
        adLoader.playRewardVideo(activity, keyword, SharedPrefs.getInstance(AppContext2.a()).getRewardVideoExtra());
    }

    private HashMap<String, String> buildReportParams(JSONObject jsonObject, String type) {
        HashMap<String, String> params = new HashMap<>();
        // With null JSON only "type" is set; optString gives "" for missing keys.
        if (jsonObject != null) {
            params.put("adId", jsonObject.optString("adId"));
            params.put("adPartnerId", jsonObject.optString("adPartnerId"));
            params.put("from", "ThirdTaskUtils");
        }
        params.put("type", type);
        return params;
    }
}
