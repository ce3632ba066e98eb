/*
 * Builds a title bar by inflating a fixed layout into itself and keeping its left icon, title and
 * right text. Every constructor ends in the three-argument one, which applies a default
 * background, reads the two optional attributes and installs the default back action. Setters and
 * getters then let the host change texts, visibility, background and listeners.
 */
package com.tormedex.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ishugui.R;

/**
 * The common title bar: a back icon on the left, the title in the middle and an optional text
 * button on the right. In a layout the title and the right text come from the attributes
 * commonTitleText and commonRightText. Until a left listener is set, the back icon finishes the
 * activity it sits in.
 */
public class LanviVioCommonTitle extends RelativeLayout {

    private ImageView mLeftIcon;
    private TextView titleText;
    private TextView rightText;

    public LanviVioCommonTitle(Context context) {
        this(context, null);
    }

    public LanviVioCommonTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LanviVioCommonTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_base_common_title, this, true);
        mLeftIcon = findViewById(R.id.common_title_left);
        titleText = findViewById(R.id.common_title_text);
        rightText = findViewById(R.id.common_title_right);
        // A background given in the layout XML is kept, and only a view with none gets the default
        // title color.
        if (getBackground() == null) {
            setBackgroundResource(R.color.ui_base_title_bg);
        }

        if (attrs != null) {
            // The strings are read out before recycle, so the TypedArray is released before the
            // texts are applied.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LanviVioCommonTitle);
            String title = a.getString(R.styleable.LanviVioCommonTitle_commonTitleText);
            String right = a.getString(R.styleable.LanviVioCommonTitle_commonRightText);
            a.recycle();
            // A missing attribute leaves the inflated layout's own text in place.
            if (title != null) {
                titleText.setText(title);
            }
            if (right != null) {
                // Going through setRightOperTitle also makes the right text visible, so declaring
                // the attribute in XML is enough to show the button.
                setRightOperTitle(right);
            }
        }

        mLeftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A context that is not an Activity, such as a ContextWrapper, makes the back tap
                // do nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public String getTitle() {
        return titleText.getText().toString();
    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getRightTextView() {
        return rightText;
    }

    public ImageView getmLeftIcon() {
        return mLeftIcon;
    }

    public void setLeftClickListener(OnClickListener listener) {
        // Replaces the default finishing listener; a null listener leaves the icon with no click
        // action of its own.
        mLeftIcon.setOnClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /**
     * Shows the right text button with this text.
     */
    public void setRightOperTitle(String text) {
        rightText.setText(text);
        // The right text then stays visible until setRightOperVisible changes it.
        rightText.setVisibility(VISIBLE);
    }

    public void setRightOperVisible(int visibility) {
        rightText.setVisibility(visibility);
    }

    public void setLiftIconVisibility(int visibility) {
        mLeftIcon.setVisibility(visibility);
    }

    public void setTitleBackgroundResource(int resId) {
        setBackgroundResource(resId);
    }
}
