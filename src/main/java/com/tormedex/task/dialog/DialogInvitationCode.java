/*
 * Asks for a friend's code in a single-line input inside an alert dialog. The trimmed code goes to
 * the server on a background thread, and the outcome is reported with a toast on the main thread.
 * On success the host fragment is told that gold changed for this task, but only if it is a
 * TaskCenterView that is still added; this makes the task centre ask for its list again.
 */
package com.tormedex.task.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;

import app.net2.ApiRepository;
import app.thread.ThreadUtils;
import app.toast.ToastHelper;

import com.tormedex.task.bean.TaskTypeBean;

import hw.sdk.net.bean.HwPublicBean;

import view.TaskCenterView;

/**
 * The "fill in an invitation code" task: the user types a friend's code, the server checks it
 * and both get their gold; the task centre then reloads its list.
 */
public class DialogInvitationCode extends DialogFragment {

    /**
     * Both are set only in newInstance and are not stored in arguments, so either may be null. A
     * null task falls back to the default title and an empty taskId, and a null host simply fails
     * the instanceof check.
     */
    private Fragment host;
    private TaskTypeBean task;

    public static DialogInvitationCode newInstance(Fragment fragment, TaskTypeBean task) {
        DialogInvitationCode dialog = new DialogInvitationCode();
        dialog.host = fragment;
        dialog.task = task;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setHint("请输入好友的邀请码");
        input.setSingleLine(true);
        // A fixed title is used when there is no task or its title is empty.
        return new AlertDialog.Builder(getActivity())
                .setTitle(task != null && !TextUtils.isEmpty(task.taskTitle) ? task.taskTitle : "填写邀请码")
                .setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submit(input.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * The input is trimmed before this call, so a code made only of spaces is refused here without
     * any request.
     */
    private void submit(final String code) {
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showToast("请输入邀请码");
            return;
        }
        // The host and task id are captured before leaving the main thread, so both callbacks use
        // the values from this submission.
        final Fragment fragment = host;
        final String taskId = task != null ? task.taskId : "";
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                HwPublicBean bean = null;
                try {
                    // Any exception becomes a null result, which the main-thread step reports as a
                    // network problem.
                    bean = ApiRepository.getInstance().checkClipCode(code);
                } catch (Exception e) {
                    bean = null;
                }
                final HwPublicBean result = bean;
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            ToastHelper.showToast("网络异常，请稍后再试");
                        } else if (result.isSuccess()) {
                            ToastHelper.showToast("邀请码填写成功，金币已到账");
                            // The isAdded check keeps the reload from reaching a fragment that
                            // left its activity while the request was running.
                            if (fragment instanceof TaskCenterView && fragment.isAdded()) {
                                ((TaskCenterView) fragment).updateGoldState(true, taskId);
                            }
                        } else {
                            // When the server refuses the code, its own message is shown.
                            ToastHelper.showToast(result.getRetMsg());
                        }
                    }
                });
            }
        });
    }
}
