package com.tormedex.view.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ishugui.R;

/**
 * Stands in for a page's content while it has none: a loading spinner, an empty or error message
 * with an image and an optional button, or the network error with a retry button. In the network
 * error the button goes to the OnNetErrorClickListener; in the other messages to the
 * StatusSetListener. showSuccess and hide take the whole view away.
 */
public class StatusView extends FrameLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_MESSAGE = 2;
    private static final int STATE_NET_ERROR = 3;

    private View loadingLayout;
    private View messageLayout;
    private ImageView imageView;
    private TextView textView;
    private TextView button;

    private OnNetErrorClickListener netErrorClickListener;
    private StatusSetListener statusSetListener;
    private int state = STATE_NONE;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_base_status_view, this, true);
        loadingLayout = findViewById(R.id.status_loading_layout);
        messageLayout = findViewById(R.id.status_message_layout);
        imageView = findViewById(R.id.status_image);
        textView = findViewById(R.id.status_text);
        button = findViewById(R.id.status_button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_NET_ERROR) {
                    if (netErrorClickListener != null) {
                        netErrorClickListener.onNetErrorEvent(v);
                    }
                } else if (statusSetListener != null) {
                    statusSetListener.onSetEvent(v);
                }
            }
        });
    }

    public void showLoading() {
        state = STATE_LOADING;
        setVisibility(VISIBLE);
        messageLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
    }

    /**
     * Takes the spinner away; the view goes too unless a message is showing.
     */
    public void hideLoading() {
        loadingLayout.setVisibility(GONE);
        if (state == STATE_LOADING) {
            hide();
        }
    }

    /**
     * The content arrived: the status view goes away.
     */
    public void showSuccess() {
        hide();
    }

    public void hide() {
        state = STATE_NONE;
        loadingLayout.setVisibility(GONE);
        messageLayout.setVisibility(GONE);
        setVisibility(GONE);
    }

    public void showEmpty() {
        showEmpty(null, null, null);
    }

    public void showEmpty(String message) {
        showEmpty(message, null, null);
    }

    public void showEmpty(String message, Drawable image) {
        showEmpty(message, null, image);
    }

    /**
     * An empty message with a button, e.g. a retry, that goes to the StatusSetListener.
     */
    public void showEmpty(String message, String buttonText) {
        showEmpty(message, buttonText, null);
    }

    /**
     * Without a message the default empty text shows, without an image the default empty image;
     * the button shows only with a text.
     */
    public void showEmpty(String message, String buttonText, Drawable image) {
        showState(STATE_MESSAGE,
                TextUtils.isEmpty(message) ? getResources().getString(R.string.ui_base_status_empty) : message,
                buttonText,
                image != null ? image : getResources().getDrawable(R.drawable.ui_base_status_empty));
    }

    public void showMessage(String message, String buttonText, Drawable image) {
        showEmpty(message, buttonText, image);
    }

    public void showErrorView(String message, String buttonText) {
        showState(STATE_MESSAGE,
                TextUtils.isEmpty(message) ? getResources().getString(R.string.ui_base_status_error) : message,
                buttonText,
                getResources().getDrawable(R.drawable.ui_base_status_net_error));
    }

    public void showNetError() {
        showNetError(null);
    }

    /**
     * The network error with the given text, or the default one when it is empty; the button
     * retries through the OnNetErrorClickListener.
     */
    public void showNetError(String message) {
        showState(STATE_NET_ERROR,
                TextUtils.isEmpty(message) ? getResources().getString(R.string.ui_base_status_net_error) : message,
                getResources().getString(R.string.ui_base_status_retry),
                getResources().getDrawable(R.drawable.ui_base_status_net_error));
    }

    /**
     * The network error; the code (callers pass 3) does not change how it looks.
     */
    public void showNetError(int code) {
        showNetError(null);
    }

    public void showNoNet() {
        showNetError(null);
    }

    public void setNetErrorClickListener(OnNetErrorClickListener listener) {
        this.netErrorClickListener = listener;
    }

    public void setClickSetListener(StatusSetListener listener) {
        this.statusSetListener = listener;
    }

    private void showState(int newState, String message, String buttonText, Drawable image) {
        state = newState;
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        messageLayout.setVisibility(VISIBLE);
        textView.setText(message);
        imageView.setImageDrawable(image);
        if (TextUtils.isEmpty(buttonText)) {
            button.setVisibility(GONE);
        } else {
            button.setText(buttonText);
            button.setVisibility(VISIBLE);
        }
    }

    public interface OnNetErrorClickListener {
        void onNetErrorEvent(View view);
    }

    public interface StatusSetListener {
        void onSetEvent(View view);
    }
}
