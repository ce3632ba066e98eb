/*
 * Provides the page-turn animation picker in the reader menu, with an inflated panel of choice
 * buttons that slides up from below. show and hide move the panel by its measured height.
 * updateState disables the button that matches the animation style stored in the shared
 * ReaderConfig. Tapping a button saves the new style to ReaderConfig and tells the hosting
 * ReaderActivity to apply it.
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
import android.widget.TextView;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.reader.model.ReaderConfig;
import com.ishugui.R;

/**
 * 阅读器菜单动画View
 */
public class ReaderMenuAnimView extends FrameLayout implements  View.OnClickListener ,MenuAnimListener{

    /**
     * mAnimLayout
     */
    private LinearLayout animLayout;
    /**
     * mAnimItem1
     */
    private TextView animItem1;
    /**
     * mAnimItem2
     */
    private TextView animItem2;
    /**
     * mAnimItem5
     */
    private TextView animItem5;
    /**
     * mAnimItem0
     */
    private TextView animItem0;
    /**
     * menuModel
     */
    private ReaderConfig menuModel;

    /**
     * @param context Context
     */
    public ReaderMenuAnimView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * ReaderMenuAnimView
     *
     * @param context
     * @param attrs   AttributeSet
     */
    public ReaderMenuAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_menu_anim, this, true);

        animLayout = findViewById(R.id.layout_anim);
        animItem1 = findViewById(R.id.textView_anim1);
        animItem2 = findViewById(R.id.textView_anim2);
        animItem5 = findViewById(R.id.textView_anim5);
        // This button starts hidden. If style 5 is stored, updateState still selects it, but it
        // stays invisible.
        animItem5.setVisibility(GONE);
        animItem0 = findViewById(R.id.textView_anim0);
        animItem1.setOnClickListener(this);
        animItem2.setOnClickListener(this);
        animItem5.setOnClickListener(this);
        animItem0.setOnClickListener(this);

        // A shared ReaderConfig instance. updateState() reads the current style from it.
        menuModel = ReaderConfig.getInstance(context);
    }


    /**
     * 显示动画
     */
    public void show() {

        // The panel starts shifted down by its own height and slides up to 0. If the view has not
        // been measured yet, the height is 0 and nothing visibly moves.
        animLayout.setTranslationY(animLayout.getMeasuredHeight());
        // The listener is cleared because the animator keeps the one left by animateOut; without
        // this, hide's onEnd would run again when show finishes.
        animLayout.animate().translationY(0).setListener(null);
        updateState();
    }

    /**
     * 隐藏动画
     *
     * @param onEnd Runnable
     */
    public void hide(final Runnable onEnd) {
        // The panel is reset to its shown position first, so the slide-out always starts from
        // fully visible.
        animLayout.setTranslationY(0);
        animateOut(onEnd);
    }

    private void animateOut(final Runnable onEnd) {

        // onEnd runs from onAnimationEnd, so the callback must not be null.
        animLayout.animate()
                .translationY(animLayout.getMeasuredHeight())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onEnd.run();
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
    public void updateState(){
        // Styles 0, 1, 2 and 5 each map to one button. Any other value leaves every button's
        // enabled state as it was.
        switch (menuModel.getAnimStyle()) {
            case 0:
                selectItem(animItem0);
                break;

            case 1:
                selectItem(animItem1);
                break;

            case 2:
                selectItem(animItem2);
                break;

            case 5:
                selectItem(animItem5);
                break;
        }
    }


    /**
     * The disabled button marks the current choice: every button is re-enabled first, so only the
     * one passed in ends up disabled.
     */
    private void selectItem(View item) {
        animItem1.setEnabled(true);
        animItem2.setEnabled(true);
        animItem5.setEnabled(true);
        animItem0.setEnabled(true);

        item.setEnabled(false);
    }

    /**
     * 获取阅读页
     *
     * @return
     */
    private ReaderActivity getActivity() {
        // The context must be a ReaderActivity, or this cast fails.
        return (ReaderActivity) getContext();
    }

    /**
     * Order matters here: the button state updates first, then the style is saved in the shared
     * config, then the activity applies it.
     */
    private void onAnimChosen(int animIndex, View v) {
        selectItem(v);
        menuModel.setAnimStyle(animIndex);
        getActivity().applyAnim(animIndex);
    }

    @Override
    public void onClick(View v) {
            // Button ids map to style numbers: anim1 to 1, anim2 to 2, anim5 to 5 and anim0 to 0.
            int itemId = v.getId();
            if (itemId == R.id.textView_anim1) {
                onAnimChosen(1, v);

            } else if (itemId == R.id.textView_anim2) {
                onAnimChosen(2, v);

            } else if (itemId == R.id.textView_anim5) {
                onAnimChosen(5, v);

            } else if (itemId == R.id.textView_anim0) {
                onAnimChosen(0, v);

            }
    }
}
