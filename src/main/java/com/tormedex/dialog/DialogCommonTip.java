/*
 * Builds a one-button tip dialog as a DialogFragment: newInstance puts the title and text into the
 * fragment's arguments, and onCreateDialog reads them back into an AlertDialog, so they are still
 * there when the framework recreates the fragment.
 */
package com.tormedex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A plain tip: a title, a text and one button that closes it.
 */
public class DialogCommonTip extends DialogFragment {

    public static DialogCommonTip newInstance(String title, String content) {
        DialogCommonTip dialog = new DialogCommonTip();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments an empty Bundle is used, so the title and the message come out null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("content"))
                .setPositiveButton("知道了", null)
                .create();
    }
}
