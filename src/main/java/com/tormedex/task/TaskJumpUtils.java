/*
 * Routes a tapped task-center item to where it should go. jump first checks whether the item needs
 * login and logs the click. It then either asks the presenter to credit gold or dispatches on
 * taskId to an activity, dialog, web page or reward video. The reward-video path is a loop:
 * shareReward starts the loader, the listener reacts to load results, skips and rewards, and
 * playRewardVideo shows a tip dialog whose confirm calls shareReward again. The listener's
 * reportFailed flag decides whether a reward leads to the gold request or back to the dialog.
 */
package com.tormedex.task;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import app.presenter.TaskCenterPresenter;

import com.tormedex.AppContext2;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.LoginPhoneActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.free.task.FreeTaskActivity;
import com.tormedex.activity.free.task.FreeTaskInfoFlowActivity;
import com.tormedex.fenrolia.QxcH5Activity;
import com.tormedex.task.bean.TaskTypeBean;
import com.tormedex.task.dialog.DialogInvitationCode;
import com.xg.sdk.ad.dex.DexBridge;
import com.xg.sdk.ad.listener.ReportListener;

import app.ad.view.RewardVideoLoader;
import app.toast.ToastHelper;
import statistics.StatisticsManager;
import app.helper.EntranceLauncher;
import app.helper.LoginChecker;
import app.helper.UserInfoManager;
import com.tormedex.dialog.TipDialog;
import com.download.BaseActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 任务跳转工具类
 */
public class TaskJumpUtils {
    /**
     * Created on the first getInstance call; the class keeps no other state, so one instance
     * serves every caller.
     */
    private static TaskJumpUtils instance = null;

    /**
     * Private so that instances come only from getInstance.
     */
    private TaskJumpUtils() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TaskJumpUtils getInstance() {
        if (instance == null) {
            instance = new TaskJumpUtils();
        }
        return instance;
    }

    /**
     * Does nothing when data is null. fragment is dereferenced only for taskId 12 and 22, and
     * iCallback is called only for status 80 and from the reward-video listener, so other tasks do
     * not touch them.
     */
    public void jump(Context context, Fragment fragment, TaskTypeBean data, TaskCenterPresenter iCallback) {
        if (data != null) {
            // When forceLogin is "1" and no user is logged in, the login screen opens and the task
            // itself is not run on this tap.
            if ("1".equals(data.forceLogin) && !LoginChecker.getInstance().isLoggedIn()) {
                LoginActivity.launch(context, 1);
                LoginActivity.showActivity(context);
                StatisticsManager.getInstance().logClick("", "task_lists_no_login", null, null, null);
            } else {
                // The click is logged with the task id, status and status text before any routing,
                // so it is recorded even for ids that match no branch.
                HashMap<String, String> map = new HashMap<>();
                map.put("taskId", data.taskId);
                map.put("status", data.status);
                map.put("statusDesc", data.statusDesc);
                StatisticsManager.getInstance().logClick("", "task_rmfx_button", null, map, null);
                // Status "80" wins over taskId: the presenter is asked to credit gold and no page
                // opens. For example, taskId "22" with status "80" requests gold instead of
                // playing a video.
                if ("80".equals(data.status)) {
                    iCallback.requestGoldAdd(data.taskId, "");
                } else {
                    // Otherwise the taskId string picks the destination, and an id matching no
                    // branch, such as "99", does nothing after the click log. Ids 11 and 23 both
                    // open Main2Activity with 1; ids 33 and 32 both open FreeTaskInfoFlowActivity.
                    if ("11".equals(data.taskId)) {
                        Main2Activity.launch(context, 1);
                    } else if ("12".equals(data.taskId)) {
                        // The dialog is shown through the fragment's child manager, so it needs an
                        // attached fragment.
                        DialogInvitationCode.newInstance(fragment, data).show(fragment.getChildFragmentManager(), "TaskItemAdapter");
                    } else if ("22".equals(data.taskId)) {
                        showRewardVideo(fragment, data, iCallback);
                    } else if ("23".equals(data.taskId)) {
                        Main2Activity.launch(context, 1);
                    } else if ("13".equals(data.taskId)) {
                        LoginPhoneActivity.launch(context, 2);
                    } else if ("14".equals(data.taskId)) {
                        handleTaskNoop(context, data, iCallback);
                    } else if ("21".equals(data.taskId)) {
                        TaskInviteFriendsActivity.launch(context);
                    } else if ("31".equals(data.taskId)) {
                        openTaskPage(context);
                    } else if ("33".equals(data.taskId)) {
                        FreeTaskInfoFlowActivity.launch(context);
                    } else if ("15".equals(data.taskId)) {

                    } else if ("32".equals(data.taskId)) {
                        FreeTaskInfoFlowActivity.launch(context);
                    } else if ("34".equals(data.taskId)) {

                    } else if ("24".equals(data.taskId)) {
                        EntranceLauncher.openPlantRedPacket(context, "", null);
                    } else if ("25".equals(data.taskId)) {
                        // Opens a fixed page URL inside CenterDetailActivity.
                        CenterDetailActivity.show(context, "https://m.rewards.example/huodong/big_wheel/index.html");
                    } else if ("35".equals(data.taskId)) {
                        QxcH5Activity.openAuthenticated(context, "task");
                    }

                }
            }
        }

    }

