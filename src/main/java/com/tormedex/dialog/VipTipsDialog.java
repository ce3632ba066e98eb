package com.tormedex.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.ishugui.R;

/**
 * What auto-renewal of VIP means, shown from a plan's tips icon.
 */
public class VipTipsDialog extends AlertDialog {

    public VipTipsDialog(Context context) {
        super(context);
        setTitle(context.getString(R.string.vip_tips_title));
        setMessage(context.getString(R.string.vip_tips_content));
        setButton(BUTTON_POSITIVE, context.getString(R.string.vip_tips_ok), (OnClickListener) null);
    }
}
