/*
 * Slide-up panel for screen brightness and eye mode in the reader. Brightness is a 0–100
 * percentage: the seek bar and the ±5 buttons apply it to the activity through BrightnessUtil and
 * save it in ReaderConfig. Turning on the system-light switch instead shows the system brightness
 * as a percentage and calls setScreenBrightness with -1. The eye-mode switch stores its state and
 * posts message 110017 through EventBusUtils. show slides the layout in and calls updateState,
 * which reloads both switches and reapplies either the system or the saved brightness. hide slides
 * it out and runs a callback when the animation ends.
 */
package com.tormedex.view.reader;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormedex.AppContext2;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.reader.model.ReaderConfig;
import com.tormedex.view.DzSwitchButton;
import com.tormedex.view.SwitchView;
import com.ishugui.R;

import app.helper.BrightnessUtil;

/**
 * BrightnessMenu
 *
 */
public class BrightnessMenu extends FrameLayout implements View.OnClickListener,
        MenuAnimListener {

    /**
     * brightnessLayout
     */
    public LinearLayout brightnessLayout;

    private DzSwitchButton eyeModeSwitch;
    private DzSwitchButton sysLightSwitch;
    private SeekBar brightnessSeekBar;
    private TextView brightnessPercent;
    private ReaderConfig readModel;

    /**
     * BrightnessMenu
     *
     * @param context context
     */
    public BrightnessMenu(Context context) {
        this(context, null);
    }

    /**
     * BrightnessMenu
     *
     * @param context context
     * @param attrs   attrs
     */
    public BrightnessMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_menu_brightness, this, true);

        // This is assigned before any listener is registered, because each listener below reads or
        // writes it.
        readModel = ReaderConfig.getInstance(context);

        brightnessLayout = (LinearLayout) findViewById(R.id.layout_brightness);
        eyeModeSwitch = (DzSwitchButton) findViewById(R.id.switchButton_eyeMode);
        sysLightSwitch = (DzSwitchButton) findViewById(R.id.switchButton_sysLight);
        brightnessSeekBar = (SeekBar) findViewById(R.id.seekBar_brightness);
        brightnessPercent = (TextView) findViewById(R.id.textView_brightnessPercent);

        findViewById(R.id.imageView_brightnessDown).setOnClickListener(this);
        findViewById(R.id.imageView_brightnessUp).setOnClickListener(this);


        sysLightSwitch.setOnCheckedChangeListener(
                new SwitchView.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchView view, boolean isOn) {
                        readModel.setSysLight(isOn);
                        if (isOn) {
                            syncSystemBrightness();
                        } else {
                            // When the system-light switch is turned off, the last saved manual
                            // percentage is restored rather than the value shown.
                            int brightness = readModel.getBrightness();
                            setBrightness(brightness);
                        }
                    }
                });
        eyeModeSwitch.setOnCheckedChangeListener(
                new SwitchView.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchView view, boolean isOn) {
                        readModel.setEyeMode(isOn);
                        EventBusUtils.sendMessage(110017);
                    }
                });

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags apply brightness here. Programmatic setProgress calls from
                // setBrightness and syncSystemBrightness would otherwise feed back into
                // setBrightness.
                if (fromUser) {
                    setBrightness(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Any drag switches system light off first, so the manual value takes over.
                sysLightSwitch.setChecked(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // The value is saved only when the drag ends, so values passed through mid-drag
                // change the screen but are not stored.
                readModel.setBrightness(progress);
            }
        });
    }

    /**
     * show
     */
    public void show() {
        brightnessLayout.setTranslationY(brightnessLayout.getMeasuredHeight());
        brightnessLayout.animate().translationY(0).setListener(null);
        updateState();
    }

    /**
     * hide
     *
     * @param runnable runnable
     */
    public void hide(final Runnable runnable) {
        brightnessLayout.setTranslationY(0);
        brightnessLayout.animate().translationY(brightnessLayout.getMeasuredHeight())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The runnable must be non-null; it runs only after the slide-out
                        // finishes.
                        runnable.run();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    @Override
    public void updateState() {
        // The maximum is set to 100 on every update so that seek bar progress equals the
        // percentage shown.
        brightnessSeekBar.setMax(100);

        boolean sysLight = readModel.isSysLight();
        sysLightSwitch.setChecked(sysLight);

        boolean eyeMode = readModel.isEyeMode();
        eyeModeSwitch.setChecked(eyeMode);
        // The system-light flag decides the source: the live system value, or the saved
        // percentage.
        if (sysLight) {
            syncSystemBrightness();
        } else {
            int brightness = readModel.getBrightness();
            setBrightness(brightness);
        }
    }


    /**
     * syncSystemBrightness
     */
    private void syncSystemBrightness() {
        // system brightness ranges 0..255, shown as a percentage
        int percent = (int) (100f * BrightnessUtil.getScreenBrightness(AppContext2.getAppContext()) / 255f);
        // The result is clamped in case the reported value falls outside 0..255. Example: 128
        // gives 50, and 300 gives 117, which is cut to 100.
        if (percent > 100) {
            percent = 100;
        } else if (percent < 0) {
            percent = 0;
        }
        brightnessSeekBar.setProgress(percent);
        brightnessPercent.setText(percent + "%");
        // This passes -1 rather than the percentage, after the seek bar and label already show the
        // system value.
        BrightnessUtil.setScreenBrightness((Activity) getContext(), -1);
    }

    /**
     * Applies and displays the percentage but does not save it; callers that need it kept call
     * ReaderConfig.setBrightness themselves.
     */
    private void setBrightness(int percent) {
        brightnessSeekBar.setProgress(percent);
        BrightnessUtil.setBrightnessLimited((Activity) getContext(), percent);
        brightnessPercent.setText(percent + "%");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.imageView_brightnessDown) {
            // The step starts from the saved value, not the seek bar, so it ignores a different
            // system value that may be on screen. Example: saved 3 gives -2, which is clamped to
            // 0.
            int brightness = ReaderConfig.getInstance(getContext()).getBrightness();
            sysLightSwitch.setChecked(false);
            // Steps are 5 points of the 0–100 scale.
            brightness -= 5;
            if (brightness < 0) {
                brightness = 0;
            }
            setBrightness(brightness);
            // The value is saved right away, unlike a drag, which saves only when the touch ends.
            ReaderConfig.getInstance(getContext()).setBrightness(brightness);

        } else if (i == R.id.imageView_brightnessUp) {
            int brightness = ReaderConfig.getInstance(getContext()).getBrightness();
            sysLightSwitch.setChecked(false);
            brightness += 5;
            // Example: saved 97 gives 102, which is clamped to 100.
            if (brightness > 100) {
                brightness = 100;
            }
            setBrightness(brightness);
            ReaderConfig.getInstance(getContext()).setBrightness(brightness);

        } else if (i == R.id.textView_sysLight) {
            sysLightSwitch.toggle();

        }
    }

}
