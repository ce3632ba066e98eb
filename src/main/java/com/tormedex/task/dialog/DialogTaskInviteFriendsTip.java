package com.tormedex.task.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.ishugui.R;

/**
 * The rules of the invite-friends activity; the text given (or the app's own rules when it is
 * empty) and one button that closes it.
 */
public class DialogTaskInviteFriendsTip extends DialogFragment {

    public static DialogTaskInviteFriendsTip newInstance(String content) {
        DialogTaskInviteFriendsTip dialog = new DialogTaskInviteFriendsTip();
        Bundle args = new Bundle();
        args.putString("content", content);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String content = getArguments() != null ? getArguments().getString("content") : null;
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.free_invite_rule)
                .setMessage(TextUtils.isEmpty(content) ? getString(R.string.free_invite_rule_text) : content)
                .setPositiveButton("知道了", null)
                .create();
    }
}
