/*
 * Final guide page, where the reader picks male or female or skips. A pick stores the gender and a
 * chosen flag through UserInfoManager, reports it to ChannelStat and StatisticsManager, starts
 * HwAdvanceStoreIntentServices, and then calls the SplashPresenter's start. A skip stores gender 0
 * only if no gender was chosen before. setPresenter must be called before any button is tapped,
 * since both pick and skip end in presenter.start(). On notch screens the bottom tip is raised by
 * twice the notch height.
 */
package com.tormedex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.SplashPresenter;

import com.tormedex.AppContext2;
import com.tormedex.lib.utils.ALog;
import com.tormedex.service.HwAdvanceStoreIntentServices;
import com.ishugui.R;

import statistics.StatisticsManager;
import app.helper.ChannelStat;
import app.helper.PinyinUtil;
import app.helper.UserInfoManager;
import app.helper.AppConfig2;

/**
 * 引导页最后一个
 *
 */
public class LanvivioDefaultLastTipView extends RelativeLayout implements View.OnClickListener {

    private LinearLayout manLayout;
    private LinearLayout womanLayout;
    private Button skipButton;
    private TextView bottomTips;

    private SplashPresenter presenter;
    /**
     * Shared by both gender buttons and written only when a tap is accepted.
     */
    private long lastClickTime = 0;

    public LanvivioDefaultLastTipView(Context context) {
        this(context, null);
    }

    public LanvivioDefaultLastTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initDividerLine();
        initListener();
    }

    private void initListener() {
        manLayout.setOnClickListener(this);
        womanLayout.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    private void initDividerLine() {
        //刘海屏下的底部间距
        boolean isLiuHai = AppConfig2.getInstance().isNotchScreen(getContext());
        if (isLiuHai) {
            // The new params replace the inflated ones completely while keeping the tip centred at
            // the bottom. Example: a notch height of 80px gives a 160px bottom margin.
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(CENTER_HORIZONTAL);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(
                    0,
                    0,
                    0,
                    (AppConfig2.getInstance().getNotchHeight()) * 2
            );
            bottomTips.setLayoutParams(layoutParams);
        }
    }


    /**
     * 设置引导页的presenter
     *
     * @param splashPresenter presenter
     */
    public void setPresenter(SplashPresenter splashPresenter) {
        presenter = splashPresenter;
    }

    private void initViews() {
        // Inflates into this view itself, so the ids below are looked up in that layout.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.a_guide_v3, this);
        skipButton = rootView.findViewById(R.id.btn_guide_jump);
        manLayout = rootView.findViewById(R.id.iv_guide_select_man);
        womanLayout = rootView.findViewById(R.id.iv_guide_select_gril);
        bottomTips = rootView.findViewById(R.id.tvBottomTips);

        TextView lastTips2TextView = rootView.findViewById(R.id.tv_guide_last_tips2);
        TextView lastTips1TextView = rootView.findViewById(R.id.tv_guide_last_tips1);
        TextView textView = rootView.findViewById(R.id.tv_man);
        TextView textView2 = rootView.findViewById(R.id.tv_woman);
        // The special font is applied to the first tip and both gender labels, but not to tips2.
        PinyinUtil.applyHwFont(lastTips1TextView);
        PinyinUtil.applyHwFont(textView);
        PinyinUtil.applyHwFont(textView2);
        // The line count follows the text length: 17 or more characters get two lines, 16 or fewer
        // get one.
        if (16 < lastTips2TextView.getText().length()) {
            lastTips2TextView.setLines(2);
        } else {
            lastTips2TextView.setLines(1);
        }
    }

    public Activity getActivity() {
        // Throws ClassCastException if the view was not created with an Activity context.
        return (Activity) getContext();
    }

    /**
     * selectGender
     *
     * @param isMale true 为男，false 为女
     */
    public void selectGender(boolean isMale) {
        if (isMale) {
            // Male is sent as 1 and female as 2 in all three calls; skip uses gender 0 with event
            // label 3.
            ChannelStat.reportGender("1");
            UserInfoManager.getInstance(getActivity()).setReaderGender(1);
            StatisticsManager.getInstance().logEvent("ydym",
                    "yhph", "1", null, null);
        } else {
            ChannelStat.reportGender("2");
            UserInfoManager.getInstance(getActivity()).setReaderGender(2);
            StatisticsManager.getInstance().logEvent("ydym",
                    "yhph", "2", null, null);
        }
        // The chosen flag is set before the presenter runs, so a later skip does not overwrite the
        // choice.
        UserInfoManager.getInstance(getActivity()).setGenderChosen(true);
        startStoreService();
        presenter.start();
    }

    private void startStoreService() {
        try {
            // Any exception while building or starting the service is logged and swallowed, so
            // presenter.start still runs.
            Intent intentStore = new Intent(getContext(), HwAdvanceStoreIntentServices.class);
            intentStore.putExtra("service_type", 3);
            AppContext2.getContext().startService(intentStore);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }


    @Override
    public void onClick(View v) {
        if (v != null) {
            int i = v.getId();
            if (i == R.id.iv_guide_select_man) {
                long currentTime = System.currentTimeMillis();
                // The 1300 ms window is shared with the other gender button: a tap on woman 1 s
                // after an accepted tap on man is ignored.
                if ((currentTime - lastClickTime) > 1300) {
                    lastClickTime = currentTime;
                    selectGender(true);
                }

            } else if (i == R.id.iv_guide_select_gril) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastClickTime) > 1300) {
                    lastClickTime = currentTime;
                    selectGender(false);
                }

            } else if (i == R.id.btn_guide_jump) {
                // Skip is not throttled and calls presenter.start on every tap.
                if (!UserInfoManager.getInstance(getActivity()).isGenderChosen()) {
                    ChannelStat.reportGender("0");
                    UserInfoManager.getInstance(getActivity()).setReaderGender(0);
                    UserInfoManager.getInstance(getActivity()).setGenderChosen(true);
                }
                StatisticsManager.getInstance().logEvent("ydym",
                        "yhph", "3", null, null);
                presenter.start();
            }
        }

    }
}
