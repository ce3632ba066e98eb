/*
 * Shows the recharge tips footer and fills the current user id into its message text once, at
 * construction.
 */
package com.tormedex.view.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;

import app.helper.UserInfoManager;
import app.helper.PinyinUtil;
import app.helper.DensityUtil;

public class RechargeBottomTipsView extends LinearLayout {

    private Context context;
    private TextView userIdMsgView;

    public RechargeBottomTipsView(Context context) {
        this(context, null);
    }

    public RechargeBottomTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        updateUserId();
    }

    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        // Adds 17dp of top padding, converted to pixels, above the inflated tips.
        setPadding(0, DensityUtil.dip2px(context, 17), 0, 0);
        View contentView = LayoutInflater.from(context).inflate(com.ishugui.R.layout.dz_recharge_bottom_tips, this);

        userIdMsgView = contentView.findViewById(R.id.tv_userId_msg);

        TextView titleView = contentView.findViewById(R.id.tv_tips);
        PinyinUtil.applyHwFont(titleView);
    }

    private void updateUserId() {
        String userId = UserInfoManager.getInstance(context).getUserId();
        // The template is the text the layout gives this view, so that text must contain the
        // #userId# marker for the id to appear.
        String userIdMsg = userIdMsgView.getText().toString();

        if (!TextUtils.isEmpty(userIdMsg)) {
            // String.replace swaps every occurrence of #userId#; an empty template is written back
            // unchanged.
            userIdMsg = userIdMsg.replace("#userId#", userId);
        }

        userIdMsgView.setText(userIdMsg);
    }
}
