/*
 * Slide-up panel that controls automatic page turning in the reader. A seek bar and step buttons
 * set the speed, two text buttons choose animation mode 3 or 4, and a finish button stops auto
 * reading. Each change is written to the shared ReaderConfig and passed to the hosting
 * ReaderActivity through startAutoRead or finishAutoRead, so the view must be inflated with that
 * activity as its context. show slides the layout up and calls updateState to copy the stored
 * speed and mode back into the controls. hide slides it down and runs a callback when the
 * animation ends, and a tap on the frame itself asks the activity to hide the menu panel.
 */
package com.tormedex.view.reader;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.reader.model.ReaderConfig;
import com.ishugui.R;

/**
 * AutoReadMenu
 *
 */
public class AutoReadMenu extends FrameLayout implements View.OnClickListener,
        MenuAnimListener {

    private LinearLayout autoReadLayout;
    private SeekBar speedSeekBar;
    private TextView anim3Text, anim4Text;
    private ReaderConfig readModel;

    /**
     * AutoReadMenu
     *
     * @param context context
     */
    public AutoReadMenu(@NonNull Context context) {
        this(context, null);
    }

    /**
     * AutoReadMenu
     *
     * @param context context
     * @param attrs   attrs
     */
    public AutoReadMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_menu_auto_read, this, true);
        autoReadLayout = (LinearLayout) findViewById(R.id.layout_autoRead);
        speedSeekBar = (SeekBar) findViewById(R.id.seekBar_autoSpeed);
        anim4Text = (TextView) findViewById(R.id.textView_anim4);
        anim3Text = (TextView) findViewById(R.id.textView_anim3);

        findViewById(R.id.textView_speedDown).setOnClickListener(this);
        findViewById(R.id.textView_speedUp).setOnClickListener(this);
        findViewById(R.id.layout_finishAuto).setOnClickListener(this);

        anim3Text.setOnClickListener(this);
        anim4Text.setOnClickListener(this);

        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // seek bar progress starts at 0, speed starts at 1
                progress++;
                // This runs for user drags, for the speed buttons and for updateState's
                // setProgress when the value changes. Each of these restarts auto reading with the
                // stored mode. Example: progress 4 is stored and sent as speed 5.
                readModel.setAutoReadSpeed(progress);
                int animDef = readModel.getAutoReadAnim();
                getActivity().startAutoRead(animDef, progress, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // This is assigned after the seek bar listener is registered, and that listener
        // dereferences it. No progress change may fire before this line.
        readModel = ReaderConfig.getInstance(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().hideMenuPanel(false);
            }
        });
    }

    /**
     * show
     */
    public void show() {
        // The layout starts one measured height below its resting position. Before the first
        // layout pass the height is 0, so no slide is seen.
        autoReadLayout.setTranslationY(autoReadLayout.getMeasuredHeight());
        // Clearing the listener stops a callback left over from hide from running again at the end
        // of this show animation.
        autoReadLayout.animate().translationY(0).setListener(null);
        updateState();
    }

    private void animateOut(final Runnable runnable) {
        autoReadLayout.animate().translationY(autoReadLayout.getMeasuredHeight()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The runnable must be non-null, because it is run without a check.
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

    /**
     * hide
     *
     * @param runnable runnable
     */
    public void hide(final Runnable runnable) {
        // Resetting to the resting position first makes the slide always start from fully shown.
        autoReadLayout.setTranslationY(0);
        animateOut(runnable);
    }

    @Override
    public void updateState() {
        int progerss = readModel.getAutoReadSpeed();
        // This reverses the +1 offset in onProgressChanged: a stored speed of 5 puts the thumb at
        // 4.
        speedSeekBar.setProgress(progerss - 1);

        int animDef = readModel.getAutoReadAnim();
        // Any other stored mode leaves both buttons in the state they already had.
        switch (animDef) {
            case 3:
                highlightSpeed(anim3Text);
                break;
            case 4:
                highlightSpeed(anim4Text);
                break;
            default:
                break;
        }
    }

    /**
     * The chosen button is marked by disabling it, so it can't be tapped again until the other one
     * is chosen.
     */
    private void highlightSpeed(View textView) {
        anim3Text.setEnabled(true);
        anim4Text.setEnabled(true);
        textView.setEnabled(false);
    }

    /**
     * This throws ClassCastException if the view was inflated with a context other than
     * ReaderActivity.
     */
    private ReaderActivity getActivity() {
        return (ReaderActivity) getContext();
    }

    /**
     * Stores animDef as the auto-read mode and restarts with the saved speed. Unlike the seek bar
     * path, it passes true as the last argument.
     */
    private void selectSpeed(int animDef, View textView) {
        highlightSpeed(textView);
        readModel.setAutoReadAnim(animDef);
        int progerss = readModel.getAutoReadSpeed();
        getActivity().startAutoRead(animDef, progerss, true);
    }

    private void onFinishClick() {
        getActivity().finishAutoRead();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textView_speedDown) {
            // SeekBar clamps the value to its range, so at 0 the progress doesn't change and the
            // listener doesn't fire.
            speedSeekBar.setProgress(speedSeekBar.getProgress() - 1);

        } else if (id == R.id.textView_speedUp) {
            speedSeekBar.setProgress(speedSeekBar.getProgress() + 1);

        } else if (id == R.id.layout_finishAuto) {
            onFinishClick();

        } else if (id == R.id.textView_anim3) {
            selectSpeed(3, v);

        } else if (id == R.id.textView_anim4) {
            selectSpeed(4, v);

        }
    }

}