    /**
     * 展示激励广告
     */
    private void showRewardVideo(Fragment fragment, final TaskTypeBean data, final TaskCenterPresenter iCallback) {
        // A detached fragment has no activity, and then no video is loaded and nothing is shown.
        final Activity activity = fragment.getActivity();
        if (activity != null) {
            // One loader is shared by the listener and by every retry from the tip dialog, so
            // replays reuse the same listener and flag.
            final RewardVideoLoader loader = new RewardVideoLoader();
            loader.setRewardListener(new ReportListener() {
                // Set by onReportError and cleared by onShow, so it reflects only the report of
                // the most recently shown video.
                boolean reportFailed = false;

                @Override
                public void onInit(JSONObject jo) {
                }

                @Override
                public void onResultFlag(final JSONObject jo, boolean isLoad) {
                    // A load result goes straight to the retry dialog; isLoad is not consulted.
                    playRewardVideo(activity, loader, jo);
                }

                @Override
                public void onShow(JSONObject jo) {
                    // Each new show starts with the flag cleared, then notifies DexBridge with the
                    // application context and logs the event with type "1".
                    reportFailed = false;
                    DexBridge.getInstance().showReWardVideo(AppContext2.getContext());
                    StatisticsManager.getInstance().logEvent("ad_reward_video",
                            buildAdParams(jo, "1"), "");
                }

                @Override
                public void onClick(JSONObject jo) {

                }

                @Override
                public void onClose(JSONObject jo) {
                    // Closing is logged with type "2".
                    StatisticsManager.getInstance().logEvent("ad_reward_video",
                            buildAdParams(jo, "2"), "");
                }

                @Override
                public void onReward(final JSONObject jo) {
                    // Hides the loading dialog that shareReward put up.
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).dissMissDialog();
                    }
                    // The gold request is made only after onReportError has marked the report as
                    // failed; otherwise the retry dialog appears. A NumberFormatException thrown
                    // by the request is caught and printed.
                    if (reportFailed) {
                        try {
                            iCallback.requestGoldAdd(data.taskId, data.status);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        playRewardVideo(activity, loader, jo);
                    }
                }

                @Override
                public void onReportError(JSONObject jo) {
                    reportFailed = true;
                }

                @Override
                public void onSkip(final JSONObject jo) {
                    // A skipped video also leads to the retry dialog.
                    playRewardVideo(activity, loader, jo);
                }

                @Override
                public void onComplete(JSONObject jo) {

                }
            });

            // Starts the first play; later plays come only from the dialog's confirm.
            shareReward(activity, loader);
        }
    }

    /**
     * Dismisses the loading dialog, logs the event with an empty type, then shows a tip dialog.
     * Confirm replays through shareReward with the same loader, and cancel ends the loop. Any
     * exception is caught and printed.
     */
    private void playRewardVideo(final Activity activity, final RewardVideoLoader loader, final JSONObject jo) {
        try {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).dissMissDialog();
            }
            StatisticsManager.getInstance().logEvent("ad_reward_video",
                    buildAdParams(jo, ""), "");

            TipDialog dialog = new TipDialog(activity, false);
            dialog.setContent("",
                    "",
                    "",
                    "");
            dialog.setActionListener(new TipDialog.DialogActionListener() {
                @Override
                public void onConfirm() {
                    shareReward(activity, loader);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows loading dialog type 2 and a toast, then asks the loader to show a video for the
     * current user id. With a null activity or loader it does nothing.
     */
    private void shareReward(final Activity activity, RewardVideoLoader loader) {
        if (activity != null && loader != null) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showDialogByType(2, "\u6b63\u5728\u52a0\u8f7d\u89c6\u9891\u8d44\u6e90~~~");
            }
            ToastHelper.showToast("\u5b8c\u6574\u89c2\u770b\u89c6\u9891\u624d\u53ef\u4ee5\u83b7\u5f97\u5956\u52b1\u54e6~");
            loader.showRewardVideo(activity, UserInfoManager.getInstance(AppContext2.getContext()).getUserId());
        }
    }

    /**
     * With a null jo only "type" is set. Otherwise the map also gets adPartnerId (optString yields
     * an empty string when the key is missing) and from="TaskJumpUtils". For example, jo
     * {"adPartnerId":"7"} with type "1" gives adPartnerId=7, from=TaskJumpUtils and type=1, among
     * other entries.
     */
    private HashMap<String, String> buildAdParams(JSONObject jo, String type) {
        HashMap<String, String> paramsMap = new HashMap<>();
        if (jo != null) {
            paramsMap.put("", jo.optString(""));
            paramsMap.put("adPartnerId", jo.optString("adPartnerId"));
            paramsMap.put("from", "TaskJumpUtils");
        }
        paramsMap.put("type", type);
        return paramsMap;
    }

    private void handleTaskNoop(Context context, TaskTypeBean taskTypeBean, TaskCenterPresenter iCallback) {

    }

    /**
     * The from value tells openWowanGame the entry point: "TaskActivity" when the context is a
     * FreeTaskActivity, and "TaskHome" otherwise.
     */
    private void openTaskPage(Context context) {
        HashMap<String, String> extraMap = new HashMap<>();
        if (context instanceof FreeTaskActivity) {
            extraMap.put("from", "TaskActivity");
        } else {
            extraMap.put("from", "TaskHome");
        }
        EntranceLauncher.openWowanGame(context, "", extraMap);
    }

}
